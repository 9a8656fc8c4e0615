package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.effects.ModEffects;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class DreamCatcherBlock extends class_2248 {
    public DreamCatcherBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * Another dream catcher next to this one always returns true. Any other neighbour falls back
     * to the parent rule.
     */
    @Override
    public boolean method_9522(class_2680 ownState, class_2680 other, class_2350 attachingSide) {
        if (other.method_27852(this)) {
            return true;
        }
        return super.method_9522(ownState, other, attachingSide);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }
    @Override
    public float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        return 1.0F;
    }

    // Hangs from the block above, so that block must be solid
    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return world.method_8320(pos.method_10084()).method_51367();
    }

    @Override
    public void method_9536(class_2680 oldState, class_1937 world, class_2338 pos, class_2680 newState, boolean isMoving) {
        // The parent logic runs only when the block itself is replaced. A state change that keeps
        // this same block skips it.
        if (!oldState.method_27852(newState.method_26204())) {
            super.method_9536(oldState, world, pos, newState, isMoving);
        }
    }

    @Override
    public void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        // Once the block above fails the check on line 48, the catcher removes itself.
        if (!this.method_9558(state, world, pos)) {
            world.method_22352(pos, true);
        }
    }

    @Override
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        // Schedules only on the server. The first effect pass comes 20 after placement.
        if (!world.method_8608()) {
            world.method_39279(pos, this, 20);
        }
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        applyDreamCatcherEffect(world, pos);
        // Each pass schedules the next one, so the loop lasts as long as the block does. The
        // effect length of 240 is longer than the 100 gap, so a player who stays in range never
        // loses it between passes.
        world.method_39279(pos, this, 100);
    }

    private void applyDreamCatcherEffect(class_3218 world, class_2338 catcherPos) {
        int radius = 8;
        // The block's own box grown by 8 on every side: 8 + 1 + 8 = 17 blocks across.
        class_238 effectArea = new class_238(catcherPos).method_1014(radius);
        // The filter accepts every player found in the box.
        List<class_1657> players = world.method_8390(class_1657.class, effectArea, player -> true);

        for (class_1657 player : players) {
            class_1293 dreamEffect = new class_1293(
                    ModEffects.LUCID_DREAMING_HOLDER,
                    240,
                    0,
                    false,
                    true,
                    true
            );
            player.method_6092(dreamEffect);
        }
    }
}
