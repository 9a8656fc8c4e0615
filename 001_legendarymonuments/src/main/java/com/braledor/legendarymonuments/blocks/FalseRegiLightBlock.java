package com.braledor.legendarymonuments.blocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

public class FalseRegiLightBlock extends class_2248 {
    public static final class_2746 LIT = class_2746.method_11825("lit");
    /**
     * Static, so it is shared by every block and every world. Keys are the position string, "-",
     * then the player UUID. Entries for a position are deleted only when that block is replaced
     * (line 482).
     */
    private static final Map<String, Boolean> wasPlayerOnBlock = new HashMap<>();

    private static final class_265 SHAPE = class_259.method_1081(
            0, 0, 0,
            1, 0.0625, 1
    );

    public FalseRegiLightBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664().method_11657(LIT, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIT);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        return 1.0F;
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Only server-side calls for players are handled.
        if (world.method_8608() || !(entity instanceof class_1657 player)) {
            return;
        }

        String key = pos.toString() + "-" + player.method_5667().toString();
        
        double playerBottomY = player.method_23318();
        // The top surface sits at 0.0625, the height of SHAPE.
        double blockTopY = pos.method_10264() + 0.0625;
        // Feet within 0.1 of the top surface, and x, z inside the half-open range [pos, pos + 1)
        // of this column.
        boolean playerOnBlock = Math.abs(playerBottomY - blockTopY) < 0.1 &&
                player.method_23317() >= pos.method_10263() && player.method_23317() < pos.method_10263() + 1 &&
                player.method_23321() >= pos.method_10260() && player.method_23321() < pos.method_10260() + 1;

        Boolean wasOnBlock = wasPlayerOnBlock.getOrDefault(key, false);

        // Acts only when a player steps on. Standing still on the block does not repeat the state
        // change or the statue scan.
        if (playerOnBlock && !wasOnBlock) {
            world.method_8652(pos, state.method_28493(LIT), 3);
            // Runs after the state update above, so the scan sees the new LIT value.
            checkAndActivateStatues(world, pos);
            wasPlayerOnBlock.put(key, true);
        } else if (!playerOnBlock && wasOnBlock) {
            wasPlayerOnBlock.put(key, false);
        }
    }

    @Override
    public void method_9536(class_2680 oldState, class_1937 world, class_2338 pos, class_2680 newState, boolean isMoving) {
        super.method_9536(oldState, world, pos, newState, isMoving);
        if (!world.method_8608() && !oldState.method_27852(newState.method_26204())) {
            String posString = pos.toString();
            wasPlayerOnBlock.entrySet().removeIf(e -> e.getKey().startsWith(posString + "-"));
            // Rechecked after removal, so the statue scan reflects this block being gone.
            checkAndActivateStatues(world, pos);
        }
    }

    private void checkAndActivateStatues(class_1937 world, class_2338 pos) {
        if (world.method_8608()) return;

        // 21^3 = 9261 positions scanned. Every statue found then triggers another 9261-position
        // scan in areConditionsMet.
        for (int x = -10; x <= 10; x++) {
            for (int y = -10; y <= 10; y++) {
                for (int z = -10; z <= 10; z++) {
                    class_2338 checkPos = pos.method_10069(x, y, z);
                    class_2680 checkState = world.method_8320(checkPos);
                    
                    if (checkState.method_26204() instanceof RegiStatueBlock) {
                        if (areConditionsMet(world, checkPos)) {
                            RegiStatueBlock statueBlock = (RegiStatueBlock) checkState.method_26204();
                            statueBlock.activateStatue(world, checkPos, checkState);
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when every CorrectRegiLightBlock within ±10 is lit and no FalseRegiLightBlock
     * there is lit. With no light blocks in range, it is true.
     */
    private boolean areConditionsMet(class_1937 world, class_2338 statuePos) {
        for (int x = -10; x <= 10; x++) {
            for (int y = -10; y <= 10; y++) {
                for (int z = -10; z <= 10; z++) {
                    class_2338 checkPos = statuePos.method_10069(x, y, z);
                    class_2680 checkState = world.method_8320(checkPos);
                    
                    if (checkState.method_26204() instanceof CorrectRegiLightBlock) {
                        if (!checkState.method_11654(CorrectRegiLightBlock.LIT)) {
                            return false;
                        }
                    }
                    if (checkState.method_26204() instanceof FalseRegiLightBlock) {
                        if (checkState.method_11654(LIT)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
