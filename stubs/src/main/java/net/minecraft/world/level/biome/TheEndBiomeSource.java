// Stand-in for Minecraft's net.minecraft.world.level.biome.TheEndBiomeSource: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceLocation;

/** The End's biome source; no level of this stand-in uses it. */
public class TheEndBiomeSource extends BiomeSource {
    private TheEndBiomeSource() {
        super(ResourceLocation.withDefaultNamespace("the_end"));
    }
}
