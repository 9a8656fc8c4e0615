/*
 * Defines a 3x3 multi-block shrine that spends a player's collected progress to summon a level 50
 * Cobblemon Pokemon. On the server, useWithoutItem finds the main block from whichever part was
 * clicked and compares the player's ShrineTracker progress for this shrine's type with the
 * required amount. When there is enough, it calls spawnPokemon, lowers the progress, plays an
 * explosion effect, and then clears shrine blocks and bedrock within 10 blocks, in that order. The
 * footprint is turned by the FACING state. Each block instance holds one ShrineType, which picks
 * the species, text colours, sound, particles and advancement.
 */
package com.braledor.legendarymonuments.blocks.collecting;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.MultiBlockBase;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.tracking.ShrineTracker;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.mojang.serialization.MapCodec;

import java.lang.reflect.Constructor;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ShrineBlock extends MultiBlockBase {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    private static final VoxelShape SHAPE = Shapes.block();

    /**
     * Each constant holds a display name, a Cobblemon species id and the colours for the summon
     * message. normalColor is used for a regular summon and shinyColor for a shiny one.
     */
    public enum ShrineType {
        FIRESCOURGE("Firescourge", "chiyu", ChatFormatting.RED, ChatFormatting.GOLD),
        GRASSWITHER("Grasswither", "wochien", ChatFormatting.GREEN, ChatFormatting.GOLD),
        ICEREND("Icerend", "chienpao", ChatFormatting.AQUA, ChatFormatting.GOLD),
        GROUNDBLIGHT("Groundblight", "tinglu", ChatFormatting.YELLOW, ChatFormatting.GOLD);

        private final String displayName;
        private final String pokemonSpecies;
        private final ChatFormatting normalColor;
        private final ChatFormatting shinyColor;

        ShrineType(String displayName, String pokemonSpecies, ChatFormatting normalColor, ChatFormatting shinyColor) {
            this.displayName = displayName;
            this.pokemonSpecies = pokemonSpecies;
            this.normalColor = normalColor;
            this.shinyColor = shinyColor;
        }

        public String getDisplayName() { return displayName; }

        public String getPokemonSpecies() { return pokemonSpecies; }

        public ChatFormatting getNormalColor() { return normalColor; }

        public ChatFormatting getShinyColor() { return shinyColor; }

        /**
         * Maps each constant to the ShrineTracker constant with the same name, so progress is
         * stored under the matching tracker key.
         */
        public ShrineTracker.ShrineType toTrackerType() {
            return switch (this) {
                case FIRESCOURGE -> ShrineTracker.ShrineType.FIRESCOURGE;
                case GRASSWITHER -> ShrineTracker.ShrineType.GRASSWITHER;
                case ICEREND -> ShrineTracker.ShrineType.ICEREND;
                case GROUNDBLIGHT -> ShrineTracker.ShrineType.GROUNDBLIGHT;
            };
        }
    }

    /**
     * Fixed per block instance. It decides which progress counter is read and spent and which
     * species is summoned.
     */
    private final ShrineType shrineType;

    public ShrineBlock(ShrineType shrineType, Properties properties) {
        // noOcclusion stops the full-cube shape from hiding the faces of neighbouring blocks. The
        // default state is the main part facing north.
        super(properties.noOcclusion());
        this.shrineType = shrineType;
        registerDefaultState(stateDefinition.any()
                .setValue(MAIN, true)
                .setValue(FACING, Direction.NORTH));
    }

    public ShrineType getShrineType() {
        return shrineType;
    }

    @Override
    public MapCodec<ShrineBlock> codec() {
        // The factory captures this instance's shrineType, so a decoded block keeps the type of
        // the block that made the codec.
        return simpleCodec(props -> new ShrineBlock(shrineType, props));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // MAIN is not added here but is set in every state this class builds, so it has to come
        // from the parent definition. FACING is appended to it.
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the placer: a player looking north places a shrine with FACING south.
        return defaultBlockState()
                .setValue(MAIN, true)
                .setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    // ── Occupied positions ────────────────────────────────────────────────────

    /** Uses the default state, which faces North. */
    @Override
    public BlockPos[] getOccupiedPositions(BlockPos mainPos) {
        // No world is passed. The default state has FACING, so the state branch gives the north
        // layout.
        return getOccupiedPositionsWithState(null, mainPos, defaultBlockState());
    }

    /**
     * 3x3 footprint: the main block with one neighbour on each side across the facing,
     * plus the blocks directly above and below each of those three.
     */
    public BlockPos[] getOccupiedPositionsWithState(
            LevelReader world, BlockPos mainPos, BlockState state
    ) {
        // Slot order: 0 is the main block, 1-2 are the sides, 3-5 are above slots 0-2 and 6-8 are
        // below them.
        BlockPos[] positions = new BlockPos[9];

        // NORTH is the fallback when neither the given state nor a Level at mainPos has a FACING
        // value.
        Direction facing = Direction.NORTH;
        if (state != null && state.hasProperty(FACING)) {
            facing = state.getValue(FACING);
        } else if (world instanceof Level level) {
            BlockState worldState = level.getBlockState(mainPos);
            if (worldState.hasProperty(FACING)) facing = worldState.getValue(FACING);
        }

        // 0: Main block (the anchor)
        positions[0] = mainPos;

        // Row 1: Width (sideways to the facing)
        // If facing NORTH, X- is West and X+ is East.
        if (facing == Direction.NORTH) {
            // Sides lie across the facing. For example, a main block at (0,64,0) facing EAST gives
            // slot 1 at (0,64,-1) and slot 2 at (0,64,1). SOUTH and WEST swap the order of their
            // axis.
            positions[1] = mainPos.west();
            positions[2] = mainPos.east();
        } else if (facing == Direction.SOUTH) {
            positions[1] = mainPos.east();
            positions[2] = mainPos.west();
        } else if (facing == Direction.EAST) {
            positions[1] = mainPos.north();
            positions[2] = mainPos.south();
        } else { // WEST
            positions[1] = mainPos.south();
            positions[2] = mainPos.north();
        }

        // Row 2: Top Floor
        positions[3] = mainPos.above();
        // Slots 4-5 and 7-8 are built from slots 1-2, so the side branch must run first.
        positions[4] = positions[1].above();
        positions[5] = positions[2].above();

        // Row 3: Bottom Floor
        positions[6] = mainPos.below();
        positions[7] = positions[1].below();
        positions[8] = positions[2].below();

        return positions;
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Every part, main or not, gives a full-cube outline.
        return SHAPE;
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter world, BlockPos pos) {
        // A brightness of 1.0 keeps the shrine from being darkened by ambient occlusion.
        return 1.0f;
    }

    @Override
    public boolean skipRendering(BlockState state, BlockState adjacentState, Direction direction) {
        // Non-main parts hide every face, so only the main part's faces can draw.
        if (!state.getValue(MAIN)) return true;
        // A face touching any other ShrineBlock is hidden, whatever its type.
        if (adjacentState.is(this)) return true;
        return super.skipRendering(state, adjacentState, direction);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns. MAIN is unchanged, so the footprint recomputed from the new facing
        // rotates with it.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Turns the mirror into the rotation that matches the current facing, then applies it
        // through state.rotate, which reaches this block's rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    public InteractionResult useWithoutItem(
            BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit
    ) {
        // The client reports success without changing anything. Progress, spawning and block
        // removal happen only on the server.
        if (world.isClientSide()) return InteractionResult.SUCCESS;

        BlockPos mainPos;
        // If no main block is found for a side part, the use fails and no progress is read.
        if (state.getValue(MAIN)) {
            mainPos = pos;
        } else {
            Optional<BlockPos> optMainPos = findMainBlock(world, pos, state);
            if (optMainPos.isEmpty()) return InteractionResult.FAIL;
            mainPos = optMainPos.get();
        }

        int progress = ShrineTracker.getProgress(player, shrineType.toTrackerType());
        int required = ShrineTracker.required(shrineType.toTrackerType());

        // Only the required amount is spent, so any surplus stays. For example, with 10 progress
        // and 8 required, 2 remain for the next summon.
        if (progress >= required) {
            // spawnPokemon catches its own exceptions, so the progress update and cleanup below
            // run whether or not an entity appeared.
            spawnPokemon((ServerLevel) world, mainPos, player, shrineType);
            // Consume cost: reduce progress by required amount
            ShrineTracker.setProgress(player, shrineType.toTrackerType(), progress - required);
            createParticleExplosion((ServerLevel) world, mainPos);
            // The radius covers the center, so this shrine's own blocks are removed along with any
            // other ShrineBlock of any type within 10 blocks.
            destroyNearbyShrines((ServerLevel) world, mainPos, 10);
            destroyNearbyBedrock((ServerLevel) world, mainPos, 10);
        } else {
            // The true flag shows the text above the hotbar instead of in chat.
            player.displayClientMessage(
                    Component.literal("You need to collect more power from "
                                    + shrineType.getDisplayName() + " stakes. Current progress: "
                                    + progress + "/" + required)
                            .withStyle(ChatFormatting.GOLD), true
            );
        }
        return InteractionResult.SUCCESS;
    }

    // ── Spawn ─────────────────────────────────────────────────────────────────

    private void spawnPokemon(ServerLevel world, BlockPos pos, Player player, ShrineType type) {
        SoundEvent sound = switch (type) {
            case FIRESCOURGE  -> SoundEvents.BLAZE_SHOOT;
            case GRASSWITHER  -> SoundEvents.GRASS_BREAK;
            case ICEREND      -> SoundEvents.GLASS_BREAK;
            case GROUNDBLIGHT -> SoundEvents.GRAVEL_BREAK;
        };

        // Passing a null player sends the sound to everyone nearby, including the user.
        world.playSound(null,
                pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5,
                sound, SoundSource.BLOCKS, 1.0f, 0.8f);

        SimpleParticleType particle = switch (type) {
            case FIRESCOURGE  -> ParticleTypes.FLAME;
            case GRASSWITHER  -> ParticleTypes.HAPPY_VILLAGER;
            case ICEREND      -> ParticleTypes.SNOWFLAKE;
            case GROUNDBLIGHT -> ParticleTypes.ASH;
        };
        // Spreads 100 particles over a box 3 wide and 3 tall, starting one block up. With count 0,
        // each offset scaled by 0.1 becomes the particle's velocity, so particles drift outward
        // from the center.
        for (int i = 0; i < 100; i++) {
            double ox = world.random.nextDouble() * 3.0 - 1.5;
            double oy = world.random.nextDouble() * 3.0;
            double oz = world.random.nextDouble() * 3.0 - 1.5;
            world.sendParticles(particle,
                    pos.getX() + 0.5 + ox, pos.getY() + 1.0 + oy, pos.getZ() + 0.5 + oz,
                    0, ox * 0.1, oy * 0.1, oz * 0.1, 1.0);
        }

        // Compares a uniform draw in [0,1) with the configured chance. A chance of 0.01 gives
        // about one shiny summon per hundred.
        boolean isShiny = world.getRandom().nextDouble() < GameplayConfig.regularShinyChance();
        try {
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies(type.getPokemonSpecies());
            properties.setLevel(50);
            if (isShiny) properties.setShiny(true);

            Pokemon pokemon = properties.create();
            BlockPos spawnPos = pos.above();
            // Returns null if no constructor succeeds. Then nothing is added to the world, but the
            // summon message and advancement below still go out.
            Entity entity = spawnPokemonViaReflection(world, pokemon);
            if (entity != null) {
                PokemonEntity pokemonEntity = (PokemonEntity) entity;
                // The IVs are adjusted before the entity joins the world.
                PerfectIvHelper.enforceAtLeastThreePerfectIvs(pokemonEntity);
                // Centres the entity on the block above the main part.
                entity.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
                world.addFreshEntity(entity);
            }

            // Capitalises only the first letter of the species id, so "chiyu" becomes "Chiyu".
            String n = type.getPokemonSpecies().substring(0, 1).toUpperCase()
                    + type.getPokemonSpecies().substring(1);
            Component message = isShiny
                    ? Component.literal("The " + type.getDisplayName() + " Shrine has summoned a SHINY " + n + "!")
                    .withStyle(type.getShinyColor(), ChatFormatting.BOLD)
                    : Component.literal("The " + type.getDisplayName() + " Shrine has summoned a " + n + "!")
                    .withStyle(type.getNormalColor(), ChatFormatting.BOLD);
            // The advancement and quest completion need a ServerPlayer and are skipped for other
            // Player types.
            if (player instanceof ServerPlayer sp) triggerAdvancement(sp, type);
            player.sendSystemMessage(message);

        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            LegendaryMonuments.LOGGER.error("Error spawning {} : {}", type.getPokemonSpecies(), e.getMessage());
        }
    }

    /**
     * Each type fires its own advancement trigger and marks its own quest key complete for this
     * player.
     */
    private void triggerAdvancement(ServerPlayer player, ShrineType type) {
        switch (type) {
            case FIRESCOURGE  -> { ModTriggers.CHI_YU_SUMMONED.trigger(player); QuestCompletionTracker.complete(player, "chi_yu"); }
            case GRASSWITHER  -> { ModTriggers.WO_CHIEN_SUMMONED.trigger(player); QuestCompletionTracker.complete(player, "wo_chien"); }
            case ICEREND      -> { ModTriggers.CHIEN_PAO_SUMMONED.trigger(player); QuestCompletionTracker.complete(player, "chien_pao"); }
            case GROUNDBLIGHT -> { ModTriggers.TING_LU_SUMMONED.trigger(player); QuestCompletionTracker.complete(player, "ting_lu"); }
        }
    }

    /**
     * Tries every public PokemonEntity constructor with three parameters, passing world, Pokemon
     * and the Cobblemon POKEMON entity type. The first one that succeeds is returned, and a
     * failing one moves on to the next.
     */
    private static Entity spawnPokemonViaReflection(
            ServerLevel world, Pokemon pokemon
    ) {
        try {
            for (Constructor<?> ctor : PokemonEntity.class.getConstructors()) {
                if (ctor.getParameterCount() == 3) {
                    try {
                        return (Entity) ctor.newInstance(world, pokemon, CobblemonEntities.POKEMON);
                    } catch (Exception ignored) {}
                }
            }
            return null;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to spawn Pokemon via reflection", e);
            return null;
        }
    }

    protected void destroyNearbyBedrock(ServerLevel world, BlockPos center, int radius) {
        // Scans a cube of side 2*radius+1, clamped to the world's build limits. A radius of 10
        // checks up to 21*21*21 = 9261 positions.
        int minY = Math.max(world.getMinBuildHeight(), center.getY() - radius);
        int maxY = Math.min(world.getMaxBuildHeight() - 1, center.getY() + radius);
        for (int x = center.getX() - radius; x <= center.getX() + radius; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = center.getZ() - radius; z <= center.getZ() + radius; z++) {
                    BlockPos bp = new BlockPos(x, y, z);
                    if (world.getBlockState(bp).is(Blocks.BEDROCK)) {
                        // Flag 3 triggers neighbour updates and sends the change to clients.
                        world.setBlock(bp, Blocks.AIR.defaultBlockState(), 3);
                    }
                }
            }
        }
    }

    protected void destroyNearbyShrines(ServerLevel world, BlockPos center, int radius) {
        int minY = Math.max(world.getMinBuildHeight(), center.getY() - radius);
        int maxY = Math.min(world.getMaxBuildHeight() - 1, center.getY() + radius);
        for (int x = center.getX() - radius; x <= center.getX() + radius; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = center.getZ() - radius; z <= center.getZ() + radius; z++) {
                    BlockPos bp = new BlockPos(x, y, z);
                    // The instanceof check matches every shrine type. removeBlock with false marks
                    // it as an ordinary removal, not a piston move.
                    if (world.getBlockState(bp).getBlock() instanceof ShrineBlock) {
                        world.removeBlock(bp, false);
                    }
                }
            }
        }
    }

    protected void createParticleExplosion(ServerLevel world, BlockPos centerPos) {
        world.playSound(null,
                centerPos.getX() + 0.5, centerPos.getY() + 1.5, centerPos.getZ() + 0.5,
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.0f, 1.0f);

        // Runs the particle command quietly at the shrine's center. force sends the explosion
        // particles to players whatever their particle setting.
        world.getServer().getCommands().performPrefixedCommand(
                world.getServer().createCommandSourceStack()
                        .withLevel(world)
                        .withPosition(new Vec3(centerPos.getX() + 0.5, centerPos.getY() + 1.5, centerPos.getZ() + 0.5))
                        .withSuppressedOutput(),
                "particle minecraft:explosion ~ ~ ~ 2 2 2 0.1 10 force"
        );

        // 50 smoke particles in a 4x4x4 box. As in spawnPokemon, count 0 turns the scaled offsets
        // into velocity, with a slightly stronger upward push.
        for (int i = 0; i < 50; i++) {
            double ox = world.random.nextDouble() * 4.0 - 2.0;
            double oy = world.random.nextDouble() * 4.0;
            double oz = world.random.nextDouble() * 4.0 - 2.0;
            world.sendParticles(ParticleTypes.LARGE_SMOKE,
                    centerPos.getX() + 0.5 + ox, centerPos.getY() + 1.0 + oy, centerPos.getZ() + 0.5 + oz,
                    0, ox * 0.1, oy * 0.15, oz * 0.1, 1.0);
        }
    }
}
