// Stand-in for Minecraft's net.minecraft.world.level.block.AbstractCauldronBlock: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A cauldron: using an item runs the interaction its map holds for that item. */
public abstract class AbstractCauldronBlock extends Block {
    /**
     * Solid from the ground to four pixels up, inside two-pixel walls; Minecraft's cauldron has
     * corner legs with openings cut under its floor.
     */
    private static final VoxelShape SHAPE = Shapes.or(Block.box(0, 0, 0, 16, 4, 16), Block.box(0, 0, 0, 2, 16, 16),
            Block.box(14, 0, 0, 16, 16, 16), Block.box(0, 0, 0, 16, 16, 2), Block.box(0, 0, 14, 16, 16, 16));
    protected final CauldronInteraction.InteractionMap interactions;

    protected AbstractCauldronBlock(Properties properties, CauldronInteraction.InteractionMap interactions) {
        super(properties);
        this.interactions = interactions;
    }

    public abstract boolean isFull(BlockState state);

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        CauldronInteraction interaction = interactions.map().get(stack.getItem());
        return interaction == null ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION : interaction.interact(state, level, pos, player, hand, stack);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
