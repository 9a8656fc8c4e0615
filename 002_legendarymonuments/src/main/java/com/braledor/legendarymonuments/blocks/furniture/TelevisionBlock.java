/*
 * Television block that only stores a horizontal facing, set opposite the placer's horizontal
 * facing so it points back toward them. At class load it reads a single north-oriented model shape
 * and rotates it to each horizontal direction. Outline and collision both read that table by
 * facing, and rotate and mirror keep the facing correct when structures are transformed.
 */
package com.braledor.legendarymonuments.blocks.furniture;

import com.braledor.legendarymonuments.util.ModelVoxelShapeLoader;
import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2960;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

public class TelevisionBlock extends class_2383 {
    public static final MapCodec<TelevisionBlock> CODEC = method_54094(TelevisionBlock::new);
    /**
     * Filled once in the static block with all four horizontal directions, so every valid facing
     * finds an entry.
     */
    private static final Map<class_2350, class_265> SHAPES = new EnumMap<>(class_2350.class);

    static {
        class_265 north = ModelVoxelShapeLoader.load(
                class_2960.method_60655("legendarymonuments", "block/television")
        );
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            SHAPES.put(direction, ModelVoxelShapeLoader.rotateHorizontal(north, direction));
        }
    }

    public TelevisionBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    public MapCodec<TelevisionBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // For example, a player looking east places a west-facing television.
        return method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation turns the stored facing; the shape follows because method_9530 looks it up by
        // facing.
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring becomes the matching rotation of the facing.
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos,
                                    class_3726 context) {
        return SHAPES.get(state.method_11654(field_11177));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos,
                                    class_3726 context) {
        // Collision reuses the outline shape, so the solid area matches the model shape.
        return method_9530(state, level, pos, context);
    }
}
