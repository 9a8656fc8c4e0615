/*
 * A two-block-tall cocoon that players feed soul jars until it releases a level 70 Yveltal.
 * Placing the block writes a bottom half (MAIN false) at the clicked spot, and setPlacedBy then
 * adds a top half (MAIN true) above it. Only the top half carries the block entity that counts
 * jars. Every interaction resolves to that top half through getMainPos. Once the entity reports
 * ready, spawnYveltal removes both halves and spawns the Pokémon from the top block. Breaking
 * either half also removes its partner.
 */
package com.braledor.legendarymonuments.blocks;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.YveltalCocoonBlockEntity;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.mojang.serialization.MapCodec;

import java.lang.reflect.Constructor;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class YveltalCocoonBlock extends MultiBlockBase implements EntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final MapCodec<YveltalCocoonBlock> CODEC = MapCodec.unit(() -> null);

    @Override
    public MapCodec<? extends net.minecraft.world.level.block.Block> codec() {
        // Returns a unit codec wrapping this same instance, so decoding yields this block without
        // reading any fields.
        return MapCodec.unit(this);
    }
    public YveltalCocoonBlock(BlockBehaviour.Properties settings) {
        super(settings.noOcclusion());

        // The default state is the bottom half facing north; MAIN is registered by the superclass,
        // and FACING is added below.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(MAIN, false)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The superclass is called first so its properties, including MAIN, are declared alongside
        // FACING.
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockPos pos = ctx.getClickedPos();
        Level world = ctx.getLevel();

        // Placement is refused by returning null when the space above is occupied, because
        // setPlacedBy will write the top half there unconditionally.
        if (!world.getBlockState(pos.above()).canBeReplaced()) {
            return null;
        }

        // Always return a non-main block state
        return this.defaultBlockState()
                .setValue(MAIN, false)
                .setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack itemStack) {
        // Call the parent implementation first
        super.setPlacedBy(world, pos, state, placer, itemStack);

        // Place the upper half of the cocoon manually
        BlockPos topPos = pos.above();
        // The top half copies FACING from the placed bottom state. Flag 3 updates neighbours and
        // sends the change to clients.
        world.setBlock(topPos, state.setValue(MAIN, true), 3);
    }

    @Override
    public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
        // The partner half is found from MAIN. For example, breaking the top at y=65 gives bottom
        // y=64, and breaking a bottom at y=64 gives top y=65.
        if (!world.isClientSide) {
            // Determine the bottom position
            BlockPos bottomPos = state.getValue(MAIN) ? pos.below() : pos;
            BlockPos topPos = bottomPos.above();

            // Remove both parts when either is broken
            if (state.getValue(MAIN)) { // If we broke the top part
                // The is(this) check keeps an unrelated block that now sits in the partner's spot
                // from being removed.
                if (world.getBlockState(bottomPos).is(this)) {
                    world.removeBlock(bottomPos, false);
                }
            } else { // If we broke the bottom part
                if (world.getBlockState(topPos).is(this)) {
                    world.removeBlock(topPos, false);
                }
            }
        }
        // The partner is already gone here, and super handles the half the player actually broke.
        return super.playerWillDestroy(world, pos, state, player);
    }

    @Override
    public BlockPos[] getOccupiedPositions(BlockPos mainPos) {
        // Create a temporary state with the FACING property set to a default value
        BlockState tempState = defaultBlockState().setValue(FACING, Direction.NORTH);
        // FACING has no effect on the result, because getOccupiedPositionsWithState always returns
        // mainPos and the block above it.
        return getOccupiedPositionsWithState(null, mainPos, tempState);
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter world, BlockPos pos) {
        // Returning 1.0 means the cocoon is never darkened by ambient-occlusion shading.
        return 1.0f;
    }

    @Override
    public boolean propagatesSkylightDown(BlockState state, BlockGetter world, BlockPos pos) {
        // Skylight passes through the bottom half but is blocked by the top half.
        return !state.getValue(MAIN);
    }

    @Override
    public boolean skipRendering(BlockState state, BlockState adjacentState, Direction direction) {
        // Faces of the bottom half are always skipped, and faces of the top half are skipped
        // wherever they touch another cocoon block.
        if (!state.getValue(MAIN)) return true;

        if (adjacentState.is(this)) {
            return true;
        }

        return super.skipRendering(state, adjacentState, direction);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the top half gets a block entity, which is why every lookup goes through
        // getMainPos.
        return state.getValue(MAIN) ? new YveltalCocoonBlockEntity(pos, state) : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success so the hand swings, and all real work happens on the server.
        if (world.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        BlockPos mainPos = getMainPos(world, pos, state);
        if (mainPos == null) {
            // This only happens when the clicked bottom half has no matching top half above it.
            return InteractionResult.FAIL;
        }

        BlockEntity blockEntity = world.getBlockEntity(mainPos);
        if (blockEntity instanceof YveltalCocoonBlockEntity cocoonBlockEntity) {
            // With an empty hand, a ready cocoon spawns Yveltal. Otherwise the current progress is
            // shown in the action bar. The clicked pos is passed through, and spawnYveltal works
            // out the bottom half again from it.
            if (cocoonBlockEntity.isReady()) {
                spawnYveltal((ServerLevel) world, pos, player);
                return InteractionResult.SUCCESS;
            }
            player.displayClientMessage(
                Component.literal(cocoonBlockEntity.getSoulJarsConsumed() + "/16 soul jars offered")
                    .withStyle(ChatFormatting.DARK_RED), true);
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any item other than a soul jar falls back to default block use.
        if (!stack.is(ModItems.SOUL_JAR)) {
            return super.useItemOn(stack, state, world, pos, player, hand, hit);
        }

        // Client side: consume the interaction without acting on it.
        if (world.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }

        BlockPos mainPos = getMainPos(world, pos, state);
        if (mainPos == null) {
            // A missing top half still consumes the interaction, so the held jar is not used
            // elsewhere.
            return ItemInteractionResult.SUCCESS;
        }

        BlockEntity blockEntity = world.getBlockEntity(mainPos);
        if (blockEntity instanceof YveltalCocoonBlockEntity cocoonBlockEntity) {
            // A cocoon that is already ready spawns Yveltal on any jar click, and no jars are
            // taken.
            if (cocoonBlockEntity.isReady()) {
                spawnYveltal((ServerLevel) world, pos, player);
                return ItemInteractionResult.SUCCESS;
            }

            // The block entity decides how many jars to take from the held stack. A result of zero
            // or less means nothing was taken, so no sound or message follows.
            int consumed = cocoonBlockEntity.consumeSoulJars(player, stack);
            if (consumed <= 0) {
                return ItemInteractionResult.SUCCESS;
            }

            // Feedback only fires server-side, so players get exactly one cue.
            ((ServerLevel) world).playSound(null, mainPos.getX() + 0.5, mainPos.getY() + 0.5, mainPos.getZ() + 0.5,
                    SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.BLOCKS, 1.0F, 0.9f + consumed * 0.02f);
            player.displayClientMessage(
                Component.literal(cocoonBlockEntity.getSoulJarsConsumed() + "/16 soul jars offered")
                    .withStyle(ChatFormatting.DARK_RED), true);

            // Readiness is checked again so the offering that completes the count spawns Yveltal
            // immediately.
            if (cocoonBlockEntity.isReady()) {
                spawnYveltal((ServerLevel) world, pos, player);
            }
            return ItemInteractionResult.SUCCESS;
        }

        return ItemInteractionResult.SUCCESS;
    }

    /**
     * The world and state arguments are not read, so the result is always these two positions.
     */
    public BlockPos[] getOccupiedPositionsWithState(LevelReader world, BlockPos mainPos, BlockState state) {
        // A Yveltal Cocoon occupies only its two vertical blocks
        return new BlockPos[] { mainPos, mainPos.above() }; // Main block and top block
    }

    private void spawnYveltal(ServerLevel world, BlockPos pos, Player player) {
        // The state is read again at pos because pos may be either half.
        BlockPos bottomPos = world.getBlockState(pos).getValue(MAIN) ? pos.below() : pos;
        BlockPos topPos = bottomPos.above();

        // Spawn particles immediately
        LegendaryEffects.spawnYveltalEffect(world, topPos);

        // Schedule removal and entity spawning on the server thread
        world.getServer().execute(() -> {
            world.removeBlock(bottomPos, false);
            world.removeBlock(topPos, false);

            // Shiny chance from config
            boolean isShiny = world.getRandom().nextDouble() < GameplayConfig.regularShinyChance();

            try {
                PokemonProperties properties = new PokemonProperties();
                properties.setSpecies("yveltal");
                properties.setLevel(70);
                if (isShiny) properties.setShiny(true);

                Pokemon pokemon = properties.create();
                Entity entity = null;

                // The code looks for a three-parameter public constructor and calls it with
                // (world, pokemon, entity type). Constructors that throw are skipped silently, and
                // the first one that succeeds is kept. If none succeeds, entity stays null;
                // nothing spawns and no message is sent, although both blocks were already
                // removed.
                for (Constructor<?> ctor : PokemonEntity.class.getConstructors()) {
                    if (ctor.getParameterCount() == 3) {
                        try {
                            entity = (Entity) ctor.newInstance(world, pokemon, CobblemonEntities.POKEMON);
                            break;
                        } catch (Exception ignored) {}
                    }
                }

                if (entity != null) {
                    PokemonEntity pe = (PokemonEntity) entity;
                    // Guarantee at least 3 perfect IVs before the entity is added to the world
                    PerfectIvHelper.enforceAtLeastThreePerfectIvs(pe);
                    // The entity is centred on the top block in x and z and placed at that block's
                    // base height.
                    entity.setPos(topPos.getX() + 0.5, topPos.getY(), topPos.getZ() + 0.5); // Spawn from top block
                    world.addFreshEntity(entity);

                    Component message = isShiny
                        ? Component.literal("Shiny Yveltal has awakened, the harbinger of destruction!").withStyle(ChatFormatting.GOLD)
                        : Component.literal("Yveltal has awakened, the harbinger of destruction!").withStyle(ChatFormatting.RED);

                    // The advancement trigger and quest completion run only for a ServerPlayer,
                    // while the chat message goes to any player.
                    if (player instanceof ServerPlayer sp) {
                        ModTriggers.YVELTAL_SUMMONED.trigger(sp);
                        // Fire quest completion
                        QuestCompletionTracker.complete(sp, "yveltal");
                    }
                    player.sendSystemMessage(message);
                }
            } catch (Exception e) {
                System.err.println("Error spawning Yveltal: " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    private BlockPos getMainPos(Level world, BlockPos pos, BlockState state) {
        // A top half is its own main position. A bottom half at y=64 resolves to y=65 only if that
        // block is this cocoon with MAIN true.
        if (state.getValue(MAIN)) {
            return pos; // This is the top part
        } else {
            BlockPos mainPos = pos.above(); // From bottom, switch to the top
            if (world.getBlockState(mainPos).is(this) && world.getBlockState(mainPos).getValue(MAIN)) {
                return mainPos;
            }
        }
        return null; // Neither part is found
    }

    @Override
    public Optional<BlockPos> findMainBlock(Level world, BlockPos pos, BlockState state) {
        // Delegates unchanged to the superclass lookup.
        return super.findMainBlock(world, pos, state);
    }
}
