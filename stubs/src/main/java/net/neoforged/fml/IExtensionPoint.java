// Stand-in for NeoForge's net.neoforged.fml.IExtensionPoint: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.fml;

public interface IExtensionPoint {
}
