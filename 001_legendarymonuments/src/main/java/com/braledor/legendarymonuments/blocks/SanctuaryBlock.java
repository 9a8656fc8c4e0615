/*
 * Makes a two-block-tall block that guards a cylinder of space around itself against explosions,
 * block placing, block breaking and mob spawning. Each dimension has its own static in-memory map
 * from the lower half's position to a mutable SanctuaryData record. Placing, using and
 * player-breaking the block keep that map, the lower half's block entity and the ACTIVE state of
 * both halves in step. The static is...Blocked methods are the queries: each finds the world's map
 * and scans it for an active entry that covers the position with the matching flag on. Stale
 * entries are pruned lazily, at most once a minute, during a scan.
 */
package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.blocks.entity.SanctuaryBlockEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class SanctuaryBlock extends BaseEntityBlock {
   public static final DirectionProperty FACING;
   public static final EnumProperty<DoubleBlockHalf> HALF;
   public static final BooleanProperty ACTIVE;
   /**
    * Starting value for both radii of every SanctuaryData built with the no-argument constructor.
    */
   private static final int DEFAULT_RADIUS = 50;
   /**
    * Full cube; getShape joins it with a copy shifted one block up or down, so each half outlines
    * both blocks.
    */
   private static final VoxelShape SHAPE;
   /**
    * Keyed by the string from getDimensionKey; static, so all block instances and both logical
    * sides share it, and it is emptied only by clearRuntimeCaches.
    */
   private static final Map<String, SanctuaryCache> DIMENSION_CACHES;

    /**
     * One dimension's sanctuaries, keyed by the lower-half position, because only the lower half
     * has a block entity and gets registered.
     */
    private static class SanctuaryCache {
        private final Map<BlockPos, SanctuaryData> sanctuaries = new ConcurrentHashMap<>();
        /**
         * Millisecond time of the last prune; isProtected compares it with CLEANUP_INTERVAL.
         */
        private volatile long lastCleanup = System.currentTimeMillis();
        private static final long CLEANUP_INTERVAL = 60000;

        public void add(BlockPos pos, SanctuaryData data) { sanctuaries.put(pos, data); }
        public void remove(BlockPos pos) { sanctuaries.remove(pos); }
        public SanctuaryData get(BlockPos pos) { return sanctuaries.get(pos); }

        /**
         * Cost grows with the number of entries, because the method walks all of them until one
         * matches. A cheap cube test using the larger radius rejects far entries before the exact
         * cylinder test in isWithinRadius; inactive entries and disabled flags never protect.
         */
        public boolean isProtected(net.minecraft.world.level.Level world, BlockPos pos, ProtectionType type) {
            long now = System.currentTimeMillis();
            if (now - lastCleanup > CLEANUP_INTERVAL) {
                cleanup(world);
                lastCleanup = now;
            }

            for (Map.Entry<BlockPos, SanctuaryData> entry : sanctuaries.entrySet()) {
                SanctuaryData data = entry.getValue();
                if (!data.active) continue;

                BlockPos sanctuaryPos = entry.getKey();
                // The cube of side 2*max encloses the cylinder, since neither radius exceeds max,
                // so this test never rejects a position the exact test would accept.
                int maxRadius = Math.max(data.horizontalRadius, data.verticalRadius);
                if (Math.abs(pos.getX() - sanctuaryPos.getX()) <= maxRadius &&
                        Math.abs(pos.getZ() - sanctuaryPos.getZ()) <= maxRadius &&
                        Math.abs(pos.getY() - sanctuaryPos.getY()) <= maxRadius) {
                    if (isProtectionEnabled(data, type) &&
                            isWithinRadius(pos, sanctuaryPos, data.horizontalRadius, data.verticalRadius)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * The switch names all four ProtectionType constants, so it is exhaustive and needs no
         * default.
         */
        private boolean isProtectionEnabled(SanctuaryData data, ProtectionType type) {
            return switch (type) {
                case EXPLOSION -> data.explosionProtection;
                case BLOCK_PLACE -> data.blockPlacement;
                case BLOCK_BREAK -> data.blockBreaking;
                case MOB_SPAWN -> data.mobSpawning;
            };
        }

        // Drops entries whose loaded position no longer holds the lower half of a sanctuary
        private void cleanup(Level world) {
            // Entries in unloaded chunks are kept (false), so far-away sanctuaries survive. A
            // loaded position is dropped once it holds anything other than this block's lower
            // half.
            sanctuaries.entrySet().removeIf(entry -> {
                BlockPos pos = entry.getKey();
                if (!world.hasChunkAt(pos)) return false;
                BlockState state = world.getBlockState(pos);
                if (!(state.getBlock() instanceof SanctuaryBlock)) return true;
                if (!state.hasProperty(HALF)) return true;
                return state.getValue(HALF) != DoubleBlockHalf.LOWER;
            });
        }
    }

    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Returns null, which refuses placement, on the top build row or when the space above cannot
     * be replaced, so the upper half always has room. The block faces the placer's horizontal
     * direction and starts active.
     */
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockPos blockPos = ctx.getClickedPos();
        Level world = ctx.getLevel();
        return blockPos.getY() < world.getMaxBuildHeight() - 1 && world.getBlockState(blockPos.above()).canBeReplaced(ctx) ? this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection()).setValue(HALF, DoubleBlockHalf.LOWER).setValue(ACTIVE, true) : null;
    }

    /**
     * The upper half is written with flag 3 (neighbour update and client sync). On the server, a
     * new default record (all protections on, radius 50) replaces any entry at this position and
     * is copied into the block entity. 50 END_ROD particles spread half a radius, 25 blocks, each
     * way.
     */
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack itemStack) {
        BlockPos blockPos = pos.above();
        world.setBlock(blockPos, state.setValue(HALF, DoubleBlockHalf.UPPER), 3);

        if (!world.isClientSide && state.getValue(HALF) == DoubleBlockHalf.LOWER) {
            String dimKey = getDimensionKey(world);
            SanctuaryCache cache = DIMENSION_CACHES.computeIfAbsent(dimKey, k -> new SanctuaryCache());

            SanctuaryData data = new SanctuaryData();
            data.dimensionKey = dimKey;
            cache.add(pos, data);

            net.minecraft.world.level.block.entity.BlockEntity be = world.getBlockEntity(pos);
            if (be instanceof SanctuaryBlockEntity sbe) {
                sbe.fromData(data);
                sbe.setChanged();
            }

            if (world instanceof net.minecraft.server.level.ServerLevel serverWorld) {
                serverWorld.sendParticles(
                        net.minecraft.core.particles.ParticleTypes.END_ROD,
                        pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5,
                        50, data.horizontalRadius / 2.0, 0.5, data.horizontalRadius / 2.0, 0.02
                );
            }
        }
    }

    /**
     * The upper half lives only while this block's lower half sits directly below it, so it pops
     * when the lower half goes; the lower half uses the normal rule.
     */
    public boolean canSurvive(BlockState state, LevelReader world, BlockPos pos) {
        if (state.getValue(HALF) != DoubleBlockHalf.LOWER) {
            BlockState blockState = world.getBlockState(pos.below());
            return blockState.is(this) && blockState.getValue(HALF) == DoubleBlockHalf.LOWER;
        } else {
            return super.canSurvive(state, world, pos);
        }
    }

    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        DoubleBlockHalf half = state.getValue(HALF);
        if (half == DoubleBlockHalf.LOWER) {
            return Shapes.or(SHAPE, SHAPE.move(0.0, 1.0, 0.0));
        } else {
            return Shapes.or(SHAPE, SHAPE.move(0.0, -1.0, 0.0));
        }
    }

    /**
     * Breaking either half clears the other with flags 7 and fires a level event for it. The map
     * entry is keyed by the lower position, so that position is derived from whichever half was
     * hit. Entries removed by other means wait for cleanup.
     */
    public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
        DoubleBlockHalf half = state.getValue(HALF);
        BlockPos otherHalfPos = (half == DoubleBlockHalf.LOWER) ? pos.above() : pos.below();
        BlockState otherHalfState = world.getBlockState(otherHalfPos);
        if (otherHalfState.is(this) && otherHalfState.getValue(HALF) != half) {
            world.setBlock(otherHalfPos, Blocks.AIR.defaultBlockState(), 7);
            world.levelEvent(player, 2001, otherHalfPos, Block.getId(otherHalfState));
            Block.getId(otherHalfState);
        }

        if (!world.isClientSide) {
            BlockPos lowerPos = half == DoubleBlockHalf.LOWER ? pos : pos.below();
            String dimKey = getDimensionKey(world);
            SanctuaryCache cache = DIMENSION_CACHES.get(dimKey);
            if (cache != null) cache.remove(lowerPos);
        }

        return super.playerWillDestroy(world, pos, state, player);
    }

    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // Skips super while the block stays a SanctuaryBlock, as with the ACTIVE rewrites in
        // useWithoutItem and updateSanctuaryDataWithWorld.
        if (!state.is(newState.getBlock())) {
            super.onRemove(state, world, pos, newState, moved);
        }
    }

    /**
     * The client only reports success; the server does the work on the lower position, whichever
     * half was clicked. Creative players get a config screen payload and nothing toggles. Others
     * flip active, sync the block entity and both halves' ACTIVE, then play the matching sound,
     * particles and action-bar message.
     */
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        if (world.isClientSide) return InteractionResult.SUCCESS;

        BlockPos lowerPos = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
        BlockState lowerState = world.getBlockState(lowerPos);
        BlockPos upperPos = lowerPos.above();

        if (player.isCreative()) {
            if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                com.braledor.legendarymonuments.network.SanctuaryOpenScreenPayload.send(serverPlayer, lowerPos);
            }
        } else {
            String dimKey = getDimensionKey(world);
            SanctuaryCache cache = DIMENSION_CACHES.computeIfAbsent(dimKey, k -> new SanctuaryCache());
            SanctuaryData data = cache.get(lowerPos);

            // A new record starts active, so the first click on an unregistered sanctuary turns it
            // off.
            if (data == null) {
                data = new SanctuaryData();
                data.dimensionKey = dimKey;
                cache.add(lowerPos, data);
            }

            boolean newActive = !data.active;
            data.active = newActive;

            net.minecraft.world.level.block.entity.BlockEntity be = world.getBlockEntity(lowerPos);
            if (be instanceof SanctuaryBlockEntity sbe) {
                sbe.fromData(data);
                sbe.setChanged();
            }

            // lowerState was read before this point, so only ACTIVE changes; flag 3 updates
            // neighbours and clients.
            world.setBlock(lowerPos, lowerState.setValue(ACTIVE, newActive), 3);
            world.setBlock(upperPos, world.getBlockState(upperPos).setValue(ACTIVE, newActive), 3);

            if (world instanceof net.minecraft.server.level.ServerLevel serverWorld) {
                if (newActive) {
                    // Effects are centred on the clicked half, not on the lower position.
                    serverWorld.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                            SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.0F);
                    serverWorld.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                            50, data.horizontalRadius / 2.0, 1.0, data.horizontalRadius / 2.0, 0.02);
                    player.displayClientMessage(Component.literal("The Sanctuary has been activated. Area is now protected.")
                            .withStyle(ChatFormatting.GREEN), true);
                } else {
                    serverWorld.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                            SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 1.0F, 1.0F);
                    serverWorld.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE,
                            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                            25, data.horizontalRadius / 4.0, 0.5, data.horizontalRadius / 4.0, 0.05);
                    player.displayClientMessage(Component.literal("The Sanctuary has been deactivated. Area protection removed.")
                            .withStyle(ChatFormatting.YELLOW), true);
                }
            }
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Returns null when the dimension has no map or the position isn't registered; pass the
     * lower-half position.
     */
    public static SanctuaryData getSanctuaryData(BlockPos pos, String dimensionKey) {
        SanctuaryCache cache = DIMENSION_CACHES.get(dimensionKey);
        return cache == null ? null : cache.get(pos);
    }

    /**
     * Creates the entry if it is missing and edits it in place. Radii are clamped to 1..100, so 0
     * becomes 1 and 250 becomes 100. The map and block entity are written on either side, but
     * ACTIVE block states are written only on the server, and only where the expected half is
     * present.
     */
    public static void updateSanctuaryDataWithWorld(Level world, BlockPos pos, boolean active, boolean explosionProtection,
     boolean blockPlacement, boolean blockBreaking, boolean mobSpawning, int horizontalRadius, int verticalRadius) {
        String dimKey = getDimensionKey(world);
        SanctuaryCache cache = DIMENSION_CACHES.computeIfAbsent(dimKey, k -> new SanctuaryCache());

        SanctuaryData data = cache.get(pos);
        if (data == null) { data = new SanctuaryData(); cache.add(pos, data); }

        data.active = active;
        data.explosionProtection = explosionProtection;
        data.blockPlacement = blockPlacement;
        data.blockBreaking = blockBreaking;
        data.mobSpawning = mobSpawning;
        data.horizontalRadius = Math.max(1, Math.min(100, horizontalRadius));
        data.verticalRadius = Math.max(1, Math.min(100, verticalRadius));
        data.dimensionKey = dimKey;

        net.minecraft.world.level.block.entity.BlockEntity be = world.getBlockEntity(pos);
        if (be instanceof SanctuaryBlockEntity sbe) {
            sbe.fromData(data);
            sbe.setChanged();
        }

        if (!world.isClientSide) {
            BlockState lowerState = world.getBlockState(pos);
            BlockState upperState = world.getBlockState(pos.above());

            if (lowerState.getBlock() instanceof SanctuaryBlock &&
                    lowerState.getValue(HALF) == DoubleBlockHalf.LOWER) {
                world.setBlock(pos, lowerState.setValue(ACTIVE, active), 3);
            }
            if (upperState.getBlock() instanceof SanctuaryBlock &&
                    upperState.getValue(HALF) == DoubleBlockHalf.UPPER) {
                world.setBlock(pos.above(), upperState.setValue(ACTIVE, active), 3);
            }
        }
    }

    /**
     * Stores the given object itself, replacing any entry at pos, and overwrites its dimensionKey.
     * Clients never register.
     */
    public static void registerSanctuaryFromEntity(Level world, BlockPos pos, SanctuaryData data) {
        if (world.isClientSide) return;
        String dimKey = getDimensionKey(world);
        data.dimensionKey = dimKey;
        DIMENSION_CACHES.computeIfAbsent(dimKey, k -> new SanctuaryCache()).add(pos, data);
    }

    /**
     * The client always answers false, as does a dimension with no map.
     */
    public static boolean isExplosionBlocked(Level world, BlockPos pos) {
        if (world.isClientSide) return false;
        SanctuaryCache cache = DIMENSION_CACHES.get(getDimensionKey(world));
        return cache != null && cache.isProtected(world, pos, ProtectionType.EXPLOSION);
    }

    public static boolean isBlockPlacementBlocked(Level world, BlockPos pos) {
        // This dimension check comes before the client check, so placement there is refused on
        // both sides whatever the sanctuaries say.
        if (world.dimension() == com.braledor.legendarymonuments.world.dimension.HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY) {
            return true;
        }
        if (world.isClientSide) return false;
        SanctuaryCache cache = DIMENSION_CACHES.get(getDimensionKey(world));
        return cache != null && cache.isProtected(world, pos, ProtectionType.BLOCK_PLACE);
    }

    public static boolean isBlockBreakingBlocked(Level world, BlockPos pos) {
        if (world.isClientSide) return false;
        SanctuaryCache cache = DIMENSION_CACHES.get(getDimensionKey(world));
        return cache != null && cache.isProtected(world, pos, ProtectionType.BLOCK_BREAK);
    }

    public static boolean isMobSpawningBlocked(Level world, BlockPos pos) {
        if (world.isClientSide) return false;
        SanctuaryCache cache = DIMENSION_CACHES.get(getDimensionKey(world));
        return cache != null && cache.isProtected(world, pos, ProtectionType.MOB_SPAWN);
    }

    /**
     * Empties every dimension; entries return only through later placement, use, update or
     * registerSanctuaryFromEntity calls.
     */
    public static void clearRuntimeCaches() { DIMENSION_CACHES.clear(); }

    /**
     * Any Throwable yields "unknown", so all worlds that fail here share one map.
     */
    public static String getDimensionKey(Level world) {
        try { return world.dimension().location().toString(); } catch (Throwable t) { return "unknown"; }
    }

    /**
     * Tests a vertical cylinder: squared XZ distance within hRadius squared, and |dy| within
     * vRadius. With h=10 and v=3 around (0,64,0), (6,66,8) gives 36+64=100≤100 and 2≤3, so it is
     * inside; (8,64,8) gives 128>100, so it is outside.
     */
    private static boolean isWithinRadius(BlockPos pos, BlockPos sanctuaryPos, int hRadius, int vRadius) {
        int dx = pos.getX() - sanctuaryPos.getX();
        int dy = pos.getY() - sanctuaryPos.getY();
        int dz = pos.getZ() - sanctuaryPos.getZ();
        return (dx * dx + dz * dz) <= (hRadius * hRadius) && Math.abs(dy) <= vRadius;
    }

    static {
        FACING = BlockStateProperties.HORIZONTAL_FACING;
        HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
        ACTIVE = BooleanProperty.create("active");
        SHAPE = Shapes.block();
        DIMENSION_CACHES = new ConcurrentHashMap<>();
    }

    /**
     * Built by simpleCodec from the properties constructor, which is all this block needs to be
     * rebuilt.
     */
    public static final com.mojang.serialization.MapCodec<SanctuaryBlock> CODEC = simpleCodec(SanctuaryBlock::new);

    @Override
    public com.mojang.serialization.MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public SanctuaryBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // The default is the lower half, facing north and active; getStateForPlacement overrides
        // FACING.
        this.registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER).setValue(FACING, Direction.NORTH).setValue(ACTIVE, true));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property set through setValue in this class must be registered here, or that call
        // throws.
        builder.add(new Property[]{HALF, FACING, ACTIVE});
    }

    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the lower half gets a block entity, which is why all lookups go through the lower
        // position.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? new SanctuaryBlockEntity(pos, state) : null;
    }

    /**
     * The map holds this object and edits it in place, so the next isProtected scan sees changes
     * without re-adding the entry.
     */
    public static class SanctuaryData {
        public volatile boolean active;
        public volatile boolean explosionProtection;
        public volatile boolean blockPlacement;
        public volatile boolean blockBreaking;
        public volatile boolean mobSpawning;
        public volatile int horizontalRadius;
        public volatile int verticalRadius;
        public String dimensionKey;

        public SanctuaryData() {
            this.active = true;
            this.explosionProtection = true;
            this.blockPlacement = true;
            this.blockBreaking = true;
            this.mobSpawning = true;
            this.horizontalRadius = DEFAULT_RADIUS;
            this.verticalRadius = DEFAULT_RADIUS;
        }

        /**
         * Takes the radii as given, with no 1..100 clamp, and leaves dimensionKey null until
         * registerSanctuaryFromEntity sets it.
         */
        public SanctuaryData(boolean active, boolean explosionProtection, boolean blockPlacement, boolean blockBreaking, boolean mobSpawning, int horizontalRadius, int verticalRadius) {
            this.active = active;
            this.explosionProtection = explosionProtection;
            this.blockPlacement = blockPlacement;
            this.blockBreaking = blockBreaking;
            this.mobSpawning = mobSpawning;
            this.horizontalRadius = horizontalRadius;
            this.verticalRadius = verticalRadius;
        }
    }

    /**
     * Chooses which SanctuaryData flag isProtectionEnabled reads.
     */
    public enum ProtectionType { EXPLOSION, BLOCK_PLACE, BLOCK_BREAK, MOB_SPAWN }
}
