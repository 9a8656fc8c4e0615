// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootParams: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage.loot;

public class LootParams {
    public static class Builder {
    }
}
