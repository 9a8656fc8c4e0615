// Stand-in for Minecraft's net.minecraft.world.level.block.WallBlock: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block;

public class WallBlock extends Block {
    public WallBlock(Properties properties) {
        super(properties);
    }
}
