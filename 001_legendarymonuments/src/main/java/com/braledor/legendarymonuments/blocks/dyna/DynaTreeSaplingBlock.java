/*
 * Sapling that grows in two ways. On its own it ticks through two stages and then calls
 * DynaTreeFeature for a normal tree. When it is part of a complete 5x5 square of the same block on
 * one layer, random growth and bone meal are switched off. Instead, Galar Particle Blocks used on
 * any sapling of the square go to the block entity at the square's centre, which keeps the count
 * and decides readiness. Once it is ready, a further click clears the square, places the dyna_tree
 * structure template around it and makes its Dyna leaves persistent.
 */
package com.braledor.legendarymonuments.blocks.dyna;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.entity.DynaTreeSaplingBlockEntity;
import com.braledor.legendarymonuments.world.feature.DynaTreeFeature;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class DynaTreeSaplingBlock extends SaplingBlock implements EntityBlock {
    public static final MapCodec<DynaTreeSaplingBlock> CODEC = simpleCodec(DynaTreeSaplingBlock::new);
    /**
     * Used only in the progress text, both after feeding and with an empty hand. The readiness
     * test is done by the block entity.
     */
    private static final int REQUIRED_GALAR_PARTICLE_BLOCKS = 50;
    /**
     * The offsets move the template origin so that the template's local (10, 0, 10) lands on the
     * square's centre. For example, a centre at (100, 64, 200) gives an origin of (90, 64, 190).
     */
    private static final int GIANT_TREE_TEMPLATE_X_OFFSET = 10;
    private static final int GIANT_TREE_TEMPLATE_Z_OFFSET = 10;

    public DynaTreeSaplingBlock(Properties pProperties) {
        super(TreeGrower.OAK, pProperties);
    }

    @Override
    public MapCodec<DynaTreeSaplingBlock> codec() {
        return CODEC;
    }

    @Override
    protected void randomTick(BlockState pState, ServerLevel pLevel, BlockPos pPos, RandomSource pRandom) {
        // Saplings inside a complete square never grow on their own; they wait for the feeding
        // path instead.
        if (this.findFormationCenter(pLevel, pPos).isPresent()) {
            return;
        }
        // Growth needs light level 9 or more at the block above, then passes a 1-in-7 roll on each
        // random tick.
        if (pLevel.getMaxLocalRawBrightness(pPos.above()) >= 9 && pRandom.nextInt(7) == 0) {
            advanceTree(pLevel, pPos, pState, pRandom);
        }
    }

    @Override
    public void advanceTree(ServerLevel pLevel, BlockPos pPos, BlockState pState, RandomSource pRandom) {
        // The formation check is repeated here because advanceTree is public and can be reached by
        // callers other than randomTick.
        if (this.findFormationCenter(pLevel, pPos).isPresent()) {
            return;
        }
        // Growth has two stages: the first advance only cycles STAGE from 0 to 1, and the next one
        // tries to grow a tree.
        if (pState.getValue(STAGE) == 0) {
            pLevel.setBlock(pPos, pState.cycle(STAGE), 4);
            return;
        }
        // The sapling becomes air before generateSingleTree runs and is put back in its current
        // state when that call returns false. Flag 4 leaves out both the neighbour-update bit (1)
        // and the client-update bit (2).
        pLevel.setBlock(pPos, Blocks.AIR.defaultBlockState(), 4);
        if (!generateSingleTree(pLevel, pPos, pRandom)) {
            pLevel.setBlock(pPos, pState, 4);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader pLevel, BlockPos pPos, BlockState pState) {
        // Bone meal is refused on a sapling that belongs to a square, so it is not used up there.
        // Outside a square, isBonemealSuccess returns true every time, so each use advances the
        // stage.
        return this.findFormationCenter(pLevel, pPos).isEmpty();
    }

    @Override
    public boolean isBonemealSuccess(Level pLevel, RandomSource pRandom, BlockPos pPos, BlockState pState) {
        return this.findFormationCenter(pLevel, pPos).isEmpty();
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DynaTreeSaplingBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, BlockHitResult pHit) {
        // The square is found from whichever sapling was clicked, and the block entity at its
        // centre holds the shared progress.
        Optional<BlockPos> formationCenter = findFormationCenter(pLevel, pPos);
        if (formationCenter.isEmpty()) {
            return super.useWithoutItem(pState, pLevel, pPos, pPlayer, pHit);
        }
        // The client answers CONSUME without checking anything; the server decides whether to grow
        // the tree or report progress.
        if (pLevel.isClientSide) {
            return InteractionResult.CONSUME;
        }

        DynaTreeSaplingBlockEntity blockEntity = getFormationBlockEntity(pLevel, formationCenter.get());
        if (blockEntity == null) {
            return InteractionResult.SUCCESS;
        }
        // Once the centre entity reports ready, clicking any sapling of the square with an empty
        // hand grows the giant tree.
        if (blockEntity.isReady()) {
            generate5x5Tree((ServerLevel) pLevel, formationCenter.get());
            return InteractionResult.CONSUME;
        }

        // The true flag shows the text on the action bar instead of in chat.
        pPlayer.displayClientMessage(
                Component.literal(blockEntity.getGalarParticleBlocksConsumed() + "/" + REQUIRED_GALAR_PARTICLE_BLOCKS + " Galar Particle Blocks used to grow a Giant Dyna Tree")
                        .withStyle(ChatFormatting.LIGHT_PURPLE),
                true
        );
        return InteractionResult.CONSUME;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack pStack, BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHitResult) {
        Optional<BlockPos> formationCenter = findFormationCenter(pLevel, pPos);
        // Only Galar Particle Blocks used on a complete square are handled here. Any other item,
        // or any use on a lone sapling, falls back to the inherited behaviour.
        if (formationCenter.isEmpty() || !pStack.is(ModBlocks.GALAR_PARTICLE_BLOCK.asItem())) {
            return super.useItemOn(pStack, pState, pLevel, pPos, pPlayer, pHand, pHitResult);
        }
        if (pLevel.isClientSide) {
            return ItemInteractionResult.CONSUME;
        }

        DynaTreeSaplingBlockEntity blockEntity = getFormationBlockEntity(pLevel, formationCenter.get());
        if (blockEntity == null) {
            return ItemInteractionResult.CONSUME;
        }
        // Feeding never grows the tree in the same click. The click that makes the entity ready
        // only reports progress, and a later click, with this item or an empty hand, triggers
        // growth without taking any items.
        if (blockEntity.isReady()) {
            generate5x5Tree((ServerLevel) pLevel, formationCenter.get());
            pPlayer.displayClientMessage(Component.literal("The Giant Dyna Tree grows before you.").withStyle(ChatFormatting.LIGHT_PURPLE), true);
            return ItemInteractionResult.CONSUME;
        }

        // The whole held stack is offered, and the entity decides how many it takes. Only that
        // count is removed from a survival player's stack, and if nothing is taken there is no
        // sound and no message.
        int consumed = blockEntity.consumeGalarParticleBlocks(pStack.getCount());
        if (consumed <= 0) {
            return ItemInteractionResult.CONSUME;
        }
        if (!pPlayer.isCreative()) {
            pStack.shrink(consumed);
        }
        // Pitch rises with the amount taken: ten blocks give 0.8 + 10*0.02 = 1.0. A null player
        // means the sound plays for everyone nearby, the feeder included.
        pLevel.playSound(null, formationCenter.get(), SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.BLOCKS, 1.0F, 0.8F + consumed * 0.02F);
        pPlayer.displayClientMessage(
                Component.literal(blockEntity.getGalarParticleBlocksConsumed() + "/" + REQUIRED_GALAR_PARTICLE_BLOCKS + " Galar Particle Blocks used to grow a Giant Dyna Tree")
                        .withStyle(ChatFormatting.LIGHT_PURPLE),
                true
        );
        return ItemInteractionResult.CONSUME;
    }

    /**
     * Tries the 25 centres within two blocks of pPos on the same layer, lowest dx first and then
     * lowest dz, and returns the first one that completes a square. In a field wider than five,
     * clicks on different saplings can therefore resolve to different centres, and so to different
     * counters.
     */
    private Optional<BlockPos> findFormationCenter(LevelReader pLevel, BlockPos pPos) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos candidateCenter = pPos.offset(dx, 0, dz);
                if (check5x5Pattern(pLevel, candidateCenter)) {
                    return Optional.of(candidateCenter);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * All 25 positions around pCenter, on its y level only, must hold this block; the first
     * mismatch ends the check.
     */
    private boolean check5x5Pattern(LevelReader pLevel, BlockPos pCenter) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos checkPos = pCenter.offset(dx, 0, dz);
                if (!pLevel.getBlockState(checkPos).is(this)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void generate5x5Tree(ServerLevel pLevel, BlockPos pCenter) {
        // This first clear removes the square, and with it the centre entity and its count, before
        // the template is looked up.
        clearFormationSaplings(pLevel, pCenter);
        ResourceLocation structureLocation = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "dyna_tree");
        pLevel.getServer().getStructureManager().get(structureLocation).ifPresentOrElse(template -> {
                    StructurePlaceSettings settings = new StructurePlaceSettings()
                            .setMirror(Mirror.NONE)
                            .setRotation(Rotation.NONE)
                            .setIgnoreEntities(false);
                    BlockPos templatePlaceOrigin = pCenter.offset(-GIANT_TREE_TEMPLATE_X_OFFSET, 0, -GIANT_TREE_TEMPLATE_Z_OFFSET);
                    // UPDATE_CLIENTS syncs the placed blocks to clients without sending neighbour
                    // updates.
                    template.placeInWorld(pLevel, templatePlaceOrigin, templatePlaceOrigin, settings, pLevel.getRandom(), Block.UPDATE_CLIENTS);
                    // The square is cleared again so that none of this sapling block or its entity
                    // that the template wrote inside the 5x5 square remains.
                    clearFormationSaplings(pLevel, pCenter);
                    markStructureLeavesPersistent(pLevel, templatePlaceOrigin, template.getSize());
                },
                () -> LegendaryMonuments.LOGGER.error("Structure template {} not found", structureLocation));
    }

    private void clearFormationSaplings(ServerLevel pLevel, BlockPos pCenter) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos saplingPos = pCenter.offset(dx, 0, dz);
                // A position qualifies either by its block or by a leftover sapling block entity.
                // The entity is removed explicitly before air is set with flags 3, which sends
                // both neighbour and client updates.
                if (pLevel.getBlockState(saplingPos).is(this) || pLevel.getBlockEntity(saplingPos) instanceof DynaTreeSaplingBlockEntity) {
                    pLevel.removeBlockEntity(saplingPos);
                    pLevel.setBlock(saplingPos, Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
    }

    @Nullable
    private DynaTreeSaplingBlockEntity getFormationBlockEntity(Level pLevel, BlockPos pCenter) {
        // Returns null when the centre holds no block entity or one of another type; the callers
        // then skip feeding and growth.
        BlockEntity blockEntity = pLevel.getBlockEntity(pCenter);
        return blockEntity instanceof DynaTreeSaplingBlockEntity dynaTreeSaplingBlockEntity ? dynaTreeSaplingBlockEntity : null;
    }

    private boolean generateSingleTree(ServerLevel level, BlockPos pos, RandomSource random) {
        // The boolean says whether the feature placed a tree, and advanceTree restores the sapling
        // when it is false.
        return DynaTreeFeature.generateTree(level, pos, random, 0.0F);
    }

    /**
     * Walks an area covering the placed structure plus a margin, marking Dyna leaves persistent.
     */
    private void markStructureLeavesPersistent(ServerLevel pLevel, BlockPos origin, Vec3i size) {
        // The inclusive box runs from -24 to size+24 on x and z and from -12 to size+12 on y,
        // relative to origin. For example, a 21x30x21 template scans 70x55x70 = 269,500 positions.
        final int margin = 24;
        final int topMargin = 12;
        int minX = -margin;
        int minY = -topMargin;
        int minZ = -margin;
        int maxX = size.getX() + margin;
        int maxY = size.getY() + topMargin;
        int maxZ = size.getZ() + margin;

        for (int dx = minX; dx <= maxX; dx++) {
            for (int dy = minY; dy <= maxY; dy++) {
                for (int dz = minZ; dz <= maxZ; dz++) {
                    BlockPos checkPos = origin.offset(dx, dy, dz);
                    BlockState state = pLevel.getBlockState(checkPos);
                    // Only the two Dyna leaf blocks are changed, including any that were already
                    // inside the scanned box before the tree was placed.
                    if (!state.is(ModBlocks.DYNA_LEAVES) && !state.is(ModBlocks.SNOWY_DYNA_LEAVES)) {
                        continue;
                    }
                    // PERSISTENT set to true stops leaf decay, and DISTANCE 1 marks the leaves as
                    // next to a log; the hasProperty check covers states that lack DISTANCE.
                    BlockState newState = state.setValue(LeavesBlock.PERSISTENT, true);
                    if (newState.hasProperty(LeavesBlock.DISTANCE)) {
                        newState = newState.setValue(LeavesBlock.DISTANCE, 1);
                    }
                    pLevel.setBlock(checkPos, newState, 3);
                }
            }
        }
    }
}
