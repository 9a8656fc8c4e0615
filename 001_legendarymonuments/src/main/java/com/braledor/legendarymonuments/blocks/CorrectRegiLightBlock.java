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
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * CorrectRegiLightBlock
 * Liga a luz e verifica se todas as luzes ao redor da estátua estão corretas
 */
public class CorrectRegiLightBlock extends class_2248 {
    /**
     * LIT starts false. In this class it changes only when a player steps on the block.
     */
    public static final class_2746 LIT = class_2746.method_11825("lit");
    /**
     * Keyed by position string plus "-" and the player UUID. This makes the light react once per
     * step onto it, not on every tick of contact. A position's entries are cleared when its block
     * is replaced.
     */
    private static final Map<String, Boolean> wasPlayerOnBlock = new HashMap<>();

    public CorrectRegiLightBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590((class_2680)this.field_10647.method_11664().method_11657(LIT, false));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{LIT});
    }

    /**
     * A slab 1/16 of a block tall, used for both outline and collision. The 0.0625 in the standing
     * check must match its height.
     */
    private static final class_265 SHAPE = class_259.method_1081(
            0.0, 0.0, 0.0,
            1.0, 0.0625, 1.0
    );

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Clients and non-player entities are ignored.
        if (world.method_8608() || !(entity instanceof class_1657)) {
            return;
        }

        class_1657 player = (class_1657)entity;
        String key = pos.toString() + "-" + player.method_5667().toString();
        
        // The player counts as standing on the block when their feet are at its top surface
        double playerBottomY = player.method_23318();
        double blockTopY = pos.method_10264() + 0.0625;
        // Feet must be within 0.1 of the top surface. For a block at y = 64 the top is 64.0625, so
        // feet between 63.9625 and 64.1625 count. X and Z must fall inside the block column, which
        // includes the low edge and excludes the high edge.
        boolean playerOnBlock = Math.abs(playerBottomY - blockTopY) < 0.1 && 
                                player.method_23317() >= pos.method_10263() && 
                                player.method_23317() < pos.method_10263() + 1 &&
                                player.method_23321() >= pos.method_10260() && 
                                player.method_23321() < pos.method_10260() + 1;

        Boolean wasOnBlock = wasPlayerOnBlock.getOrDefault(key, false);

        // Acts only on the step onto the block. Staying on it or stepping off never changes LIT.
        if (playerOnBlock && !wasOnBlock) {
            world.method_8652(pos, (class_2680)state.method_28493(LIT), 3);
            checkAndActivateStatues(world, pos);
            wasPlayerOnBlock.put(key, true);
        } else if (!playerOnBlock && wasOnBlock) {
            wasPlayerOnBlock.put(key, false);
        }
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean isMoving) {
        super.method_9536(state, world, pos, newState, isMoving);
        
        // Runs only when the block type changes, not on LIT updates. Removing a light re-runs the
        // check, since a lit false light that disappears no longer blocks a statue.
        if (!world.method_8608() && !state.method_27852(newState.method_26204())) {
            String posString = pos.toString();
            wasPlayerOnBlock.entrySet().removeIf(e -> e.getKey().startsWith(posString + "-"));
            checkAndActivateStatues(world, pos);
        }
    }

    /**
     * Scans 21 × 7 × 21 = 3,087 positions around the light. Each statue found triggers another
     * 3,087-position scan centred on that statue.
     */
    private void checkAndActivateStatues(class_1937 world, class_2338 pos) {
        if (world.method_8608()) return;

        for (int x = -10; x <= 10; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -10; z <= 10; z++) {
                    class_2338 checkPos = pos.method_10069(x, y, z);
                    class_2680 checkState = world.method_8320(checkPos);
                    
                    if (checkState.method_26204() instanceof RegiStatueBlock) {
                        RegiStatueBlock statueBlock = (RegiStatueBlock)checkState.method_26204();
                        if (areConditionsMet(world, checkPos)) {
                            statueBlock.activateStatue(world, checkPos, checkState);
                        }
                    }
                }
            }
        }
    }

    /**
     * The box is centred on the statue. Every CorrectRegiLightBlock in it must be lit, and no
     * FalseRegiLightBlock may be lit. A box with no lights of either kind returns true.
     */
    private boolean areConditionsMet(class_1937 world, class_2338 statuePos) {
        for (int x = -10; x <= 10; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -10; z <= 10; z++) {
                    class_2338 checkPos = statuePos.method_10069(x, y, z);
                    class_2680 checkState = world.method_8320(checkPos);
                    
                    if (checkState.method_26204() instanceof CorrectRegiLightBlock) {
                        boolean isLit = (boolean)checkState.method_11654(LIT);
                        if (!isLit) {
                            return false;
                        }
                    }
                    
                    if (checkState.method_26204() instanceof FalseRegiLightBlock) {
                        boolean isLit = (boolean)checkState.method_11654(FalseRegiLightBlock.LIT);
                        if (isLit) {
                            return false;
                        }
                    }
                }
            }
        }
        
        return true;
    }
}
