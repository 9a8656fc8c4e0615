// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
