// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.GeodeConfiguration: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.feature.configurations;

public class GeodeConfiguration implements FeatureConfiguration {
}
