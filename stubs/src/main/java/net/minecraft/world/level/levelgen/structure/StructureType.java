// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
