package com.braledor.legendarymonuments.blocks.collecting;

import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.particles.ModParticles;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_9062;

/**
 * Aurora Essence Block
 * When right-clicked with an empty jar, it captures the aurora essence and gives the player a filled jar
 */
public class AuroraEssenceBlock extends class_2248 {

    /**
     * Ten pixels wide and a full block tall, centred on the block.
     */
    private static final class_265 SHAPE = class_2248.method_9541(3, 0, 3, 13, 16, 13);

    public AuroraEssenceBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    /**
     * Three particles per display tick. They spread over the middle half horizontally and from 0.1
     * to 1.9 blocks up, so they rise above the block; their drift is slow and mostly upward.
     */
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // Spawn aurora essence particles
        for (int i = 0; i < 3; i++) {
            double x = pos.method_10263() + 0.25 + random.method_43058() * 0.5;
            double y = pos.method_10264() + 0.1 + random.method_43058() * 1.8;
            double z = pos.method_10260() + 0.25 + random.method_43058() * 0.5;

            level.method_8406(
                    ModParticles.AURORA_ESSENCE,
                    x, y, z,
                    (random.method_43058() - 0.5) * 0.01,
                    0.01 + random.method_43058() * 0.02,
                    (random.method_43058() - 0.5) * 0.01
            );
        }

    }

    /**
     * Also reached with any non-jar item, because the item handler passes those on to the default
     * action. Returns success on both sides.
     */
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // Handles interactions without a jar
            if (!level.field_9236) {
                player.method_7353(class_2561.method_43470("You need an empty jar to capture this aurora essence.")
                        .method_27692(class_124.field_1080), true);
            }
            return class_1269.field_5812;
    }

    @Override
    public class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Check if player right-clicked with an jar in hand
        if (!stack.method_31574(ModItems.JAR)) {
            return super.method_55765(stack, state, level, pos, player, hand, hit);
        }

        // Only the server changes the inventory and the world; both sides return success.
        if (!level.field_9236) {
            // Create aurora essence jar
            class_1799 filledJar = new class_1799(ModItems.AURORA_ESSENCE_JAR);

            // Remove one empty jar from player's hand (if not in creative mode)
            if (!player.method_7337()) {
                stack.method_7934(1);
            }

            // Give player the filled jar
            if (!player.method_31548().method_7394(filledJar)) {
                // If inventory is full, drop the jar at player's feet
                player.method_7328(filledJar, false);
            }

            // Play capture sounds
            level.method_8396(null, pos, class_3417.field_15029, class_3419.field_15245, 0.75f, 1.5f);
            level.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, 0.65f, 1.4f);


            // Remove the aurora essence block (it's been collected)
            level.method_8650(pos, false);
        }

        // Returned on both sides, so the default use action is never reached while holding a jar.
        return class_9062.field_47728;
    }
}
