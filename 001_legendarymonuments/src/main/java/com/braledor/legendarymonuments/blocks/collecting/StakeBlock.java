/*
 * A one-use collectible that adds one point to a player's ShrineTracker progress for its type and
 * then removes itself. ShrineBlock reads and spends the same counter, and StakeType.toShrineType
 * links each stake to the shrine type with the same name. Use on the server bumps the counter,
 * plays a sound, runs end-rod particles, removes the block and shows the new count above the
 * hotbar.
 */
package com.braledor.legendarymonuments.blocks.collecting;

import com.braledor.legendarymonuments.tracking.ShrineTracker;
import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StakeBlock extends Block {

    /**
     * Measured in sixteenths of a block. Parts reach y=30, so both the outline and the collision
     * stick up above the block's own cell.
     */
    protected static final VoxelShape STAKE_SHAPE = Shapes.or(
            // Main stake body
            Block.box(7, 0, 7, 9, 22, 9),

            // Decorative rings
            Block.box(6, 0, 6, 10, 19, 10),
            Block.box(4, 17, 4, 12, 23, 12),

            // Central line/energy conduit
            Block.box(7, 22, 7, 9, 23, 9),

            // Decorative bands
            Block.box(5, 18, 6, 6, 22, 10),
            Block.box(10, 18, 6, 11, 22, 10),
            Block.box(5, 18, 5, 11, 22, 6),
            Block.box(5, 18, 10, 11, 22, 11),

            // Center band ring
            Block.box(4.75, 17.75, 4.75, 11.25, 19.25, 11.25),

            // Top ring and finial
            Block.box(4, 23, 7.5, 12, 30, 8.5)
    );

    private final StakeType stakeType;


    public static final MapCodec<StakeBlock> CODEC = simpleCodec(props -> new StakeBlock(
            StakeType.FIRESCOURGE,  // default type for codec
            props
    ));


    /**
     * Besides dropping occlusion, the stake blocks mob spawning on it, does not suffocate entities
     * inside it and does not block the view.
     */
    public StakeBlock(StakeType stakeType, Properties properties) {
        super(properties.noOcclusion()
                .isValidSpawn((state, world, pos, type) -> false)
                .isSuffocating((state, world, pos) -> false)
                .isViewBlocking((state, world, pos) -> false)

        );
        this.stakeType = stakeType;
    }

    /**
     * Same as the main constructor with the arguments in the other order.
     */
    public StakeBlock(Properties properties, StakeType stakeType) {
        this(stakeType, properties);
    }

    public StakeType getStakeType() {
        return stakeType;
    }



    @Override
    public MapCodec<StakeBlock> codec() {
        return CODEC;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return STAKE_SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return STAKE_SHAPE;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        if (world.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // Reads the counter and writes it back plus one. No upper bound is applied here, so
        // progress can exceed the shrine's requirement and carry over after a summon.
        int progress = ShrineTracker.getProgress(player, stakeType.toShrineType());
        ShrineTracker.setProgress(player, stakeType.toShrineType(), progress + 1);

        world.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                SoundEvents.EXPERIENCE_ORB_PICKUP,
                SoundSource.BLOCKS, 0.5f, 1.5f);

        if (world instanceof ServerLevel serverLevel) {
            // Runs only on a ServerLevel, with output suppressed. It spawns 20 forced end-rod
            // particles around a point one and a half blocks above the stake's corner.
            serverLevel.getServer().getCommands().performPrefixedCommand(
                    serverLevel.getServer().createCommandSourceStack()
                            .withLevel(serverLevel)
                            .withPosition(new Vec3(pos.getX(), pos.getY() + 1, pos.getZ()))
                            .withSuppressedOutput(),
                    "particle minecraft:end_rod ~ ~0.5 ~ 0.5 0.5 0.5 0.05 20 force"
            );
        }

        // Removing the block makes each stake give a single point.
        world.removeBlock(pos, false);

        // The message repeats the incremented value written above, out of a fixed total of 8.
        player.displayClientMessage(
                Component.literal("The " + stakeType.displayName() + " Seal Weakens. Progress: " + (progress + 1) + "/8")
                        .withStyle(ChatFormatting.GOLD),
                true
        );
        return InteractionResult.SUCCESS;
    }



    /**
     * One constant per shrine. displayName gives the text shown in messages, and toShrineType
     * picks the counter that a stake of this type adds to.
     */
    public enum StakeType {
        FIRESCOURGE, GRASSWITHER, ICEREND, GROUNDBLIGHT;

        public String displayName() {
            return switch (this) {
                case FIRESCOURGE -> "Firescourge";
                case GRASSWITHER -> "Grasswither";
                case ICEREND     -> "Icerend";
                case GROUNDBLIGHT -> "Groundblight";
            };
        }

        public ShrineTracker.ShrineType toShrineType() {
            return switch (this) {
                case FIRESCOURGE -> ShrineTracker.ShrineType.FIRESCOURGE;
                case GRASSWITHER -> ShrineTracker.ShrineType.GRASSWITHER;
                case ICEREND     -> ShrineTracker.ShrineType.ICEREND;
                case GROUNDBLIGHT -> ShrineTracker.ShrineType.GROUNDBLIGHT;
            };
        }
    }
}
