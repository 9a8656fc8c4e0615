package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.blocks.entity.TeleportPlatformBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3620;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

/**
 * Platform block whose block entity stores a link to another platform. Stepping on it teleports
 * server-side players, and using the linking item on it starts or finishes a link.
 */
public class TeleportPlatformBlock extends class_2237 {
    public static final MapCodec<TeleportPlatformBlock> CODEC = MapCodec.unit(TeleportPlatformBlock::new);
    /**
     * Collision and outline use the same slab, 2 of 16 pixels tall (0.125 of a block), over the
     * full footprint. TELEPORT_HEIGHT_OFFSET of 0.16 lands a player just above it.
     */
    private static final class_265 SHAPE = class_2248.method_9541(0.0D, 0.0D, 0.0D, 16.0D, 2.0D, 16.0D);

    public TeleportPlatformBlock() {
        this(class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_15997)
                .method_9629(3.5f, 6.0f)
                .method_9631(state -> 10)
                .method_22488()
                .method_9626(class_2498.field_27197));
    }

    public TeleportPlatformBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564();
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TeleportPlatformBlockEntity(pos, state);
    }

    @Override
    public void method_9548(class_2680 state, class_1937 level, class_2338 pos, class_1297 entity) {
        super.method_9548(state, level, pos, entity);
        // Runs only server-side for server players. Sneaking players can stand on the platform
        // without being sent.
        if (level.field_9236 || !(entity instanceof class_3222 player) || player.method_5715()) {
            return;
        }

        // If the block entity is missing, stepping on the platform does nothing.
        if (level.method_8321(pos) instanceof TeleportPlatformBlockEntity platform) {
            TeleportPlatformManager.tryTeleport(player, platform);
        }
    }

    @Override
    public class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // The client mirrors the server result: success only for the linking item, which the
        // server always handles once the platform entity exists.
        if (!(player instanceof class_3222 serverPlayer)) {
            return stack.method_31574(class_1802.field_38746)
                    ? class_9062.field_47728
                    : class_9062.field_47731;
        }

        if (!(level.method_8321(pos) instanceof TeleportPlatformBlockEntity platform)) {
            return class_9062.field_47731;
        }

        // Any other item gets the fallback result, leading to the empty-hand use below.
        if (!stack.method_31574(class_1802.field_38746)) {
            return class_9062.field_47731;
        }

        // handlePlatformInteraction returns true for every stack of this item. Sneaking is passed
        // as the one-way flag.
        return TeleportPlatformManager.handlePlatformInteraction(serverPlayer, platform, stack, hand, player.method_5715())
                ? class_9062.field_47728
                : class_9062.field_47731;
    }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // Empty-hand use still checks both hands, so the linking item in the off hand can link
        // while the main hand is used.
        if (level.field_9236 || !(player instanceof class_3222 serverPlayer) || !(level.method_8321(pos) instanceof TeleportPlatformBlockEntity platform)) {
            return class_1269.field_5812;
        }

        // The main hand is checked before the off hand.
        class_1268 linkHand = findLinkingHand(player);
        if (linkHand != null) {
            class_1799 stack = player.method_5998(linkHand);
            if (TeleportPlatformManager.handlePlatformInteraction(serverPlayer, platform, stack, linkHand, player.method_5715())) {
                return class_1269.field_5812;
            }
        }

        // Reached when no hand holds the linking item. It only reports link status in the action
        // bar.
        String message = platform.hasTarget()
                ? "Linked platform ready."
                : "This teleport platform is not linked.";
        class_124 color = platform.hasTarget() ? class_124.field_1060 : class_124.field_1080;
        player.method_7353(class_2561.method_43470(message).method_27692(color), true);
        return class_1269.field_5812;
    }

    @Nullable
    private class_1268 findLinkingHand(class_1657 player) {
        if (player.method_6047().method_31574(class_1802.field_38746)) {
            return class_1268.field_5808;
        }
        if (player.method_6079().method_31574(class_1802.field_38746)) {
            return class_1268.field_5810;
        }
        return null;
    }
}
