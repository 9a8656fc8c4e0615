// Stand-in for Minecraft's net.minecraft.world.level.block.SignBlock: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

/** A sign of a wood type; the block entity comes from the subclass. */
public abstract class SignBlock extends BaseEntityBlock {
    protected final WoodType type;

    protected SignBlock(WoodType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public abstract float getYRotationDegrees(BlockState state);
}
