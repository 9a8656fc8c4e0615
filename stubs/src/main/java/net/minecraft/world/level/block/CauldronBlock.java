// Stand-in for Minecraft's net.minecraft.world.level.block.CauldronBlock: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block;

import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.level.block.state.BlockState;

/** The empty cauldron. */
public class CauldronBlock extends AbstractCauldronBlock {
    public CauldronBlock(Properties properties) {
        super(properties, CauldronInteraction.EMPTY);
    }

    @Override
    public boolean isFull(BlockState state) {
        return false;
    }
}
