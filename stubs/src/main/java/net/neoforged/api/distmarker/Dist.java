// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
