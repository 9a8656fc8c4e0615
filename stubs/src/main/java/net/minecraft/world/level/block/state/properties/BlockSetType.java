// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockSetType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
    public static final BlockSetType STONE = new BlockSetType("stone");
}
