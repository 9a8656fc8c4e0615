// Stand-in for Minecraft's net.minecraft.world.level.block.SlabBlock: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block;

public class SlabBlock extends Block {
    public SlabBlock(Properties properties) {
        super(properties);
    }
}
