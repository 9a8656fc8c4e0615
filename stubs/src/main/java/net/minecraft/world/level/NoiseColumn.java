// Stand-in for Minecraft's net.minecraft.world.level.NoiseColumn: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

/** A column of states from minY upwards. */
public record NoiseColumn(int minY, BlockState[] column) {
}
