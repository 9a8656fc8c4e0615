/*
 * Answers two client requests on the server: whether a player holds a given key item, and where
 * the nearest matching structure is. A locate request does four things in order. First, if the
 * payload marks the structure as completed, it records the position last sent for that structure.
 * Then it refuses the search unless the player has the structure's required item. Next it searches
 * by a structure tag derived from the id. If the hit lies within 8 blocks of a completed spot, it
 * probes offset centres for another one. Two static per-player maps carry this state between
 * requests. Every locate request ends in a found or not-found reply, and a not-found reply carries
 * BlockPos.ZERO.
 */
package com.braledor.legendarymonuments.server;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.data.KeyItemsDataManager;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.network.LegendaryTrackingPayloads;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class LegendaryTrackingServerHandler {

    /**
     * Always replies, echoing the requested string as sent; the answer stays false when the id
     * does not parse, no item is found, or the key-item lookup throws.
     */
    public static void handleKeyItemCheckRequest(LegendaryTrackingPayloads.KeyItemCheckRequestPayload payload, net.minecraft.server.level.ServerPlayer player) {
        try {
            String itemId = payload.itemId();
            net.minecraft.resources.ResourceLocation rl = net.minecraft.resources.ResourceLocation.tryParse(itemId);
            net.minecraft.world.item.Item item = rl == null ? null : BuiltInRegistries.ITEM.get(rl);

            boolean has = false;
            if (item != null) {
                try {
                    has = com.braledor.legendarymonuments.data.KeyItemsDataManager.hasKeyItem(player, item);
                } catch (Throwable ignored) { }
            }

            LegendaryTrackingPayloads.KeyItemCheckResponsePayload.sendTo(player, itemId, has);
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error handling key item check: {}", e.getMessage(), e);
        }
    }

    public static void handleLocateRequest(LegendaryTrackingPayloads.LocateRequestPayload payload, ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        LegendaryMonuments.LOGGER.info("Locate request: {} from {} at {}",
                payload.structureId(), player.getName().getString(), payload.playerPos());

        try {
            BlockPos playerPos = payload.playerPos();
            String structureId = payload.structureId();
            UUID uuid = player.getUUID();

            // Track completed location
            if (payload.isCompleted()) {
                // Only the position this server last sent for the same structure id is marked
                // completed, never the client's own position. This happens before the item check,
                // so a completion is kept even when the search below is refused.
                BlockPos last = LAST_LOCATED.computeIfAbsent(uuid, u -> new HashMap<>()).get(structureId);
                if (last != null) {
                    COMPLETED_LOCATIONS.computeIfAbsent(uuid, u -> new HashMap<>())
                            .computeIfAbsent(structureId, s -> new HashSet<>())
                            .add(last);
                }
            }

            // Enforce required item server-side
            if (!playerHasRequiredItem(player, structureId)) {
                // The label is used only in this log line.
                LegendaryMonuments.LOGGER.info("Player {} missing required item {} for {}",
                        player.getName().getString(), getRequiredItemLabel(structureId), structureId);
                sendNotFoundResponse(player, structureId);
                return;
            }

            // Locate structure
            ResourceLocation originalRl = ResourceLocation.tryParse(structureId);
            // Only the last path segment is used for the tag, e.g.
            // "legendarymonuments:traditional_village/ecruteak" searches the tag
            // "legendarymonuments:ecruteak", while both tracking maps stay keyed by the full
            // string. An unparsable id leaves this null, and locate then reports nothing found.
            ResourceLocation rlToUse = originalRl;
            if (originalRl != null) {
                String path = originalRl.getPath();
                if (path.contains("/")) {
                    rlToUse = ResourceLocation.fromNamespaceAndPath(originalRl.getNamespace(), path.substring(path.lastIndexOf('/') + 1));
                }
            }

            BlockPos structurePos = locate(level, rlToUse, playerPos, 20_000);

            // Avoid completed spots
            Set<BlockPos> completedSet = COMPLETED_LOCATIONS.computeIfAbsent(uuid, u -> new HashMap<>())
                    .getOrDefault(structureId, Collections.emptySet());
            // A structure id with no completions gets an empty set here, so the first result is
            // kept as is.
            if (isCompleted(structurePos, completedSet)) {
                // This may return null, which ends in a not-found reply below.
                structurePos = findAlternative(level, rlToUse, playerPos, completedSet, 20_000);
            }

            if (structurePos != null) {
                // Stored so a later request with the completed flag can mark exactly this
                // position.
                LAST_LOCATED.computeIfAbsent(uuid, u -> new HashMap<>()).put(structureId, structurePos);
                LegendaryTrackingPayloads.LocateResponsePayload.sendTo(player, payload.structureId(), true, structurePos);
                LegendaryMonuments.LOGGER.info("Found {} at {}", payload.structureId(), structurePos);
            } else {
                sendNotFoundResponse(player, payload.structureId());
            }

        } catch (Exception e) {
            // Any failure still sends a not-found reply, so the client gets an answer to every
            // locate request.
            LegendaryMonuments.LOGGER.error("Error locating {}: {}", payload.structureId(), e.getMessage(), e);
            sendNotFoundResponse(player, payload.structureId());
        }
    }

    /** Clears the tracking state of one player. */
    public static void clearPlayer(UUID playerId) {
        // A null id is ignored rather than passed to the maps.
        if (playerId == null) return;
        LAST_LOCATED.remove(playerId);
        COMPLETED_LOCATIONS.remove(playerId);
    }

    /** Clears the tracking state of all players. */
    public static void clearAll() {
        LAST_LOCATED.clear();
        COMPLETED_LOCATIONS.clear();
    }

    // ---------- Helpers & locate logic ----------

    private static boolean isCompleted(BlockPos pos, Set<BlockPos> completedSet) {
        // Vec3i.closerThan is a strict distance test: a hit 5 blocks from a completed spot counts
        // as completed, one exactly 8 blocks away does not.
        if (pos == null) return false;
        for (BlockPos p : completedSet) {
            if (pos.closerThan(p, 8.0)) return true;
        }
        return false;
    }

    /**
     * Player UUID to full structure id string to the last position sent for it; cleared by
     * clearPlayer and clearAll.
     */
    private static final Map<UUID, Map<String, BlockPos>> LAST_LOCATED = new HashMap<>();
    /**
     * Player UUID to full structure id string to every position recorded as completed; grows with
     * each completed request until cleared.
     */
    private static final Map<UUID, Map<String, Set<BlockPos>>> COMPLETED_LOCATIONS = new HashMap<>();

    /**
     * Any item in this tag held in the main inventory unlocks the crown shrine search.
     */
    private static final TagKey<Item> CROWN_SHRINE_TRACKING_ITEMS =
            TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "crown_shrine_tracking_items"));

    /**
     * Checks the inventory's main item list first, then the key-item store; an exception from the
     * store counts as not having the item.
     */
    private static boolean playerHasItem(ServerPlayer player, Item required) {
        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty() && stack.getItem() == required) return true;
        }
        try {
            return com.braledor.legendarymonuments.data.KeyItemsDataManager.hasKeyItem(player, required);
        } catch (Throwable ignored) { }
        return false;
    }

    /**
     * Structures without an entry in getRequiredItemFor need no item, so a null requirement allows
     * the search. For example, "legendarymonuments:amphitheater" needs DISC_OF_THE_FIRST_SONG.
     */
    private static boolean playerHasRequiredItem(ServerPlayer player, String structureId) {
        String path = structurePath(structureId);
        if ("crown_shrine".equals(path)) {
            // The crown shrine accepts any of three sources, so its single entry in
            // getRequiredItemFor is never consulted here.
            return playerHasTaggedInventoryItem(player, CROWN_SHRINE_TRACKING_ITEMS)
                    || playerHasItem(player, ModItems.ICEROOT_CARROT_SEEDS)
                    || playerHasItem(player, ModItems.SHADEROOT_CARROT_SEEDS);
        }

        Item required = getRequiredItemFor(structureId);
        return required == null || playerHasItem(player, required);
    }

    /**
     * Unlike playerHasItem, this looks only at inventory stacks and not at the key-item store.
     */
    private static boolean playerHasTaggedInventoryItem(ServerPlayer player, TagKey<Item> tag) {
        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty() && stack.is(tag)) return true;
        }

        return false;
    }

    private static String getRequiredItemLabel(String structureId) {
        if ("crown_shrine".equals(structurePath(structureId))) {
            return "Iceroot Carrot Seeds or Shaderoot Carrot Seeds";
        }

        Item required = getRequiredItemFor(structureId);
        if (required == null) return "none";

        ResourceLocation requiredKey = BuiltInRegistries.ITEM.getKey(required);
        return requiredKey != null ? requiredKey.toString() : required.toString();
    }

    /**
     * The id is turned into a structure tag, so it must name a structure tag rather than a single
     * structure. The search runs twice: first including structures already known, then skipping
     * them if that gives nothing or throws. Exceptions are logged at debug level and treated as no
     * result.
     */
    private static BlockPos locate(ServerLevel level, ResourceLocation rl, BlockPos center, int radius) {
        if (rl == null) return null;
        TagKey<Structure> tag = TagKey.create(Registries.STRUCTURE, rl);

        // primary: don't skip known structures
        try {
            BlockPos result = level.findNearestMapStructure(tag, center, radius, false);
            if (result != null) return result;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.debug("findNearestMapStructure(skip=false) failed for {}: {}", rl, e.getMessage());
        }

        // fallback: skip known structures
        try {
            return level.findNearestMapStructure(tag, center, radius, true);
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.debug("findNearestMapStructure(skip=true) failed for {}: {}", rl, e.getMessage());
            return null;
        }
    }

    /**
     * Tries 4 distances × 8 compass directions, up to 32 searches, and returns the first result
     * that is not near a completed spot; Y stays at the player's height. For example, at 4000 with
     * i = 1 the angle is π/4, giving an offset of (2828, 0, 2828). At i = 2 the cosine is about
     * 6e-17, which truncates to 0, giving (0, 0, 4000).
     */
    private static BlockPos findAlternative(ServerLevel level, ResourceLocation rl, BlockPos playerPos, Set<BlockPos> completedSet, int radius) {
        int[] distances = {4000, 8000, 12000, 16000};
        for (int dist : distances) {
            // try 8 directions around the player at this distance
            for (int i = 0; i < 8; i++) {
                double ang = 2 * Math.PI * i / 8;
                BlockPos altCenter = playerPos.offset(
                        (int) (Math.cos(ang) * dist),
                        0,
                        (int) (Math.sin(ang) * dist)
                );
                BlockPos candidate = locate(level, rl, altCenter, radius);
                if (candidate != null && !isCompleted(candidate, completedSet)) return candidate;
            }
        }
        return null;
    }

    private static void sendNotFoundResponse(ServerPlayer player, String structureId) {
        // BlockPos.ZERO fills the position because no structure was found; the false flag is what
        // marks the failure.
        LegendaryTrackingPayloads.LocateResponsePayload.sendTo(player, structureId, false, BlockPos.ZERO);
        LegendaryMonuments.LOGGER.info("Sent 'not found' for: {}", structureId);
    }

    // Map structureId -> required key item (by path)
    public static Item getRequiredItemFor(String structureId) {
        if (structureId == null) return null;
        String path = structurePath(structureId);

        return switch (path) {
            case "amphitheater"          -> ModItems.DISC_OF_THE_FIRST_SONG;
            case "kyuremcave"            -> ModItems.IDEALS_BOTTLE;
            case "dyna_tree"             -> Items.CHERRY_SAPLING;
            case "tree_of_life"          -> ModItems.AURORA_ESSENCE_JAR;
            case "eternatus_cocoon"      -> ModItems.GALAR_PARTICLE;
            case "crown_shrine"          -> ModItems.ICEROOT_CARROT_SEEDS;
            case "yveltal_cocoon"        -> ModItems.SOUL_JAR;
            case "throneroom_of_knightly_heroes" -> Items.TOTEM_OF_UNDYING;
            case "snowpoint_temple"      -> ModItems.GOLEM_SCRAP;
            case "spear_pillar"          -> ModItems.RED_CHAIN;
            case "lake_valor"            -> Items.FERMENTED_SPIDER_EYE;
            case "lake_acuity"           -> Items.SWEET_BERRIES;
            case "lake_verity"           -> Items.GLOW_BERRIES;
            case "liberty_island"        -> ModItems.LIBERTY_PASS;
            case "turnback_cave"         -> Items.TRIAL_KEY;
            // structurePath keeps slashes, so this case needs the full nested path, unlike the tag
            // used by locate.
            case "traditional_village/ecruteak" -> ModItems.CLEAR_BELL;
            case "heatran_cave"          -> ModItems.MAGMA_STONE;
            case "southern_island"       -> Items.AXOLOTL_BUCKET;
            case "lugia_temple"          -> ModItems.VORTEX_STONE;
            case "hoopa_pyramid"         -> Items.END_ROD;
            case "final_island"          -> ModItems.OLD_SEA_MAP;
            case "giratina_island"       -> ModItems.ORIGIN_INGOT;
            case "outskirt_stand"        -> Items.EMERALD;
            case "dragonspiraltower"     -> ModItems.LIGHTSTONE_SHARD;
            case "grasswither_shrine"    -> ModItems.GRASSWITHER_SEAL;
            case "icerend_shrine"        -> ModItems.ICEREND_SEAL;
            case "groundblight_shrine"   -> ModItems.GROUNDBLIGHT_SEAL;
            case "firescourge_shrine"    -> ModItems.FIRESCOURGE_SEAL;

            default -> null;
        };
    }

    /**
     * Uses the same path matching as getRequiredItemFor and returns the id of the structure set
     * constant. "outskirt_stand" has a required item but no case here, so it returns null, as do
     * unknown paths.
     */
    public static ResourceLocation getStructureSetIdFor(String structureId) {
        if (structureId == null) return null;
        String path = structurePath(structureId);

        return switch (path) {
            case "amphitheater"              -> ModItems.AMPHITHEATER_STRUCTURE_SET.location();
            case "kyuremcave"                -> ModItems.KYUREM_CAVE_STRUCTURE_SET.location();
            case "dyna_tree"                 -> ModItems.DYNA_TREE_STRUCTURE_SET.location();
            case "tree_of_life"              -> ModItems.TREE_OF_LIFE_STRUCTURE_SET.location();
            case "eternatus_cocoon"          -> ModItems.ETERNATUS_COCOON_STRUCTURE_SET.location();
            case "crown_shrine"              -> ModItems.CROWN_SHRINE_STRUCTURE_SET.location();
            case "yveltal_cocoon"            -> ModItems.YVELTAL_COCOON_STRUCTURE_SET.location();
            case "throneroom_of_knightly_heroes" -> ModItems.THRONEROOM_OF_KNIGHTLY_HEROES_STRUCTURE_SET.location();
            case "snowpoint_temple"          -> ModItems.SNOWPOINT_TEMPLE_STRUCTURE_SET.location();
            case "spear_pillar"              -> ModItems.SPEAR_PILLAR_STRUCTURE_SET.location();
            case "lake_valor"                -> ModItems.LAKE_VALOR_STRUCTURE_SET.location();
            case "lake_acuity"               -> ModItems.LAKE_ACUITY_STRUCTURE_SET.location();
            case "lake_verity"               -> ModItems.LAKE_VERITY_STRUCTURE_SET.location();
            case "liberty_island"            -> ModItems.LIBERTY_ISLAND_STRUCTURE_SET.location();
            case "turnback_cave"             -> ModItems.TURNBACK_CAVE_STRUCTURE_SET.location();
            case "traditional_village/ecruteak" -> ModItems.ECRUTEAK_VILLAGE_STRUCTURE_SET.location();
            case "heatran_cave"              -> ModItems.HEATRAN_CAVE_STRUCTURE_SET.location();
            case "grasswither_shrine"        -> ModItems.GRASSWITHER_SHRINE_STRUCTURE_SET.location();
            case "icerend_shrine"            -> ModItems.ICEREND_SHRINE_STRUCTURE_SET.location();
            case "groundblight_shrine"       -> ModItems.GROUNDBLIGHT_SHRINE_STRUCTURE_SET.location();
            case "firescourge_shrine"        -> ModItems.FIRESCOURGE_SHRINE_STRUCTURE_SET.location();
            case "southern_island"           -> ModItems.SOUTHERN_ISLAND_STRUCTURE_SET.location();
            case "lugia_temple"              -> ModItems.LUGIA_TEMPLE_STRUCTURE_SET.location();
            case "hoopa_pyramid"             -> ModItems.HOOPA_PYRAMID_STRUCTURE_SET.location();
            case "dragonspiraltower"         -> ModItems.DRAGONSPIRAL_TOWER_STRUCTURE_SET.location();
            case "final_island"              -> ModItems.FINAL_ISLAND_STRUCTURE_SET.location();
            case "giratina_island"           -> ModItems.GIRATINA_ISLAND_STRUCTURE_SET.location();
            default -> null;
        };
    }

    /**
     * Drops everything up to the first colon: "a:b:c" becomes "b:c", and a string without a colon
     * is returned unchanged. A null argument would throw, so the public callers check for null
     * first.
     */
    private static String structurePath(String structureId) {
        return structureId.contains(":")
                ? structureId.substring(structureId.indexOf(':') + 1)
                : structureId;
    }

    /**
     * Holds only static members, so it is never instantiated.
     */
    private LegendaryTrackingServerHandler() {}
}
