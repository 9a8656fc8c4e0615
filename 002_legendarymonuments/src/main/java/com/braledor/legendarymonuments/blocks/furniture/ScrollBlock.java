/*
 * Hanging scroll that must rest against a solid face behind it, with its facing pointing away from
 * that support. Placement goes through the player's preferred directions in order, skips the
 * vertical ones, and keeps the first facing whose support passes method_9558. When the supporting
 * side updates and that check fails, the block turns into air. Outline shapes are hand-written
 * boxes that reach past the block's own cube.
 */
package com.braledor.legendarymonuments.blocks.furniture;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class ScrollBlock extends class_2383 {
    public static final MapCodec<ScrollBlock> CODEC = method_54094(ScrollBlock::new);

    // The hanging scroll is larger than one block, so its shapes reach into neighbouring blocks.
    private static final class_265 NORTH_SHAPE = class_259.method_1084(
            class_2248.method_9541(-16.0, -16.0, 15.0, 16.0, 32.0, 16.0),
            class_2248.method_9541(-11.0, -15.0, 14.0, 11.0, 31.0, 15.0)
    );
    /**
     * Each facing has its own pair of boxes written out, not rotated from NORTH_SHAPE, so a change
     * to one shape has to be repeated in all four.
     */
    private static final class_265 EAST_SHAPE = class_259.method_1084(
            class_2248.method_9541(0.0, -16.0, -16.0, 1.0, 32.0, 16.0),
            class_2248.method_9541(1.0, -15.0, -11.0, 2.0, 31.0, 11.0)
    );
    private static final class_265 SOUTH_SHAPE = class_259.method_1084(
            class_2248.method_9541(0.0, -16.0, 0.0, 32.0, 32.0, 1.0),
            class_2248.method_9541(5.0, -15.0, 1.0, 27.0, 31.0, 2.0)
    );
    private static final class_265 WEST_SHAPE = class_259.method_1084(
            class_2248.method_9541(15.0, -16.0, 0.0, 16.0, 32.0, 32.0),
            class_2248.method_9541(14.0, -15.0, 5.0, 15.0, 31.0, 27.0)
    );

    public ScrollBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    public MapCodec<ScrollBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177);
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        // Directions come in the player's order of preference; the first horizontal one with a
        // valid support wins.
        for (class_2350 direction : context.method_7718()) {
            if (!direction.method_10166().method_10179()) {
                continue;
            }

            // The facing is opposite the clicked direction: a player looking north at a wall gives
            // a south-facing scroll held up by the block to its north.
            class_2680 state = method_9564().method_11657(field_11177, direction.method_10153());
            if (state.method_26184(context.method_8045(), context.method_8037())) {
                return state;
            }
        }
        // Returning null stops the placement when no horizontal direction has support.
        return null;
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        class_2350 facing = state.method_11654(field_11177);
        // The support is the block behind the scroll, and the face it shows toward the scroll (the
        // side named by facing) has to be solid.
        class_2338 supportPos = pos.method_10093(facing.method_10153());
        return level.method_8320(supportPos).method_26206(level, supportPos, facing);
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                     class_1936 level, class_2338 pos, class_2338 neighborPos) {
        // Only an update from the support side is checked; updates from any other side go to the
        // parent.
        if (direction == state.method_11654(field_11177).method_10153() && !state.method_26184(level, pos)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos,
                                    class_3726 context) {
        // NORTH_SHAPE is the default branch, so it covers north.
        return switch (state.method_11654(field_11177)) {
            case field_11034 -> EAST_SHAPE;
            case field_11035 -> SOUTH_SHAPE;
            case field_11039 -> WEST_SHAPE;
            default -> NORTH_SHAPE;
        };
    }
}
