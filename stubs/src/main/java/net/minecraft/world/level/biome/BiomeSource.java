// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeSource: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

/** A fixed source: every position has the one biome, named by its id. */
public class BiomeSource {
    public static final Codec<BiomeSource> CODEC = ResourceLocation.CODEC.fieldOf("biome").xmap(BiomeSource::new, s -> s.biome).codec();
    private final ResourceLocation biome;

    public BiomeSource(ResourceLocation biome) {
        this.biome = biome;
    }

    @Override
    public String toString() {
        return "BiomeSource[" + biome + "]";
    }
}
