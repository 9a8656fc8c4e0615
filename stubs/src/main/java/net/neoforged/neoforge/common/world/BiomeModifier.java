// Stand-in for NeoForge's net.neoforged.neoforge.common.world.BiomeModifier: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.common.world;

public interface BiomeModifier {
}
