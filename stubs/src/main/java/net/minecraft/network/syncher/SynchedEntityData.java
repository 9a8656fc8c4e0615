// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network.syncher;

/** The mod's entities define no synched data, so the builder holds nothing. */
public class SynchedEntityData {
    public static class Builder {
    }
}
