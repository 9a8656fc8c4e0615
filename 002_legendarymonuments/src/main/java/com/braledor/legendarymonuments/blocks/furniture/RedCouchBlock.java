/*
 * Couch block that faces a horizontal direction and stores which piece of a row it is: a single
 * seat, a left end, a center or a right end. It picks the piece by checking the couches on its
 * left and right that face the same way, first when placed and again whenever a horizontal
 * neighbour changes. Outline and collision shapes come from a static table built at class load.
 * That table holds one model shape per piece, rotated from north to all four horizontal facings.
 * Using the block hands the player to SeatEntity.sit with a seat offset worked out from the piece
 * and the facing.
 */
package com.braledor.legendarymonuments.blocks.furniture;

import com.braledor.legendarymonuments.entities.SeatEntity;
import com.braledor.legendarymonuments.util.ModelVoxelShapeLoader;
import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2960;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

public class RedCouchBlock extends class_2383 {
    public static final MapCodec<RedCouchBlock> CODEC = method_54094(RedCouchBlock::new);
    /**
     * Piece-of-row property; method_9515 registers it with the facing, so every state carries
     * both.
     */
    public static final class_2754<CouchPart> PART = class_2754.method_11850("part", CouchPart.class);

    /**
     * The static block fills all four pieces, and cacheShapes gives each piece all four horizontal
     * facings, so method_9530 finds a shape for every state.
     */
    private static final Map<CouchPart, Map<class_2350, class_265>> SHAPES = new EnumMap<>(CouchPart.class);

    static {
        cacheShapes(CouchPart.SINGLE, "block/red_couch");
        cacheShapes(CouchPart.LEFT, "block/red_couch_left");
        cacheShapes(CouchPart.CENTER, "block/red_couch_center");
        cacheShapes(CouchPart.RIGHT, "block/red_couch_right");
    }

    public RedCouchBlock(class_4970.class_2251 properties) {
        super(properties);
        // Default state is a north-facing single seat.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(PART, CouchPart.SINGLE));
    }

    @Override
    public MapCodec<RedCouchBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, PART);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The couch takes the opposite of the placer's horizontal facing, so it points back toward
        // the player.
        class_2350 facing = context.method_8042().method_10153();
        return method_9564()
                .method_11657(field_11177, facing)
                .method_11657(PART, resolvePart(context.method_8045(), context.method_8037(), facing));
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                  class_1936 level, class_2338 pos, class_2338 neighborPos) {
        // Only neighbours to the sides can change the piece, so vertical updates go to the parent
        // unchanged.
        if (!direction.method_10166().method_10179()) {
            return super.method_9559(state, direction, neighborState, level, pos, neighborPos);
        }
        // The piece is worked out again from the current side neighbours; the neighbour gets its
        // own update, so both ends of a pair change together.
        return state.method_11657(PART, resolvePart(level, pos, state.method_11654(field_11177)));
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
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        class_243 seat = seatOffset(state);
        return SeatEntity.sit(level, pos, player, this, seat);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos,
                                    class_3726 context) {
        return SHAPES.get(state.method_11654(PART)).get(state.method_11654(field_11177));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos,
                                    class_3726 context) {
        // Collision uses the outline shape, so players bump into the same model-derived shape they
        // see outlined.
        return method_9530(state, level, pos, context);
    }

    /**
     * Left is the facing turned counterclockwise and right is the facing turned clockwise; for a
     * north-facing couch, left is west and right is east.
     */
    private static CouchPart resolvePart(class_4538 level, class_2338 pos, class_2350 facing) {
        class_2350 left = facing.method_10160();
        class_2350 right = facing.method_10170();
        boolean hasLeft = isMatching(level.method_8320(pos.method_10093(left)), facing);
        boolean hasRight = isMatching(level.method_8320(pos.method_10093(right)), facing);

        if (hasLeft && hasRight) {
            return CouchPart.CENTER;
        }
        if (hasRight) {
            // A matching couch only on the right makes this block the left end of the row.
            return CouchPart.LEFT;
        }
        if (hasLeft) {
            return CouchPart.RIGHT;
        }
        return CouchPart.SINGLE;
    }

    private static boolean isMatching(class_2680 state, class_2350 facing) {
        // A neighbour counts only if it is this block class with the same facing; a couch turned
        // another way leaves this block an end or a single seat.
        return state.method_26204() instanceof RedCouchBlock && state.method_11654(field_11177) == facing;
    }

    /**
     * Loads the north-oriented shape once and stores a rotated copy for each horizontal direction.
     */
    private static void cacheShapes(CouchPart part, String modelPath) {
        class_265 north = ModelVoxelShapeLoader.load(class_2960.method_60655("legendarymonuments", modelPath));
        Map<class_2350, class_265> rotations = new EnumMap<>(class_2350.class);
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            rotations.put(direction, ModelVoxelShapeLoader.rotateHorizontal(north, direction));
        }
        SHAPES.put(part, rotations);
    }

    // Seat position in block-local coordinates for a north-facing couch, rotated to the actual facing.
    private static class_243 seatOffset(class_2680 state) {
        // End pieces move the seat 2/16 toward the middle of the row: LEFT goes to 10/16 and RIGHT
        // to 6/16, while single and center stay at 8/16.
        double x = switch (state.method_11654(PART)) {
            case LEFT -> 10.0 / 16.0;
            case RIGHT -> 6.0 / 16.0;
            default -> 8.0 / 16.0;
        };

        // Seat height is 10/16 and depth is 6.75/16 from the north edge; for a north-facing left
        // end the seat sits at (0.625, 0.625, 0.421875) before rotation.
        class_243 northLocal = new class_243(x, 10.0 / 16.0, 6.75 / 16.0);
        return ModelVoxelShapeLoader.rotateLocalSeat(northLocal, state.method_11654(field_11177));
    }
}
