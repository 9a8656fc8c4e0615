// Stand-in for Minecraft's net.minecraft.world.level.block.FenceBlock: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block;

public class FenceBlock extends Block {
    public FenceBlock(Properties properties) {
        super(properties);
    }
}
