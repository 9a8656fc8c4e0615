package com.braledor.legendarymonuments.blocks.collecting;

import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.particles.ModParticles;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Aurora Essence Block
 * When right-clicked with an empty jar, it captures the aurora essence and gives the player a filled jar
 */
public class AuroraEssenceBlock extends Block {

    /**
     * Ten pixels wide and a full block tall, centred on the block.
     */
    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 16, 13);

    public AuroraEssenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * Three particles per display tick. They spread over the middle half horizontally and from 0.1
     * to 1.9 blocks up, so they rise above the block; their drift is slow and mostly upward.
     */
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Spawn aurora essence particles
        for (int i = 0; i < 3; i++) {
            double x = pos.getX() + 0.25 + random.nextDouble() * 0.5;
            double y = pos.getY() + 0.1 + random.nextDouble() * 1.8;
            double z = pos.getZ() + 0.25 + random.nextDouble() * 0.5;

            level.addParticle(
                    ModParticles.AURORA_ESSENCE,
                    x, y, z,
                    (random.nextDouble() - 0.5) * 0.01,
                    0.01 + random.nextDouble() * 0.02,
                    (random.nextDouble() - 0.5) * 0.01
            );
        }

    }

    /**
     * Also reached with any non-jar item, because the item handler passes those on to the default
     * action. Returns success on both sides.
     */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Handles interactions without a jar
            if (!level.isClientSide) {
                player.displayClientMessage(Component.literal("You need an empty jar to capture this aurora essence.")
                        .withStyle(ChatFormatting.GRAY), true);
            }
            return InteractionResult.SUCCESS;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Check if player right-clicked with an jar in hand
        if (!stack.is(ModItems.JAR)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }

        // Only the server changes the inventory and the world; both sides return success.
        if (!level.isClientSide) {
            // Create aurora essence jar
            ItemStack filledJar = new ItemStack(ModItems.AURORA_ESSENCE_JAR);

            // Remove one empty jar from player's hand (if not in creative mode)
            if (!player.isCreative()) {
                stack.shrink(1);
            }

            // Give player the filled jar
            if (!player.getInventory().add(filledJar)) {
                // If inventory is full, drop the jar at player's feet
                player.drop(filledJar, false);
            }

            // Play capture sounds
            level.playSound(null, pos, SoundEvents.BOTTLE_FILL_DRAGONBREATH, SoundSource.BLOCKS, 0.75f, 1.5f);
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.65f, 1.4f);


            // Remove the aurora essence block (it's been collected)
            level.removeBlock(pos, false);
        }

        // Returned on both sides, so the default use action is never reached while holding a jar.
        return ItemInteractionResult.SUCCESS;
    }
}
