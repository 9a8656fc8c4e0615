package com.braledor.legendarymonuments.blocks.collecting;

import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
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
 * Restless Soul Block
 * Right-clicking with an empty jar yields a Soul Jar.
 */
public class RestlessSoulBlock extends class_2248 {

    /**
     * Ten pixels wide and a full block tall, centred on the block.
     */
    private static final class_265 SHAPE = class_2248.method_9541(3, 0, 3, 13, 16, 13);

    public RestlessSoulBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    /**
     * Three independent rolls per display tick, at 85%, 35% and 18%, so a tick can show none, some
     * or all three particles. They reach up to about 1.95, 1.7 and 1.4 blocks above the base.
     */
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        if (random.method_43057() < 0.85f) {
            level.method_8406(class_2398.field_23114,
                    pos.method_10263() + 0.35 + random.method_43058() * 0.3,
                    pos.method_10264() + 0.15 + random.method_43058() * 1.8,
                    pos.method_10260() + 0.35 + random.method_43058() * 0.3,
                    (random.method_43058() - 0.5) * 0.015,
                    0.01 + random.method_43058() * 0.02,
                    (random.method_43058() - 0.5) * 0.015);
        }
        if (random.method_43057() < 0.35f) {
            level.method_8406(class_2398.field_38002,
                    pos.method_10263() + 0.25 + random.method_43058() * 0.5,
                    pos.method_10264() + 0.1 + random.method_43058() * 1.6,
                    pos.method_10260() + 0.25 + random.method_43058() * 0.5,
                    0.0, 0.01, 0.0);
        }
        if (random.method_43057() < 0.18f) {
            level.method_8406(class_2398.field_22246,
                    pos.method_10263() + 0.4 + random.method_43058() * 0.2,
                    pos.method_10264() + 0.2 + random.method_43058() * 1.2,
                    pos.method_10260() + 0.4 + random.method_43058() * 0.2,
                    0.0, 0.015, 0.0);
        }
    }

    /**
     * Reached with a bare hand or any non-jar item; only the server sends the message.
     */
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
            if (!level.field_9236) {
                player.method_7353(class_2561.method_43470("You need an empty jar to capture this soul.")
                        .method_27692(class_124.field_1080), true);
            }
            return class_1269.field_5812;
    }

    @Override
    public class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (!stack.method_31574(ModItems.JAR)) {
            return super.method_55765(stack, state, level, pos, player, hand, hit);
        }

        if (!level.field_9236) {
            class_1799 filledJar = new class_1799(ModItems.SOUL_JAR);
            // In creative mode the jar is kept and no soul jar is given, but the sounds still play
            // and the block is still removed.
            if (!player.method_7337()) {
                stack.method_7934(1);
                // If the inventory is full, the soul jar is dropped at the player instead.
                if (!player.method_31548().method_7394(filledJar)) {
                    player.method_7328(filledJar, false);
                }
            }
            level.method_8396(null, pos, class_3417.field_15029, class_3419.field_15245, 0.7f, 1.35f);
            level.method_8396(null, pos, class_3417.field_23060.comp_349(), class_3419.field_15245, 0.8f, 0.8f);
            // Removed without drops, so each block yields at most one jar.
            level.method_8650(pos, false);
        }
        return class_9062.field_47728;
    }
}
