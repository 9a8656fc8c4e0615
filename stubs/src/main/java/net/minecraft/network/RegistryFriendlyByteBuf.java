// Stand-in for Minecraft's net.minecraft.network.RegistryFriendlyByteBuf: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
