// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.ConstantValue: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage.loot.providers.number;

public record ConstantValue(float value) implements NumberProvider {
    public static ConstantValue exactly(float value) {
        return new ConstantValue(value);
    }
}
