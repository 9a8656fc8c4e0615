// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }
}
