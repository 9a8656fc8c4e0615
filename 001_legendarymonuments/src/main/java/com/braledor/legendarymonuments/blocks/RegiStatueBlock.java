/*
 * A two-block-tall statue for six Regi types that, once activated, waits 60 ticks, spawns the
 * matching level-70 Pokémon, hands a tablet to the nearest player, fires advancement triggers and
 * quest completions, then removes itself. Both halves carry the same block state, but the lower
 * half is treated as the real one: interaction, activation and the scheduled tick all move to it,
 * and applyStateToBothHalves copies its state upward. activateStatue is public and is not called
 * anywhere in this class; it flips ACTIVATION and schedules the tick. tick then retries the spawn
 * every 20 ticks until it succeeds, while the break and neighbour handlers keep the two halves
 * paired.
 */
package com.braledor.legendarymonuments.blocks;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.ModelVoxelShapeLoader;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.braledor.legendarymonuments.util.PlayerRewardHelper;

import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RegiStatueBlock extends Block {

    // ---- Types ----

    public enum RegiType implements StringRepresentable {
        /**
         * Each constant holds three strings: the serialized block-state value, the name shown in
         * chat, and the species string passed to PokemonProperties.setSpecies. Block states are
         * stored by their serialized value, so changing the first string changes how statues are
         * read from saved worlds.
         */
        REGIROCK("regirock", "Regirock", "regirock"),
        REGISTEEL("registeel", "Registeel", "registeel"),
        REGICE("regice", "Regice", "regice"),
        REGIELEKI("regieleki", "Regieleki", "regieleki"),
        REGIDRAGO("regidrago", "Regidrago", "regidrago"),
        /**
         * REGIGIGAS has no case of its own in getTabletForRegi, so its reward comes from the
         * default branch.
         */
        REGIGIGAS("regigigas", "Regigigas", "regigigas");

        private final String name;
        private final String displayName;
        private final String pokemonName;

        RegiType(String name, String displayName, String pokemonName) {
            this.name = name;
            this.displayName = displayName;
            this.pokemonName = pokemonName;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getPokemonName() {
            return pokemonName;
        }
    }

    /**
     * Only INACTIVE statues can be activated or open the creative screen; ACTIVATED ones are
     * waiting for the scheduled spawn tick.
     */
    public enum ActivationState implements StringRepresentable {
        INACTIVE("inactive"),
        ACTIVATED("activated");

        private final String name;

        ActivationState(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    // ---- Block state properties ----

    public static final EnumProperty<RegiType> REGI_TYPE = EnumProperty.create("regi_type", RegiType.class);
    public static final EnumProperty<ActivationState> ACTIVATION = EnumProperty.create("activation", ActivationState.class);
    /**
     * Placement sets this to the opposite of the player's horizontal facing, so the statue faces
     * whoever placed it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    // Client-side screen opener; stays null unless the client sets it.
    public static BiConsumer<BlockPos, RegiType> CLIENT_SCREEN_OPENER = null;

    // ---- Hitbox shapes ----
    //
    // The full model is loaded as one shape, shifted up a block, then split into
    // LOWER and UPPER variants by clipping each half to its own block.
    private static final VoxelShape BASE_SHAPE =
            ModelVoxelShapeLoader.load(ResourceLocation.fromNamespaceAndPath(
                    "legendarymonuments",
                    "block/regi_statue_regirock"));
    private static final VoxelShape FULL_SHAPE =
            ModelVoxelShapeLoader.translate(BASE_SHAPE, 0.0, 1.0, 0.0);
    /**
     * The x and z bounds run half a block past each side, so parts of the model that overhang the
     * block sideways stay in the hitbox, while y is limited to the lower block.
     */
    private static final VoxelShape LOWER_SHAPE =
            ModelVoxelShapeLoader.clip(FULL_SHAPE, -0.499, 0.0, -0.499, 1.499, 1.0, 1.499);
    /**
     * Shifting the full shape down one block brings the model's top section into the 0 to 1 range
     * of the upper block's own space, and the same clip then keeps only that section.
     */
    private static final VoxelShape UPPER_SHAPE =
            ModelVoxelShapeLoader.clip(
                    ModelVoxelShapeLoader.translate(FULL_SHAPE, 0.0, -1.0, 0.0),
                    -0.499, 0.0, -0.499, 1.499, 1.0, 1.499
            );

    // ---- Constructor ----

    public RegiStatueBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // Every statue starts as an inactive lower-half Regirock facing north until placement or
        // later state changes set other values.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(REGI_TYPE, RegiType.REGIROCK)
                .setValue(ACTIVATION, ActivationState.INACTIVE)
                .setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER));
    }

    // ---- Block state definition ----

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties must be registered here, because setValue on a property the state
        // does not define throws.
        builder.add(REGI_TYPE, ACTIVATION, FACING, HALF);
    }

    // ---- Block placement ----

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockPos pos = ctx.getClickedPos();
        Level level = ctx.getLevel();
        // Need room to place a top half above
        if (pos.getY() >= level.getMaxBuildHeight() - 1) return null;
        // canBeReplaced(ctx) accepts air or blocks such as grass that placement may overwrite, so
        // the upper half never replaces a solid block.
        if (!level.getBlockState(pos.above()).canBeReplaced(ctx)) return null;
        return this.defaultBlockState()
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite())
                .setValue(HALF, DoubleBlockHalf.LOWER);
    }

    /**
     * This runs only after getStateForPlacement approved the space above. Flag 3 updates
     * neighbours and sends the change to clients, and the new upper half copies type, activation
     * and facing from the lower half.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
    }

    // ---- Rotation ----

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING changes, so rotated structures keep the statue's type, activation and half.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    // ---- Shapes ----

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // The precomputed half-shape is rotated by FACING on every call rather than being cached
        // per direction.
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            return ModelVoxelShapeLoader.rotateHorizontal(UPPER_SHAPE, state.getValue(FACING));
        }
        return ModelVoxelShapeLoader.rotateHorizontal(LOWER_SHAPE, state.getValue(FACING));
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Collision uses the outline shape, so players collide with the same model-shaped box they
        // can target.
        return getShape(state, world, pos, context);
    }

    // ---- Double-block placement rules ----

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                  LevelAccessor world, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.getValue(HALF);
        // Horizontal neighbours use the default handling; a vertical update from the partner's side
        // keeps this half only when that block is the matching half of this statue, and one from
        // the other side is ignored.
        if (direction.getAxis() != Direction.Axis.Y) {
            return super.updateShape(state, direction, neighborState, world, pos, neighborPos);
        }
        // Example: when the block above a lower half turns to air, the UP update fails the check
        // and the lower half becomes air too. A DOWN update is always ignored, so the lower half
        // needs no support beneath it.
        if (half == DoubleBlockHalf.LOWER) {
            return direction != Direction.UP || (neighborState.is(this)
                    && neighborState.getValue(HALF) == DoubleBlockHalf.UPPER)
                    ? state : Blocks.AIR.defaultBlockState();
        } else {
            return direction != Direction.DOWN || (neighborState.is(this)
                    && neighborState.getValue(HALF) == DoubleBlockHalf.LOWER)
                    ? state : Blocks.AIR.defaultBlockState();
        }
    }

    // ---- Interaction ----

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos,
                                   Player player, BlockHitResult hit) {
        // Always operate on the lower half
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            // The state is read again from the world because the lower half's state is the one
            // that counts for activation and type.
            pos = pos.below();
            state = world.getBlockState(pos);
        }
        // Client: creative players open the statue screen.
        if (world.isClientSide && player.isCreative()
                && state.getValue(ACTIVATION) == ActivationState.INACTIVE
                && CLIENT_SCREEN_OPENER != null) {
            // This runs on the client only. The server does nothing here, so right-clicking never
            // activates the statue.
            CLIENT_SCREEN_OPENER.accept(pos, state.getValue(REGI_TYPE));
        }
        // SUCCESS is returned in every case, so the click is consumed even when no screen opens.
        return InteractionResult.SUCCESS;
    }

    public void activateStatue(Level world, BlockPos pos, BlockState state) {
        // Normalize to lower half
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            pos = pos.below();
            state = world.getBlockState(pos);
        }
        // The INACTIVE check makes repeated calls harmless: a statue already counting down gets no
        // extra scheduled tick.
        if (state.getValue(ACTIVATION) == ActivationState.INACTIVE) {
            BlockState activatedLower = state
                    .setValue(ACTIVATION, ActivationState.ACTIVATED)
                    .setValue(HALF, DoubleBlockHalf.LOWER); // already LOWER; normalise
            // Writing through applyStateToBothHalves keeps the upper half's ACTIVATION in step, so
            // its later updateShape checks still see a matching partner.
            applyStateToBothHalves(world, pos, activatedLower);
            // Schedule a block tick 3 seconds (60 ticks) from now
            world.scheduleTick(pos, this, 60);
        }
    }

    /**
     * The lower half is written first. The upper half is rewritten only if the block above is
     * still this statue, so an unrelated block there is never overwritten.
     */
    public void applyStateToBothHalves(Level world, BlockPos lowerPos, BlockState lowerState) {
        BlockState normalizedLower = lowerState.setValue(HALF, DoubleBlockHalf.LOWER);
        BlockState upperState = normalizedLower.setValue(HALF, DoubleBlockHalf.UPPER);
        world.setBlockAndUpdate(lowerPos, normalizedLower);

        if (world.getBlockState(lowerPos.above()).is(this)) {
            world.setBlockAndUpdate(lowerPos.above(), upperState);
        }
    }

    // ---- Scheduled tick: spawn Pokémon after 3-second delay ----

    @Override
    public void tick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
        // Ticks are scheduled on the lower position only, and a statue that is no longer ACTIVATED
        // has nothing to spawn.
        if (state.getValue(HALF) != DoubleBlockHalf.LOWER) return;
        if (state.getValue(ACTIVATION) != ActivationState.ACTIVATED) return;

        RegiType regiType = state.getValue(REGI_TYPE);
        // Retry a second later if the spawn failed
        if (!spawnRegiAndBreak(world, pos, regiType)) {
            // The state stays ACTIVATED after a failure, so the statue keeps retrying every 20
            // ticks until a spawn succeeds or the block is removed.
            world.scheduleTick(pos, this, 20);
        }
    }

    // ---- Break ----

    @Override
    public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
        DoubleBlockHalf half = state.getValue(HALF);
        BlockPos otherPos = half == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        BlockState otherState = world.getBlockState(otherPos);
        if (otherState.is(this) && otherState.getValue(HALF) != half) {
            // Flag 35 is 1 + 2 + 32: notify neighbours, send to clients, and drop no items from
            // the partner half.
            world.setBlock(otherPos, Blocks.AIR.defaultBlockState(), 35);
        }
        return super.playerWillDestroy(world, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level world, BlockPos pos,
                               BlockState newState, boolean isMoving) {
        // This runs only when the block itself is replaced. State-only changes such as activation
        // through setBlockAndUpdate keep the same block, so the partner half is not erased then.
        if (!state.is(newState.getBlock())) {
            DoubleBlockHalf half = state.getValue(HALF);
            BlockPos otherPos = half == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
            BlockState otherState = world.getBlockState(otherPos);
            if (otherState.is(this) && otherState.getValue(HALF) != half) {
                world.setBlock(otherPos, Blocks.AIR.defaultBlockState(), 35);
            }
        }
        super.onRemove(state, world, pos, newState, isMoving);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader world, BlockPos pos) {
        // The lower half always survives. The upper half survives only with a matching lower half
        // directly beneath it.
        if (state.getValue(HALF) == DoubleBlockHalf.LOWER) return true;
        // Upper half: check block below
        BlockState lowerState = world.getBlockState(pos.below());
        return lowerState.is(this) && lowerState.getValue(HALF) == DoubleBlockHalf.LOWER;
    }

    // ---- Spawn logic ----

    private boolean spawnRegiAndBreak(ServerLevel world, BlockPos pos, RegiType regiType) {
        // The shiny roll happens on each attempt, so every retry rolls again. With a chance of
        // 0.01, about 1 spawn in 100 is shiny.
        boolean isShiny = world.random.nextDouble() < GameplayConfig.regularShinyChance();
        String pokemonName = regiType.getPokemonName();

        try {
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies(pokemonName);
            properties.setLevel(70);
            
            if (isShiny) {
                properties.setShiny(true);
            }
            
            Pokemon pokemon = properties.create();

            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            // A null entity counts as a failed attempt, and tick reschedules it.
            if (entity == null) return false;

            // IVs are adjusted before the entity enters the world, so the spawned Pokémon already
            // has at least three perfect IVs.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            if (!CobblemonSpawnHelper.moveToAndSpawn(world, entity,
                pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f)) {
                LegendaryMonuments.LOGGER.warn(
                    "Server rejected {} statue encounter spawn at {}; retrying",
                    pokemonName, pos);
                // Returning before any reward step means a rejected spawn gives no tablet or
                // advancement, and the next retry starts cleanly.
                return false;
            }

            // Give tablet to nearest player, or drop at location
            giveTabletToNearestPlayerOrDrop(world, pos, regiType);

            // Rewards and triggers happen before the block is destroyed, while pos still names the
            // statue's location.
            triggerRegiAdvancement(world, pos, regiType);

            // Remove the statue without drops; the upper half follows through the neighbor update.
            world.destroyBlock(pos, false);

            world.players().forEach(player -> {
                // A squared distance of 100 is 10 blocks, measured from the block's corner rather
                // than its centre.
                if (player.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) <= 100.0) {
                    Component message;
                    if (isShiny) {
                        message = Component.literal("A shiny " + regiType.getDisplayName() + " has awakened!")
                                .withStyle(ChatFormatting.GOLD);
                    } else {
                        message = Component.literal(regiType.getDisplayName() + " has awakened!")
                                .withStyle(ChatFormatting.LIGHT_PURPLE);
                    }
                    player.sendSystemMessage(message);
                }
            });

            return true;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error(
                    "Error spawning {} statue encounter at {}; retrying",
                    pokemonName, pos, e);
            // Any exception in spawning or rewarding is logged and treated like a failed attempt,
            // so tick schedules another try.
            return false;
        }
    }

    private void triggerRegiAdvancement(ServerLevel world, BlockPos pos, RegiType regiType) {
        // Only server players within 16 blocks (256 squared) get the trigger and quest completion.
        // The radius is wider than the 10-block chat message.
        for (Player entity : world.players()) {
            if (entity instanceof ServerPlayer sp
                    && entity.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) <= 256.0) {
                switch (regiType) {
                    // The quest id passed for each type matches that type's serialized name.
                    case REGIROCK   -> { ModTriggers.REGIROCK_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "regirock"); }
                    case REGISTEEL  -> { ModTriggers.REGISTEEL_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "registeel"); }
                    case REGICE     -> { ModTriggers.REGICE_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "regice"); }
                    case REGIELEKI  -> { ModTriggers.REGIELEKI_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "regieleki"); }
                    case REGIDRAGO  -> { ModTriggers.REGIDRAGO_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "regidrago"); }
                    case REGIGIGAS  -> { ModTriggers.REGIGIGAS_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "regigigas"); }
                }
            }
        }
    }

    /**
     * The search measures from the block's centre and keeps the closest player within 16 blocks.
     * Because the comparison is strict, the first player in world.players() wins a tie.
     */
    private void giveTabletToNearestPlayerOrDrop(ServerLevel world, BlockPos pos, RegiType regiType) {
        ItemStack tablet = getTabletForRegi(regiType);
        // An empty or missing stack means there is no reward, so the method exits without dropping
        // anything.
        if (tablet == null || tablet.isEmpty()) return;

        Player nearest = null;
        double nearestDistSq = Double.MAX_VALUE;
        double radiusSq = 16.0 * 16.0;

        for (Player p : world.players()) {
            double dSq = p.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            if (dSq <= radiusSq && dSq < nearestDistSq) {
                nearestDistSq = dSq;
                nearest = p;
            }
        }

        if (nearest != null) {
            PlayerRewardHelper.giveItemOrDrop(nearest, tablet);
        } else {
            // With no player in range, the tablet drops one block above the lower half, at the
            // height of the removed upper half.
            ItemEntity drop = new ItemEntity(
                    world, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, tablet);
            world.addFreshEntity(drop);
        }
    }

    private ItemStack getTabletForRegi(RegiType regiType) {
        return switch (regiType) {
            case REGIROCK  -> new ItemStack(ModItems.REGIROCK_TABLET);
            case REGISTEEL -> new ItemStack(ModItems.REGISTEEL_TABLET);
            case REGICE    -> new ItemStack(ModItems.REGICE_TABLET);
            case REGIELEKI -> new ItemStack(ModItems.REGIELEKI_TABLET);
            case REGIDRAGO -> new ItemStack(ModItems.REGIDRAGO_TABLET);
            // The default branch covers REGIGIGAS, the only constant without an explicit case.
            default        -> new ItemStack(ModItems.TITAN_CORE);
        };
    }
}
