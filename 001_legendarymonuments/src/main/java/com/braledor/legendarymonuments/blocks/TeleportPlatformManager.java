/*
 * Links pairs of teleport platforms with echo shards and moves players between linked platforms,
 * keeping all in-progress state in two static in-memory maps keyed by player UUID. Using a plain
 * shard on a platform records it as the pending source and swaps one shard for a named connector.
 * Using that connector on a second platform checks the pair, stores the target (both ways for
 * two-way links) and consumes it. tryTeleport moves a player to a still-valid destination and bars
 * that arrival platform until tickServer sees them step off.
 */
package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.blocks.entity.TeleportPlatformBlockEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public final class TeleportPlatformManager {
    private static final String CONNECTOR_NAME = "Teleport Platform Connector";
    /**
     * Player UUID to the platform they started linking from; a new beginLink by the same player
     * replaces the earlier entry.
     */
    private static final Map<UUID, GlobalPos> PENDING_SOURCES = new HashMap<>();
    /**
     * Player UUID to the platform they last arrived on. While an entry matches, tryTeleport
     * ignores that platform; tickServer and clearPlayer remove entries.
     */
    private static final Map<UUID, GlobalPos> REENTRY_BLOCKS = new HashMap<>();
    /**
     * Measured in blocks and compared squared in completeLink; the chat message there repeats the
     * number 50 on its own.
     */
    private static final double MAX_LINK_DISTANCE = 50.0;
    private static final double TELEPORT_HEIGHT_OFFSET = 0.16;
    /**
     * RGB components in the 0–1 range, used for the dust particles.
     */
    private static final Vector3f TELEPORT_GREEN = new Vector3f(0.45f, 1.0f, 0.72f);

    private TeleportPlatformManager() {
    }

    public static boolean isConnectorShard(ItemStack stack) {
        // Identity rests on item type plus exact display name, so any echo shard custom-named with
        // this text counts as a connector.
        return stack.is(Items.ECHO_SHARD)
                && stack.has(DataComponents.CUSTOM_NAME)
                && CONNECTOR_NAME.equals(stack.getHoverName().getString());
    }

    public static ItemStack createConnectorShard() {
        ItemStack stack = new ItemStack(Items.ECHO_SHARD);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(CONNECTOR_NAME).withStyle(ChatFormatting.GREEN));
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }

    public static void clearPlayer(UUID playerId) {
        PENDING_SOURCES.remove(playerId);
        REENTRY_BLOCKS.remove(playerId);
    }

    public static void clearAll() {
        PENDING_SOURCES.clear();
        REENTRY_BLOCKS.clear();
    }

    /**
     * Returns false only for items that are not echo shards, leaving those interactions to the
     * caller. Connectors finish a link, with oneWay inverted into twoWay, and plain shards start
     * one.
     */
    public static boolean handlePlatformInteraction(ServerPlayer player, TeleportPlatformBlockEntity platform, ItemStack stack, InteractionHand hand, boolean oneWay) {
        if (!stack.is(Items.ECHO_SHARD)) {
            return false;
        }

        if (isConnectorShard(stack)) {
            completeLink(player, platform, !oneWay, stack, hand);
            return true;
        }

        beginLink(player, platform, stack, hand);
        return true;
    }

    /**
     * Refuses a platform that already has a target, since each holds only one. Takes one shard
     * from the held stack: with a single shard the connector replaces it in hand, otherwise it
     * goes to the inventory or is dropped if full. For example, holding 3 shards leaves 2 in hand
     * plus a connector elsewhere.
     */
    public static void beginLink(ServerPlayer player, TeleportPlatformBlockEntity platform, ItemStack heldStack, InteractionHand hand) {
        if (platform.hasTarget()) {
            player.displayClientMessage(Component.literal("This platform is already linked to another platform.").withStyle(ChatFormatting.RED), true);
            return;
        }

        PENDING_SOURCES.put(player.getUUID(), GlobalPos.of(player.level().dimension(), platform.getBlockPos()));

        ItemStack connector = createConnectorShard();
        heldStack.shrink(1);
        if (heldStack.isEmpty()) {
            player.setItemInHand(hand, connector);
        } else if (!player.getInventory().add(connector)) {
            player.drop(connector, false);
        }

        player.displayClientMessage(Component.literal("Teleport platform source selected. Use the connector on another platform.").withStyle(ChatFormatting.GREEN), true);
    }

    /**
     * Some failed checks reset the connector to a plain shard and forget the source: a lost
     * source, a different dimension, a vanished source block entity or an already linked source.
     * Others only print a message so the same connector can try another platform: picking the
     * source itself, an already linked destination, or too great a distance.
     */
    public static void completeLink(ServerPlayer player, TeleportPlatformBlockEntity destination, boolean twoWay, ItemStack connectorStack, InteractionHand hand) {
        GlobalPos sourceRef = PENDING_SOURCES.get(player.getUUID());
        if (sourceRef == null) {
            resetConnector(player, hand, connectorStack, "The connector lost its source. Start again from the first platform.");
            return;
        }

        if (!sourceRef.dimension().equals(player.level().dimension())) {
            resetConnector(player, hand, connectorStack, "Teleport platforms must be linked in the same dimension.");
            return;
        }

        if (sourceRef.pos().equals(destination.getBlockPos())) {
            player.displayClientMessage(Component.literal("Choose a different platform as the destination.").withStyle(ChatFormatting.RED), true);
            return;
        }

        if (destination.hasTarget()) {
            player.displayClientMessage(Component.literal("This platform is already linked to another platform.").withStyle(ChatFormatting.RED), true);
            return;
        }

        // Squared distance between block positions against 2500: an offset of 30 and 40 blocks
        // gives 900 + 1600 = 2500 and still links, while 31 and 40 does not.
        if (sourceRef.pos().distSqr(destination.getBlockPos()) > MAX_LINK_DISTANCE * MAX_LINK_DISTANCE) {
            player.displayClientMessage(Component.literal("Teleport platforms must be within 50 blocks to connect.").withStyle(ChatFormatting.RED), true);
            return;
        }

        // Reads the source from the player's level, which the dimension check above already
        // matched to the source's dimension.
        if (!(player.level().getBlockEntity(sourceRef.pos()) instanceof TeleportPlatformBlockEntity source)) {
            resetConnector(player, hand, connectorStack, "The original platform is no longer valid.");
            return;
        }

        if (source.hasTarget()) {
            resetConnector(player, hand, connectorStack, "This platform is already linked to another platform.");
            return;
        }

        // The source always points at the destination; only a two-way link writes the reverse
        // target.
        source.setTarget(destination);
        if (twoWay) {
            destination.setTarget(source);
        }

        connectorStack.shrink(1);
        // The pending source is forgotten only once a link succeeds.
        PENDING_SOURCES.remove(player.getUUID());

        ServerLevel level = player.serverLevel();
        spawnLinkParticles(level, source.getBlockPos());
        spawnLinkParticles(level, destination.getBlockPos());
        level.playSound(null, source.getBlockPos(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0f, 1.1f);
        level.playSound(null, destination.getBlockPos(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0f, 1.1f);

        Component message = twoWay
                ? Component.literal("Platforms linked for two-way travel.").withStyle(ChatFormatting.GREEN)
                : Component.literal("Platforms linked for one-way travel.").withStyle(ChatFormatting.GREEN);
        player.displayClientMessage(message, true);
    }

    /**
     * Stops quietly when the platform is unlinked, when the player is barred from this arrival
     * platform, or when there is no server. An unknown target dimension, or a destination whose
     * block entity or platform id no longer matches, clears the source's target so later attempts
     * stop early.
     */
    public static void tryTeleport(ServerPlayer player, TeleportPlatformBlockEntity source) {
        if (!source.hasTarget() || source.getLevel() == null) {
            return;
        }

        if (isBlockedFromReentry(player, source.getLevel().dimension(), source.getBlockPos())) {
            return;
        }

        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }

        ServerLevel targetLevel = server.getLevel(source.getTargetDimension());
        if (targetLevel == null) {
            source.clearTarget();
            player.displayClientMessage(Component.literal("This platform's destination is missing.").withStyle(ChatFormatting.RED), true);
            return;
        }

        // Loads the destination chunk so its block entity can be read even when no player is near
        // it.
        targetLevel.getChunkAt(source.getTargetPos());
        // Matching the stored platform id rejects a different platform rebuilt at the same
        // position.
        if (!(targetLevel.getBlockEntity(source.getTargetPos()) instanceof TeleportPlatformBlockEntity destination)
                || !destination.getPlatformId().equals(source.getTargetPlatformId())) {
            source.clearTarget();
            player.displayClientMessage(Component.literal("This platform's destination is no longer valid.").withStyle(ChatFormatting.RED), true);
            return;
        }

        spawnTeleportParticles(player.serverLevel(), source.getBlockPos());
        player.serverLevel().playSound(null, source.getBlockPos(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0f, 0.9f);
        // Lands at the horizontal center of the destination block, raised by the height offset,
        // keeping the player's current yaw and pitch.
        player.teleportTo(
                targetLevel,
                destination.getBlockPos().getX() + 0.5,
            destination.getBlockPos().getY() + TELEPORT_HEIGHT_OFFSET,
                destination.getBlockPos().getZ() + 0.5,
                player.getYRot(),
                player.getXRot()
        );
        spawnTeleportParticles(targetLevel, destination.getBlockPos());
        targetLevel.playSound(null, destination.getBlockPos(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0f, 1.05f);

        // Keep the player from bouncing straight back until they step off the arrival platform
        REENTRY_BLOCKS.put(player.getUUID(), GlobalPos.of(targetLevel.dimension(), destination.getBlockPos().immutable()));
    }

    /**
     * Releases re-entry bars: an entry goes when its player is offline, is in another dimension,
     * or no longer overlaps the arrival platform. The explicit iterator allows removal while
     * looping over the map.
     */
    public static void tickServer(MinecraftServer server) {
        Iterator<Map.Entry<UUID, GlobalPos>> iterator = REENTRY_BLOCKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, GlobalPos> entry = iterator.next();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            if (player == null) {
                iterator.remove();
                continue;
            }

            GlobalPos blocked = entry.getValue();
            if (!player.level().dimension().equals(blocked.dimension()) || hasLeftBlockedPlatform(player, blocked.pos())) {
                iterator.remove();
            }
        }
    }

    private static boolean isBlockedFromReentry(ServerPlayer player, ResourceKey<Level> dimension, BlockPos pos) {
        GlobalPos blocked = REENTRY_BLOCKS.get(player.getUUID());
        return blocked != null && blocked.dimension().equals(dimension) && blocked.pos().equals(pos);
    }

    private static boolean hasLeftBlockedPlatform(ServerPlayer player, BlockPos pos) {
        // The box covers the block and 0.25 above it, so a player standing at the 0.16 arrival
        // height still overlaps it and stays barred until they walk off.
        AABB platformBox = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1.0, pos.getY() + 1.25, pos.getZ() + 1.0);
        return !player.getBoundingBox().intersects(platformBox);
    }

    /**
     * Puts one plain echo shard in the hand and empties the passed connector stack, so a failed
     * link hands back the shard that beginLink took.
     */
    private static void resetConnector(ServerPlayer player, InteractionHand hand, ItemStack connectorStack, String message) {
        PENDING_SOURCES.remove(player.getUUID());
        player.setItemInHand(hand, new ItemStack(Items.ECHO_SHARD));
        player.displayClientMessage(Component.literal(message).withStyle(ChatFormatting.RED), true);
        connectorStack.setCount(0);
    }

    private static void spawnLinkParticles(ServerLevel level, BlockPos pos) {
        // After the position, sendParticles takes count, X/Y/Z spread and speed. The link burst is
        // smaller and flatter than the teleport burst below.
        level.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5, 10, 0.45, 0.08, 0.45, 0.01);
        level.sendParticles(new DustParticleOptions(TELEPORT_GREEN, 1.2f), pos.getX() + 0.5, pos.getY() + 0.15, pos.getZ() + 0.5, 14, 0.55, 0.02, 0.55, 0.01);
    }

    private static void spawnTeleportParticles(ServerLevel level, BlockPos pos) {
        level.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 0.30, pos.getZ() + 0.5, 18, 0.55, 0.12, 0.55, 0.02);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, pos.getX() + 0.5, pos.getY() + 0.20, pos.getZ() + 0.5, 12, 0.40, 0.05, 0.40, 0.01);
        level.sendParticles(new DustParticleOptions(TELEPORT_GREEN, 1.4f), pos.getX() + 0.5, pos.getY() + 0.14, pos.getZ() + 0.5, 20, 0.6, 0.02, 0.6, 0.02);
    }
}
