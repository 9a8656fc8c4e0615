// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
