// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarratableEntry: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.gui.narration;

/** Marks what the narrator may read; narration itself is not done here. */
public interface NarratableEntry {
}
