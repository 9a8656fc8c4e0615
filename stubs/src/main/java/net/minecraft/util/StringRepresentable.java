// Stand-in for Minecraft's net.minecraft.util.StringRepresentable: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
