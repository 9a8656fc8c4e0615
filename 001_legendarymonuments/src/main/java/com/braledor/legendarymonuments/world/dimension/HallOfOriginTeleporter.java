package com.braledor.legendarymonuments.world.dimension;

import com.braledor.legendarymonuments.LegendaryMonuments;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Handles teleportation between the Overworld and the Hall of Origin void
 * dimension. Besides teleporting, it:
 *
 * 1. Places the Hall of Origin structure template on entry if nothing is
 *    present at the structure position yet, clearing any copy left at the
 *    legacy position.
 *
 * 2. Returns any player falling below Y=0 to the spawn point.
 */
public class HallOfOriginTeleporter {

    /**
     * Template id legendarymonuments:hall_of_origin, used both for placing the structure and for
     * clearing its legacy copy.
     */
    private static final String TEMPLATE_NAME = "hall_of_origin";

    /** Spawn point inside the structure. */
    private static final BlockPos SPAWN_POS = new BlockPos(13, 76, 74);

    /** World position where the structure template is placed. */
    private static final BlockPos STRUCTURE_POS = new BlockPos(1, 75, 1);

    /** Former placement position of the structure, cleared on entry. */
    private static final BlockPos LEGACY_STRUCTURE_POS = new BlockPos(1, 5, 1);

    /**
     * Teleport a player into the Hall of Origin void dimension. The structure
     * is placed at (1, 75, 1) if no block is present there yet.
     *
     * @return true if the dimension exists and the teleport dispatched.
     */
    public static boolean teleportToHallOfOrigin(ServerPlayer player) {
        ServerLevel hallWorld = player.getServer().getLevel(HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY);
        // Without the dimension nothing happens: no teleport and no structure placement.
        if (hallWorld == null) {
            LegendaryMonuments.LOGGER.error("Failed to find Hall of Origin dimension");
            return false;
        }

        // The player is moved first and the structure is placed later in this same call, so it
        // exists before the next server tick.
        player.teleportTo(
            hallWorld,
            SPAWN_POS.getX() + 0.5,
            SPAWN_POS.getY(),
            SPAWN_POS.getZ() + 0.5,
            player.getYRot(),
            player.getXRot()
        );

        // Ensure the structure exists at its position
        ensureStructurePlaced(hallWorld);

        player.displayClientMessage(
            Component.translatable("message.legendarymonuments.enter_hall_of_origin"),
            true
        );
        return true;
    }

    /**
     * Teleport a player back to the Overworld, using their respawn position or
     * the world spawn as the target position.
     */
    public static boolean teleportFromHallOfOrigin(ServerPlayer player) {
        ServerLevel overworld = player.getServer().overworld();

        BlockPos targetPos = overworld.dimension().equals(player.getRespawnDimension())
            ? player.getRespawnPosition()
            : null;
        if (targetPos == null) {
            targetPos = overworld.getSharedSpawnPos();
        }

        // Lands on the top non-leaf motion-blocking block of the respawn column. This avoids
        // arriving inside terrain or high in the air.
        overworld.getChunk(targetPos.getX() >> 4, targetPos.getZ() >> 4);
        int safeY = overworld.getHeight(
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            targetPos.getX(),
            targetPos.getZ()
        );

        // A height below 1, such as that of an empty column at the world bottom, becomes Y=1.
        player.teleportTo(
            overworld,
            targetPos.getX() + 0.5,
            Math.max(1, safeY),
            targetPos.getZ() + 0.5,
            player.getYRot(),
            player.getXRot()
        );

        // Clears any fall accumulated before the teleport and stops momentum, so arrival deals no
        // fall damage.
        player.fallDistance = 0;
        player.resetFallDistance();
        player.setDeltaMovement(0, 0, 0);

        player.displayClientMessage(
            Component.translatable("message.legendarymonuments.exit_hall_of_origin"),
            true
        );
        return true;
    }

    /**
     * Per-tick safety net for in-dimension void falls: players below Y=0 are
     * returned to the spawn point.
     */
    public static void handleVoidFall(ServerPlayer player) {
        // Does nothing outside the Hall of Origin, so it can be called for every player each tick.
        if (player.level().dimension() != HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY) {
            return;
        }

        // Any Y below 0 returns the player to spawn at Y=76, well above the threshold.
        if (player.getY() < 0) {
            ServerLevel hallWorld = (ServerLevel) player.level();

            // Drop player back at spawn.
            player.teleportTo(
                hallWorld,
                SPAWN_POS.getX() + 0.5,
                SPAWN_POS.getY(),
                SPAWN_POS.getZ() + 0.5,
                player.getYRot(),
                player.getXRot()
            );
            // Without the reset, the fall distance built up in the void would hurt the player on
            // landing at spawn.
            player.fallDistance = 0;
            player.resetFallDistance();
            player.setDeltaMovement(0, 0, 0);
            // Makes the server send the zeroed velocity to the client.
            player.hurtMarked = true;

            player.displayClientMessage(
                Component.translatable("message.legendarymonuments.hall_origin_void_return"),
                true
            );
        }
    }

