// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelManager: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.resources.model;

public class ModelManager {
}
