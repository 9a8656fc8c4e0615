// Stand-in for Minecraft's net.minecraft.world.level.block.FallingBlock: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block;

/** A block that falls in the real game; this stand-in keeps it in place. */
public abstract class FallingBlock extends Block {
    protected FallingBlock(Properties properties) {
        super(properties);
    }
}
