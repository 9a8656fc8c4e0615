// Stand-in for Minecraft's net.minecraft.client.Options: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
