/*
 * A directional block with a block entity that turns metal ingots into stored points and releases
 * a reward once 50 points are collected. useWithoutItem drives everything on the server side:
 * while the box is not ready, ingots in the main hand are consumed for points. Once it is ready,
 * the next use either spawns a Meltan through spawnMeltan or gives a Meltan Candy, then resets the
 * box. getShape rotates a north-facing outline to match the FACING state, and collision uses the
 * same shape.
 */
package com.braledor.legendarymonuments.blocks;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.MeltanBoxBlockEntity;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class MeltanBoxBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final MapCodec<MeltanBoxBlock> CODEC = MapCodec.unit(MeltanBoxBlock::new);

    /**
     * Seven boxes in pixel units (16 per block), laid out for NORTH. The tallest parts reach 18
     * pixels, so the outline rises above one block. getShape rotates this shape for the other
     * three facings.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(0, 0, 0, 16, 18, 6),
            Block.box(0, 0, 10, 16, 18, 16),
            Block.box(0, 0, 6, 3, 6, 10),
            Block.box(1, 6, 6, 3, 18, 10),
            Block.box(13, 0, 6, 16, 6, 10),
            Block.box(13, 6, 6, 15, 18, 10),
            Block.box(3, 0, 6, 13, 18, 10)
    );

    public MeltanBoxBlock(Properties properties) {
        super(properties);
        // NORTH is the default because SHAPE is drawn for NORTH and needs no rotation there.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public MeltanBoxBlock() {
        // noOcclusion is needed because the shape is not a full cube, so neighbouring faces must
        // still render.
        this(Properties.of().noOcclusion().strength(3.0f, 9.0f));
    }

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return getShape(state, world, pos, context);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        VoxelShape shape = SHAPE;
        // NORTH falls into default and returns SHAPE unchanged.
        switch (state.getValue(FACING)) {
            case EAST:
                shape = rotateShape(Direction.NORTH, Direction.EAST, shape);
                break;
            case SOUTH:
                shape = rotateShape(Direction.NORTH, Direction.SOUTH, shape);
                break;
            case WEST:
                shape = rotateShape(Direction.NORTH, Direction.WEST, shape);
                break;
            default:
                break;
        }
        return shape;
    }

    private VoxelShape rotateShape(Direction from, Direction to, VoxelShape shape) {
        if (from == to) return shape;
        VoxelShape[] buffer = new VoxelShape[]{shape, Shapes.empty()};
        // get2DDataValue numbers SOUTH=0, WEST=1, NORTH=2, EAST=3. From NORTH to EAST gives
        // (3-2+4)%4=1 quarter turn, to SOUTH gives 2, and to WEST gives 3. The +4 keeps the value
        // from going negative.
        int times = (to.get2DDataValue() - from.get2DDataValue() + 4) % 4;
        for (int i = 0; i < times; i++) {
            // Each pass turns every box a quarter turn clockwise seen from above, mapping (x, z)
            // to (1-z, x) in 0..1 block units. A north-side slab at z 0..6/16 becomes an east-side
            // slab at x 10/16..1. A lambda cannot reassign a local variable, so the result is
            // collected in an array slot.
            buffer[0].forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) ->
                    buffer[1] = Shapes.or(buffer[1], Shapes.box(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
            // The turned shape becomes the input for the next pass, and the accumulator is
            // cleared.
            buffer[0] = buffer[1];
            buffer[1] = Shapes.empty();
        }
        return buffer[0];
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MeltanBoxBlockEntity(pos, state);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success so the hand swings. All state changes happen on the
        // server.
        if (world.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        ItemStack handStack = player.getMainHandItem();
        BlockEntity ent = world.getBlockEntity(pos);
        if (ent instanceof MeltanBoxBlockEntity blockEntity) {
            // The ready check comes before any ingot handling, so a full box always gives its
            // reward before it accepts more metal.
            if (blockEntity.isReady()) {
                // Meltan is spawned only while hasSpawnedMeltan is false; otherwise a candy is
                // given. markSpawnedMeltan runs even when spawnMeltan returns early without
                // spawning, because spawnMeltan reports no result.
                if (!blockEntity.hasSpawnedMeltan()) {
                    spawnMeltan((ServerLevel) world, pos, player);
                    blockEntity.markSpawnedMeltan();
                    player.displayClientMessage(Component.literal("The Meltan Box quiets down after releasing Meltan.").withStyle(ChatFormatting.GRAY), true);
                } else {
                    giveMeltanCandy(player);
                    player.displayClientMessage(Component.literal("The Meltan Box condensed a Meltan Candy.").withStyle(ChatFormatting.GRAY), true);
                }
                // Runs after either reward, so each 50 points yields exactly one reward.
                blockEntity.reset();
                return InteractionResult.SUCCESS;
            }

            if (handStack.isEmpty()) {
                player.displayClientMessage(Component.literal("You need to fill the box with metals to summon Meltan!").withStyle(ChatFormatting.GRAY), true);
                return InteractionResult.SUCCESS;
            }

            // Points per ingot are copper 1, iron 2, gold 3 and netherite 50, so a single
            // netherite ingot fills an empty box.
            int pointsToAdd = 0;
            if (handStack.is(Items.COPPER_INGOT)) {
                pointsToAdd = 1;
            } else if (handStack.is(Items.IRON_INGOT)) {
                pointsToAdd = 2;
            } else if (handStack.is(Items.GOLD_INGOT)) {
                pointsToAdd = 3;
            } else if (handStack.is(Items.NETHERITE_INGOT)) {
                pointsToAdd = 50;
            } else {
                player.displayClientMessage(Component.literal("This box only accepts metal ingots").withStyle(ChatFormatting.GRAY), true);
                return InteractionResult.SUCCESS;
            }

            int pointsNeeded = 50 - blockEntity.getPointsCollected();
            // Ceiling division gives the fewest ingots that reach 50 points, capped by the stack
            // size. For example, with 47 stored and iron in hand, (3+2-1)/2=2 ingots are taken,
            // giving 51 points. If the box already holds 50 or more, the result is 0 or less and
            // nothing is consumed.
            int itemsToConsume = Math.min(handStack.getCount(), (pointsNeeded + pointsToAdd - 1) / pointsToAdd);
            if (itemsToConsume <= 0) {
                return InteractionResult.SUCCESS;
            }

            world.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 0.3f, 1.5f);
            handStack.shrink(itemsToConsume);

            // The boolean returned by addPoints chooses between the progress message and the ready
            // message.
            boolean ready = blockEntity.addPoints(pointsToAdd * itemsToConsume);
            if (!ready) {
                player.displayClientMessage(Component.literal(blockEntity.getPointsCollected() + "/50 metal value stored").withStyle(ChatFormatting.GRAY), true);
            } else {
                player.displayClientMessage(Component.literal("The Meltan Box is ready to summon Meltan!").withStyle(ChatFormatting.GRAY), true);
            }
            return InteractionResult.SUCCESS;
        }
        // Returns PASS when no Meltan Box block entity is at this position.
        return InteractionResult.PASS;
    }

    private void giveMeltanCandy(Player player) {
        ItemStack reward = new ItemStack(ModItems.MELTAN_CANDY);
        // If the inventory cannot take the candy, it is dropped at the player instead of being
        // lost.
        if (!player.getInventory().add(reward)) {
            player.drop(reward, false);
        }
    }

    private void spawnMeltan(ServerLevel world, BlockPos pos, Player player) {
        LegendaryEffects.spawnMeltanEffect(world, pos);

        // nextDouble is uniform in [0,1), so a configured chance of 0.01 makes about one spawn in
        // a hundred shiny.
        boolean isShiny = world.getRandom().nextDouble() < GameplayConfig.regularShinyChance();
        try {
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies("meltan");
            properties.setLevel(5);
            if (isShiny) {
                properties.setShiny(true);
            }
            Pokemon pokemon = properties.create();
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            // If no entity can be created, the method stops silently: no advancement, quest
            // completion or chat message follows.
            if (entity == null) {
                return;
            }
            // IVs are adjusted before the entity enters the world.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            // The spawn point is the block's horizontal centre, 1.2 blocks above its base. If
            // placement fails, no trigger or message follows.
            if (!CobblemonSpawnHelper.moveToAndSpawn(world, entity,
                    pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, 0, 0)) return;

            // The advancement trigger and quest completion need a ServerPlayer, so other Player
            // types only get the chat message.
            if (player instanceof ServerPlayer sp) {
                ModTriggers.MELTAN_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "meltan");
            }
            if (isShiny) {
                player.sendSystemMessage(Component.literal("A SHINY Meltan has appeared from the box!").withStyle(ChatFormatting.GOLD));
            } else {
                player.sendSystemMessage(Component.literal("A Meltan has appeared from the box!").withStyle(ChatFormatting.GRAY));
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so useWithoutItem still marks and resets
            // the box after a failed spawn.
            System.err.println("Error spawning Meltan: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
