/*
 * Models an invisible soul that a player bottles with an empty jar. On the client, animateTick
 * scatters soul, sculk soul and soul-fire particles in a thin column about two blocks tall. On the
 * server, useItemOn trades a held jar for a soul jar, plays two sounds and removes the block, so
 * each block can be captured once. Any other item falls through to default handling, and a use
 * without an item shows a hint.
 */
package com.braledor.legendarymonuments.blocks.collecting;

import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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
 * Restless Soul Block
 * Right-clicking with an empty jar yields a Soul Jar.
 */
public class RestlessSoulBlock extends Block {

    /**
     * Box coordinates are in sixteenths of a block, so the shape runs from 3/16 to 13/16 on X and
     * Z at full height: a 10-by-10 pillar centred in the cell.
     */
    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 16, 13);

    public RestlessSoulBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    public RenderShape getRenderShape(BlockState state) {
        // INVISIBLE draws no block model, so only the particles show where the soul is.
        return RenderShape.INVISIBLE;
    }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Three independent rolls each tick, at about 85%, 35% and 18%, so a tick may add none or
        // all three kinds. Soul particles start 0.35 to 0.65 across X and Z and 0.15 to 1.95 up,
        // rising 0.01 to 0.03 per tick.
        if (random.nextFloat() < 0.85f) {
            level.addParticle(ParticleTypes.SOUL,
                    pos.getX() + 0.35 + random.nextDouble() * 0.3,
                    pos.getY() + 0.15 + random.nextDouble() * 1.8,
                    pos.getZ() + 0.35 + random.nextDouble() * 0.3,
                    (random.nextDouble() - 0.5) * 0.015,
                    0.01 + random.nextDouble() * 0.02,
                    (random.nextDouble() - 0.5) * 0.015);
        }
        if (random.nextFloat() < 0.35f) {
            level.addParticle(ParticleTypes.SCULK_SOUL,
                    pos.getX() + 0.25 + random.nextDouble() * 0.5,
                    pos.getY() + 0.1 + random.nextDouble() * 1.6,
                    pos.getZ() + 0.25 + random.nextDouble() * 0.5,
                    0.0, 0.01, 0.0);
        }
        if (random.nextFloat() < 0.18f) {
            // The narrowest spread, 0.4 to 0.6, keeps flames near the column's centre.
            level.addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                    pos.getX() + 0.4 + random.nextDouble() * 0.2,
                    pos.getY() + 0.2 + random.nextDouble() * 1.2,
                    pos.getZ() + 0.4 + random.nextDouble() * 0.2,
                    0.0, 0.015, 0.0);
        }
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
            // The hint goes to the action bar and is sent only from the server; both sides return
            // SUCCESS so the click counts as handled.
            if (!level.isClientSide) {
                player.displayClientMessage(Component.literal("You need an empty jar to capture this soul.")
                        .withStyle(ChatFormatting.GRAY), true);
            }
            return InteractionResult.SUCCESS;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the jar item starts a capture; anything else gets Block's default item handling.
        if (!stack.is(ModItems.JAR)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }

        if (!level.isClientSide) {
            ItemStack filledJar = new ItemStack(ModItems.SOUL_JAR);
            if (!player.isCreative()) {
                stack.shrink(1);
                // If the inventory has no room, the filled jar is dropped from the player rather
                // than lost.
                if (!player.getInventory().add(filledJar)) {
                    player.drop(filledJar, false);
                }
            }
            // A null player means everyone nearby hears the sounds, including the user.
            level.playSound(null, pos, SoundEvents.BOTTLE_FILL_DRAGONBREATH, SoundSource.BLOCKS, 0.7f, 1.35f);
            level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.BLOCKS, 0.8f, 0.8f);
            level.removeBlock(pos, false);
        }
        return ItemInteractionResult.SUCCESS;
    }
}
