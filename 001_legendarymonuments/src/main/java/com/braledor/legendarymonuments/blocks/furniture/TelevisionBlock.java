package com.braledor.legendarymonuments.blocks.furniture;

import com.braledor.legendarymonuments.util.ModelVoxelShapeLoader;
import com.mojang.serialization.MapCodec;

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
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * Facing is the only property. The stored north shape is rotated per query, in the same way as the
 * couch.
 */
public class TelevisionBlock extends class_2383 {
	public static final MapCodec<TelevisionBlock> CODEC = method_54094(TelevisionBlock::new);

	private static final class_265 NORTH_SHAPE = ModelVoxelShapeLoader.load(class_2960.method_60655("legendarymonuments", "block/television"));

	public TelevisionBlock(class_4970.class_2251 properties) {
		super(properties);
		// The default faces north, the orientation NORTH_SHAPE is stored in.
		this.method_9590(this.field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
	}

	public MapCodec<TelevisionBlock> method_53969() {
		return CODEC;
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_11177);
	}

	@Override
	public class_2680 method_9605(class_1750 context) {
		// The television takes the opposite of the context's direction, the same rule the couch
		// uses.
		return this.method_9564().method_11657(field_11177, context.method_8042().method_10153());
	}

	public class_2680 method_9598(class_2680 state, class_2470 rotation) {
		return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
	}

	public class_2680 method_9569(class_2680 state, class_2415 mirror) {
		// Mirroring only changes the facing. It goes through a rotation derived from the current
		// facing.
		return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
		return ModelVoxelShapeLoader.rotateHorizontal(NORTH_SHAPE, state.method_11654(field_11177));
	}

	@Override
	protected class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
		// This reuses the shape above, so both shape queries always agree.
		return method_9530(state, level, pos, context);
	}
}
