// Stand-in for Minecraft's net.minecraft.world.level.block.CeilingHangingSignBlock: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WoodType;

public abstract class CeilingHangingSignBlock extends SignBlock {
    public CeilingHangingSignBlock(WoodType type, Properties properties) {
        super(type, properties);
    }

    @Override
    public float getYRotationDegrees(BlockState state) {
        return state.getValue(BlockStateProperties.ROTATION_16) * 22.5F;
    }
}