    /**
     * Chunk coordinates are block coordinates shifted right by 4, so (1, 75, 1) is chunk (0, 0).
     * The chunk is loaded and forced so placement happens in a loaded chunk. It is never unforced
     * here, and a failure to force it is only logged at debug.
     */
    private static void ensureStructurePlaced(ServerLevel level) {
        int cx = STRUCTURE_POS.getX() >> 4;
        int cz = STRUCTURE_POS.getZ() >> 4;
        level.getChunk(cx, cz);
        try {
            level.setChunkForced(cx, cz, true);
        } catch (Throwable t) {
            LegendaryMonuments.LOGGER.debug("setChunkForced not available or failed: {}", t.toString());
        }

        // Clearing runs before the emptiness check on every entry, even when the structure is
        // already in place.
        clearLegacyStructure(level, TEMPLATE_NAME, LEGACY_STRUCTURE_POS);

        // Presence is judged by the single block at STRUCTURE_POS. If that block is air in the
        // template, the template is placed again on every entry.
        if (!level.isEmptyBlock(STRUCTURE_POS)) {
            return;
        }

        placeStructureTemplate(level, TEMPLATE_NAME, STRUCTURE_POS);
        LegendaryMonuments.LOGGER.info("Attempted Hall of Origin structure placement at {}", STRUCTURE_POS);
    }

    /**
     * Skipped when the legacy position equals STRUCTURE_POS, so the live structure is never
     * erased. Nothing happens if the template is missing or has a zero-sized dimension.
     */
    private static void clearLegacyStructure(ServerLevel level, String templateName, BlockPos pos) {
        if (pos.equals(STRUCTURE_POS)) return;

        ResourceLocation templateId = ResourceLocation.fromNamespaceAndPath(
            "legendarymonuments",
            templateName
        );

        StructureTemplateManager structureManager = level.getServer().getStructureManager();
        structureManager.get(templateId).ifPresent(template -> {
            var size = template.getSize();
            if (size.getX() <= 0 || size.getY() <= 0 || size.getZ() <= 0) return;

            // The scan stops at the first non-empty block. The inner break leaves only the z loop,
            // and the x and y loop conditions end the rest.
            boolean foundAny = false;
            for (int x = 0; x < size.getX() && !foundAny; x++) {
                for (int y = 0; y < size.getY() && !foundAny; y++) {
                    for (int z = 0; z < size.getZ(); z++) {
                        if (!level.isEmptyBlock(pos.offset(x, y, z))) {
                            foundAny = true;
                            break;
                        }
                    }
                }
            }

            if (!foundAny) return;

            // Removes every block in the template's box at the legacy position, including blocks
            // the template never placed.
            for (int x = 0; x < size.getX(); x++) {
                for (int y = 0; y < size.getY(); y++) {
                    for (int z = 0; z < size.getZ(); z++) {
                        level.removeBlock(pos.offset(x, y, z), false);
                    }
                }
            }
        });
    }

    private static void placeStructureTemplate(ServerLevel level, String templateName, BlockPos pos) {
        ResourceLocation templateId = ResourceLocation.fromNamespaceAndPath(
            "legendarymonuments",
            templateName
        );

        StructureTemplateManager structureManager = level.getServer().getStructureManager();
        // A missing template is only logged, and ensureStructurePlaced still logs the attempt.
        structureManager.get(templateId).ifPresentOrElse(template -> {
            StructurePlaceSettings settings = new StructurePlaceSettings()
                .setMirror(Mirror.NONE)
                .setRotation(Rotation.NONE)
                .setIgnoreEntities(false);

            // With no mirror or rotation, the template's origin lands exactly at pos. Flag 2 sends
            // the changes to clients without neighbour updates, and the template's entities are
            // placed as well.
            template.placeInWorld(level, pos, pos, settings, level.getRandom(), 2);
            LegendaryMonuments.LOGGER.info("Successfully placed structure template {} at {}", templateId, pos);
        }, () -> LegendaryMonuments.LOGGER.error("Structure template {} not found", templateId));
    }
}
