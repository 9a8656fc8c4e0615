// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity.npc;

public final class VillagerType {
    private final String name;

    public VillagerType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
