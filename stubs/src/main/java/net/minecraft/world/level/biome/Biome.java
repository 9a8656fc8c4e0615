// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    private final Precipitation precipitation;
    private final float temperature;

    public Biome(Precipitation precipitation, float temperature) {
        this.precipitation = precipitation;
        this.temperature = temperature;
    }

    /** Rain turns to snow where the biome is cold. */
    public Precipitation getPrecipitationAt(BlockPos pos) {
        return precipitation == Precipitation.RAIN && temperature < 0.15F ? Precipitation.SNOW : precipitation;
    }

    public enum Precipitation {
        NONE, RAIN, SNOW
    }
}
