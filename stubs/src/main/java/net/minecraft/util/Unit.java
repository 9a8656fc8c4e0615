// Stand-in for Minecraft's net.minecraft.util.Unit: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
