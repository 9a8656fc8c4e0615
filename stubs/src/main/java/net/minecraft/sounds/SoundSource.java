// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT;
}
