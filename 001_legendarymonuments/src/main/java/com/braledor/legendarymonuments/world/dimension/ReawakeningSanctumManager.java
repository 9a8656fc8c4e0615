/*
 * Builds, runs and removes per-player Reawakening Sanctum instances in a separate dimension. enter
 * picks a summoning quest the player has completed, places the sanctum template in a grid slot,
 * turns wool markers into spawn points and trial spawners, spawns that quest's Pokémon at level 70
 * and stores the instance in ReawakeningSanctumData. That data is the only state shared between
 * calls. tickServer keeps each instance's chunks forced, shows a countdown, and ends an instance
 * when the owner leaves, time runs out or the Pokémon is gone; ending it returns the owner to
 * their respawn point and clears the blocks. The countdown only appears on game ticks divisible by
 * 20, so it relies on tickServer running on every tick.
 */
package com.braledor.legendarymonuments.world.dimension;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.PokemonTrialSpawnerBlock;
import com.braledor.legendarymonuments.blocks.entity.PokemonTrialSpawnerBlockEntity;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.ReawakeningSanctumData;
import com.braledor.legendarymonuments.quests.QuestCatalog;
import com.braledor.legendarymonuments.quests.QuestEntry;
import com.braledor.legendarymonuments.quests.QuestState;
import com.braledor.legendarymonuments.server.QuestServerHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Static-only holder: it has no mutable fields, so every per-instance value lives in
 * ReawakeningSanctumData.SanctumInstance.
 */
public final class ReawakeningSanctumManager {
    private static final ResourceLocation TEMPLATE_ID =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "reawakening_sanctum");
    /**
     * Slot origins are 400 blocks apart on a 64-column grid, so slot n sits at column n % 64 and
     * row n / 64 (see slotOrigin).
     */
    private static final int HORIZONTAL_SPACING = 400;
    /**
     * Every sanctum's lowest corner is placed at Y 96, well above the Y < 0 threshold that
     * handleVoidFall treats as a fall out of the structure.
     */
    private static final int BASE_Y = 96;
    private static final int GRID_COLUMNS = 64;
    private static final int GRID_START_X = 0;
    private static final int GRID_START_Z = 0;
    /**
     * Extra blocks cleared beyond the template bounds on every side, so anything placed just
     * outside the structure is removed as well.
     */
    private static final int CLEANUP_MARGIN = 2;
    /**
     * 40 ticks is 2 seconds at 20 ticks per second; tickServer skips an instance until this grace
     * period ends, so the teleport and spawn can settle first.
     */
    private static final long ENTRY_GRACE_TICKS = 40L;
    /**
     * 20 × 60 × 30 = 36000 ticks, which is 30 minutes of game time before the sanctum expires.
     */
    private static final long SANCTUM_DURATION_TICKS = 20L * 60L * 30L;
    /**
     * enter records the first spawn as attempt 1, so tryRespawnLegendary can make at most three
     * more attempts.
     */
    private static final int MAX_LEGENDARY_SPAWN_ATTEMPTS = 4;
    /**
     * Sends changes to clients without neighbour block updates, and UPDATE_KNOWN_SHAPE skips
     * neighbour shape updates, so placing and clearing blocks does not cascade into nearby blocks.
     */
    private static final int STRUCTURE_PLACE_FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

    private ReawakeningSanctumManager() {}

    /**
     * Returns true once the player is in a sanctum, either their existing one or a newly built
     * one; returns false on any missing dimension, template, marker, eligible quest or failed
     * spawn.
     */
    public static boolean enter(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return false;
        }

        ServerLevel sanctumLevel = server.getLevel(ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY);
        if (sanctumLevel == null) {
            LegendaryMonuments.LOGGER.error("Failed to find Reawakening Sanctum dimension");
            return false;
        }

        ReawakeningSanctumData data = ReawakeningSanctumData.get(player.serverLevel());
        ReawakeningSanctumData.SanctumInstance existing = data.getInstance(player.getUUID());
        // A player who already owns an instance is sent back to its stored spawn point, and its
        // chunks are forced again; nothing is rebuilt.
        if (existing != null) {
            forceChunks(sanctumLevel, existing.structureOrigin, existing.templateSize, true);
            teleportToSanctumSpawn(player, sanctumLevel, existing.playerSpawnPos);
            return true;
        }

        // Chosen before any world changes, so a player with no eligible quest leaves no placed
        // blocks or allocated slot.
        QuestEntry targetQuest = pickEligibleQuest(player);
        if (targetQuest == null) {
            player.displayClientMessage(Component.literal("The tablet remains dormant. Complete a legendary or mythical summoning quest first."), true);
            return false;
        }

        Optional<StructureTemplate> templateOptional = sanctumLevel.getServer().getStructureManager().get(TEMPLATE_ID);
        if (templateOptional.isEmpty()) {
            LegendaryMonuments.LOGGER.error("Missing Reawakening Sanctum structure template: {}", TEMPLATE_ID);
            return false;
        }

        StructureTemplate template = templateOptional.get();
        BlockPos templateSize = new BlockPos(template.getSize());
        // The slot is allocated before placement so that the origin computed from it is reserved
        // for this player.
        int slotIndex = data.allocateSlot();
        BlockPos origin = slotOrigin(slotIndex);
        // getChunk loads or generates each covered chunk synchronously before placement; forcing
        // them afterwards keeps them loaded while the instance lives.
        loadChunks(sanctumLevel, origin, templateSize);
        forceChunks(sanctumLevel, origin, templateSize, true);

        // No mirror or rotation, so template-relative offsets equal world offsets from origin;
        // findAndReplaceMarkers relies on this when it scans the box from origin to origin + size.
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setMirror(Mirror.NONE)
                .setRotation(Rotation.NONE)
                .setIgnoreEntities(false);
        template.placeInWorld(sanctumLevel, origin, origin, settings, sanctumLevel.getRandom(), STRUCTURE_PLACE_FLAGS);

        StructureMarkers markers = findAndReplaceMarkers(sanctumLevel, origin, templateSize);
        // The third spawner marker is optional; the other four are required.
        if (markers.playerSpawnPos == null
                || markers.legendarySpawnPos == null
                || markers.firstSpawnerPos == null
                || markers.secondSpawnerPos == null) {
            LegendaryMonuments.LOGGER.error("Reawakening Sanctum markers missing after placement at {}", origin);
            // Rolls back the placed blocks and releases the forced chunks, so a failed entry
            // leaves the slot area empty.
            clearPlacedStructure(sanctumLevel, origin, templateSize);
            forceChunks(sanctumLevel, origin, templateSize, false);
            return false;
        }

        UUID legendaryId = spawnLegendary(sanctumLevel, markers.legendarySpawnPos, targetQuest);
        if (legendaryId == null) {
            clearPlacedStructure(sanctumLevel, origin, templateSize);
            forceChunks(sanctumLevel, origin, templateSize, false);
            return false;
        }

        // Runs only after the legendary spawned, so spawners are never configured in a sanctum
        // that is about to be cleared.
        configureTrialSpawners(sanctumLevel, markers, targetQuest, player.getUUID());

        ReawakeningSanctumData.SanctumInstance instance = new ReawakeningSanctumData.SanctumInstance();
        instance.ownerId = player.getUUID();
        instance.slotIndex = slotIndex;
        instance.structureOrigin = origin;
        instance.templateSize = templateSize;
        instance.playerSpawnPos = markers.playerSpawnPos;
        instance.legendarySpawnPos = markers.legendarySpawnPos;
        instance.spawnerPositions = markers.allSpawners();
        instance.legendaryEntityId = legendaryId;
        instance.legendaryQuestId = targetQuest.id();
        // Both deadlines use overworld game time, the same clock tickServer compares them against.
        instance.activateAfterGameTime = server.overworld().getGameTime() + ENTRY_GRACE_TICKS;
        instance.expireAtGameTime = server.overworld().getGameTime() + SANCTUM_DURATION_TICKS;
        instance.legendarySeenAlive = false;
        // Counts the spawn just made, so the MAX_LEGENDARY_SPAWN_ATTEMPTS check in
        // tryRespawnLegendary includes it.
        instance.spawnAttempts = 1;
        data.putInstance(instance);

        teleportToSanctumSpawn(player, sanctumLevel, instance.playerSpawnPos);
        return true;
    }

    /**
     * Checks every stored instance once. The cases are tested in order: grace period, owner
     * offline, owner elsewhere, expired, legendary alive, respawn, and otherwise finished.
     * Instances that end are collected and removed after the loop rather than during iteration.
     */
    public static void tickServer(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        ServerLevel sanctumLevel = server.getLevel(ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY);
        if (overworld == null || sanctumLevel == null) {
            return;
        }

        ReawakeningSanctumData data = ReawakeningSanctumData.get(overworld);
        List<UUID> completed = new ArrayList<>();
        long gameTime = overworld.getGameTime();

        for (ReawakeningSanctumData.SanctumInstance instance : data.allInstances()) {
            // Forces the chunks again on each call, even before the grace period ends or while the
            // owner is offline, so the structure and its entities stay loaded.
            forceChunks(sanctumLevel, instance.structureOrigin, instance.templateSize, true);

            if (gameTime < instance.activateAfterGameTime) {
                continue;
            }
            // An offline owner's instance is kept as it is, but its expiry deadline keeps
            // approaching because game time still advances.
            ServerPlayer owner = server.getPlayerList().getPlayer(instance.ownerId);
            if (owner == null) {
                continue;
            }

            // With 1250 ticks left this shows "01:02" (1250 / 20 = 62 seconds).
            if (owner.level().dimension() == ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY && gameTime % 20L == 0L) {
                long remainingTicks = Math.max(0L, instance.expireAtGameTime - gameTime);
                owner.displayClientMessage(Component.literal("Sanctum collapses in " + formatRemainingTime(remainingTicks)), true);
            }

            boolean ownerInSanctum = owner.level().dimension() == ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY;
            // getEntity only finds the legendary while it is loaded in this level, so null covers
            // both an entity that is gone and one that was never added.
            Entity legendary = instance.legendaryEntityId == null ? null : sanctumLevel.getEntity(instance.legendaryEntityId);

            // An owner who is online but outside the sanctum dimension is not teleported; the
            // instance is simply torn down.
            if (!ownerInSanctum) {
                cleanupInstance(server, instance, false);
                completed.add(instance.ownerId);
                continue;
            }

            if (gameTime >= instance.expireAtGameTime) {
                teleportFromSanctum(owner);
                cleanupInstance(server, instance, false);
                completed.add(instance.ownerId);
                continue;
            }

            // Once the legendary has been found alive, the flag is set and saved, and later
            // absence ends the instance instead of causing a respawn.
            if (legendary != null && legendary.isAlive()) {
                if (!instance.legendarySeenAlive) {
                    instance.legendarySeenAlive = true;
                    data.touch();
                }
                continue;
            }

            // A legendary never seen alive is respawned, up to the attempt limit; a legendary that
            // was seen alive and then disappeared is never respawned.
            if (!instance.legendarySeenAlive && tryRespawnLegendary(sanctumLevel, instance)) {
                // Delays the next checks by 20 ticks so the new entity has a second to become
                // findable before it is judged missing again.
                instance.activateAfterGameTime = gameTime + 20L;
                data.touch();
                continue;
            }

            // Reached when the legendary is missing and no respawn happened, meaning it was
            // defeated or removed, or every spawn attempt was used up.
            if (legendary == null || !legendary.isAlive()) {
                teleportFromSanctum(owner);
                cleanupInstance(server, instance, false);
                completed.add(instance.ownerId);
            }
        }

        for (UUID ownerId : completed) {
            data.removeInstance(ownerId);
        }
    }

    /**
     * Any Y below 0 in the sanctum dimension counts as a fall; the owner is returned to their
     * instance's player spawn with all motion and fall damage cleared.
     */
    public static void handleVoidFall(ServerPlayer player) {
        if (player.level().dimension() != ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY) {
            return;
        }
        if (player.getY() >= 0.0D) {
            return;
        }

        ReawakeningSanctumData data = ReawakeningSanctumData.get(player.serverLevel());
        ReawakeningSanctumData.SanctumInstance instance = data.getInstance(player.getUUID());
        // Players in the dimension without their own instance are left alone.
        if (instance == null) {
            return;
        }

        teleportToSanctumSpawn(player, (ServerLevel) player.level(), instance.playerSpawnPos);
        player.fallDistance = 0.0F;
        player.resetFallDistance();
        player.setDeltaMovement(0.0D, 0.0D, 0.0D);
        // Marks the player's motion as changed so the server sends the zeroed velocity to the
        // client.
        player.hurtMarked = true;
    }

    /**
     * Falls back to the overworld when the respawn dimension is unset or not loaded, and to that
     * level's shared spawn when no respawn position is set; the result is always true.
     */
    public static boolean teleportFromSanctum(ServerPlayer player) {
        ResourceKey<Level> spawnDim = player.getRespawnDimension();
        ServerLevel targetLevel = spawnDim != null ? player.getServer().getLevel(spawnDim) : null;
        if (targetLevel == null) {
            targetLevel = player.getServer().overworld();
        }

        BlockPos spawnPos = player.getRespawnPosition();
        if (spawnPos == null) {
            spawnPos = targetLevel.getSharedSpawnPos();
        }

        // Adding 0.5 centres the player on the block horizontally; Y stays on the block's lower
        // face.
        player.teleportTo(targetLevel, spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D,
                player.getYRot(), player.getXRot());
        player.fallDistance = 0.0F;
        player.resetFallDistance();
        player.setDeltaMovement(0.0D, 0.0D, 0.0D);
        return true;
    }

    /**
     * Same positioning and fall reset as teleportFromSanctum, but into the given sanctum level.
     */
    private static void teleportToSanctumSpawn(ServerPlayer player, ServerLevel level, BlockPos spawnPos) {
        player.teleportTo(level, spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D,
                player.getYRot(), player.getXRot());
        player.fallDistance = 0.0F;
        player.resetFallDistance();
        player.setDeltaMovement(0.0D, 0.0D, 0.0D);
    }

    /**
     * Eligible quests are those that are not work in progress, whose objective starts with "Summon
     * ", and whose state is completed or reward-claimed; returns null when none qualify.
     */
    private static QuestEntry pickEligibleQuest(ServerPlayer player) {
        List<QuestEntry> eligible = new ArrayList<>();
        Map<String, QuestState> states = QuestServerHandler.buildStates(player);
        for (QuestEntry quest : QuestCatalog.all()) {
            if (quest.workInProgress()) {
                continue;
            }
            if (quest.objective() == null || !quest.objective().startsWith("Summon ")) {
                continue;
            }
            QuestState state = states.get(quest.id());
            if (state == QuestState.COMPLETED_REWARD_AVAILABLE || state == QuestState.REWARD_CLAIMED) {
                eligible.add(quest);
            }
        }

        if (eligible.isEmpty()) {
            return null;
        }

        // The seed mixes the current game time with both halves of the UUID, so the choice varies
        // between ticks and players but repeats within one tick for the same eligible list.
        long seed = player.serverLevel().getGameTime()
                ^ player.getUUID().getMostSignificantBits()
                ^ player.getUUID().getLeastSignificantBits();
        // The eligible count is also mixed in: with 3 eligible quests the seed gets 93 added, and
        // nextInt(3) picks index 0, 1 or 2.
        Random random = new Random(seed + eligible.size() * 31L);
        return eligible.get(random.nextInt(eligible.size()));
    }

    /**
     * Returns the new entity's UUID, or null if there is no species text, the properties fail to
     * parse, an exception is thrown, or the level rejects the entity.
     */
    private static UUID spawnLegendary(ServerLevel level, BlockPos spawnPos, QuestEntry quest) {
        try {
            // iconProperties is used when it is non-blank; otherwise iconSpecies is used.
            String baseProperties = quest.iconProperties() != null && !quest.iconProperties().isBlank()
                    ? quest.iconProperties()
                    : quest.iconSpecies();
            if (baseProperties == null || baseProperties.isBlank()) {
                return null;
            }

            // The level is fixed at 70, and shiny is only added by the random roll, so an input of
            // "mew" becomes "mew level=70" or "mew level=70 shiny=true".
            StringBuilder builder = new StringBuilder(baseProperties).append(" level=70");
            // nextDouble is in [0, 1), so a chance of 0 never yields a shiny and a chance of 1
            // always does.
            if (level.getRandom().nextDouble() < GameplayConfig.sanctumShinyChance()) {
                builder.append(" shiny=true");
            }

            Pokemon pokemon = PokemonProperties.Companion.parse(builder.toString()).create();
            PokemonEntity entity = new PokemonEntity(level, pokemon, CobblemonEntities.POKEMON);
            entity.setPos(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D);
            // Any failure to mark the entity persistent is swallowed, so the spawn still goes
            // ahead.
            try {
                entity.setPersistenceRequired();
            } catch (Throwable ignored) {
            }

            if (!level.addFreshEntity(entity)) {
                LegendaryMonuments.LOGGER.warn("Failed to add Reawakening Sanctum legendary for quest {} at {}", quest.id(), spawnPos);
                return null;
            }
            return entity.getUUID();
        } catch (Exception ex) {
            LegendaryMonuments.LOGGER.error("Failed to spawn Reawakening Sanctum legendary for quest {}", quest.id(), ex);
            return null;
        }
    }

    /**
     * Returns true only when a new entity was added, after replacing legendaryEntityId with its
     * UUID. It returns false with no attempt counted when the quest id is missing or unknown.
     */
    private static boolean tryRespawnLegendary(ServerLevel level, ReawakeningSanctumData.SanctumInstance instance) {
        if (instance.legendaryQuestId == null || instance.spawnAttempts >= MAX_LEGENDARY_SPAWN_ATTEMPTS) {
            return false;
        }
        QuestEntry quest = QuestCatalog.get(instance.legendaryQuestId);
        if (quest == null) {
            return false;
        }
        UUID legendaryId = spawnLegendary(level, instance.legendarySpawnPos, quest);
        if (legendaryId == null) {
            // A failed spawn still uses up an attempt, so repeated failures stop after the limit.
            instance.spawnAttempts++;
            return false;
        }
        instance.legendaryEntityId = legendaryId;
        instance.spawnAttempts++;
        return true;
    }

    /**
     * One Random, seeded from the owner and quest, feeds all three buildWaves calls in order, so
     * the same owner and quest always produce the same waves; reordering the calls changes them.
     */
    private static void configureTrialSpawners(ServerLevel level, StructureMarkers markers, QuestEntry quest, UUID ownerId) {
        List<String> typePool = themedPoolForQuest(quest);
        long seed = ownerId.getMostSignificantBits() ^ ownerId.getLeastSignificantBits() ^ quest.id().hashCode();
        Random random = new Random(seed);

        // The first and second spawners use tiers 0 and 1 with levels 30/40/50 and 40/50/60, and
        // each rewards one origin key with chance 1.0 from a non-exclusive pool.
        configureSpawner(level, markers.firstSpawnerPos, buildWaves(typePool, random, 30, 40, 50, 0), List.of(
                new PokemonTrialSpawnerBlockEntity.RewardEntry("legendarymonuments:origin_key", 1, 1, 1.0D)
        ), false);
        configureSpawner(level, markers.secondSpawnerPos, buildWaves(typePool, random, 40, 50, 60, 1), List.of(
                new PokemonTrialSpawnerBlockEntity.RewardEntry("legendarymonuments:origin_key", 1, 1, 1.0D)
        ), false);
        // The third spawner exists only if an orange marker was found; it uses tier 2 with levels
        // 50/60/70 and an exclusive pool of nine rare single-item rewards.
        if (markers.thirdSpawnerPos != null) {
            List<PokemonTrialSpawnerBlockEntity.RewardEntry> rareRewards = List.of(
                    new PokemonTrialSpawnerBlockEntity.RewardEntry("legendarymonuments:medallion_of_renewal_fragment", 1, 1, 1.0D),
                    new PokemonTrialSpawnerBlockEntity.RewardEntry("legendarymonuments:electric_golem_ingot", 1, 1, 1.0D),
                    new PokemonTrialSpawnerBlockEntity.RewardEntry("legendarymonuments:dragon_golem_ingot", 1, 1, 1.0D),
                    new PokemonTrialSpawnerBlockEntity.RewardEntry("legendarymonuments:ice_golem_ingot", 1, 1, 1.0D),
                    new PokemonTrialSpawnerBlockEntity.RewardEntry("legendarymonuments:rock_golem_ingot", 1, 1, 1.0D),
                    new PokemonTrialSpawnerBlockEntity.RewardEntry("legendarymonuments:steel_golem_ingot", 1, 1, 1.0D),
                    new PokemonTrialSpawnerBlockEntity.RewardEntry("legendarymonuments:origin_ingot", 1, 1, 1.0D),
                    new PokemonTrialSpawnerBlockEntity.RewardEntry("cobblemon:exp_candy_xl", 1, 1, 1.0D),
                    new PokemonTrialSpawnerBlockEntity.RewardEntry("legendarymonuments:disc_of_the_first_song_fragment", 1, 1, 1.0D)
            );
            configureSpawner(level, markers.thirdSpawnerPos, buildWaves(typePool, random, 50, 60, 70, 2), rareRewards, true);
        }
    }

    /**
     * Uses the same base properties as spawnLegendary, builds the Pokémon only to read its
     * elemental types, and asks ReawakeningTypePools for a species pool; blank input or any
     * exception falls back to the "normal" pool.
     */
    private static List<String> themedPoolForQuest(QuestEntry quest) {
        try {
            String baseProperties = quest.iconProperties() != null && !quest.iconProperties().isBlank()
                    ? quest.iconProperties()
                    : quest.iconSpecies();
            if (baseProperties == null || baseProperties.isBlank()) {
                return ReawakeningTypePools.getPool(List.of("normal"));
            }

            Pokemon pokemon = PokemonProperties.Companion.parse(baseProperties).create();
            List<String> types = new ArrayList<>();
            for (ElementalType type : pokemon.getTypes()) {
                if (type == null || type.getName() == null) {
                    continue;
                }
                // Type names are lowercased with Locale.ROOT so the keys passed to getPool do not
                // depend on the server's locale.
                types.add(type.getName().toLowerCase(Locale.ROOT));
            }
            return ReawakeningTypePools.getPool(types);
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.warn("Falling back to normal type pool for quest {}", quest.id(), e);
            return ReawakeningTypePools.getPool(List.of("normal"));
        }
    }

    /**
     * Builds three waves with rising levels; each wave draws from a slice of the pool chosen by
     * segmentForWave for the given tier.
     */
    private static List<PokemonTrialSpawnerBlockEntity.Wave> buildWaves(List<String> pool, Random random, int level1, int level2, int level3, int tier) {
        // Duplicates are removed while first-seen order is kept, which the position-based slicing
        // in segmentForWave relies on.
        List<String> available = new ArrayList<>(new LinkedHashSet<>(pool));
        if (available.isEmpty()) {
            available.addAll(List.of("eevee", "snorlax", "raichu", "altaria"));
        }

        List<PokemonTrialSpawnerBlockEntity.Wave> waves = new ArrayList<>();
        // Spawn counts per wave, where each array entry is one species slot: tier 0 gets 2,1 / 2,1
        // / 1,1; tier 1 gets 2,1 / 2,1,1 / 1,1,1; tier 2 gets 2,1,1 / 2,1,1 / 1,1,1.
        waves.add(buildWave(segmentForWave(available, tier, 0), random, level1, tier >= 2 ? new int[] { 2, 1, 1 } : new int[] { 2, 1 }));
        waves.add(buildWave(segmentForWave(available, tier, 1), random, level2, tier >= 1 ? new int[] { 2, 1, 1 } : new int[] { 2, 1 }));
        waves.add(buildWave(segmentForWave(available, tier, 2), random, level3, tier >= 1 ? new int[] { 1, 1, 1 } : new int[] { 1, 1 }));
        return waves;
    }

    /**
     * Returns a subList view of the pool, so it must not be modified; later tiers and waves use
     * slices that start further along the list.
     */
    private static List<String> segmentForWave(List<String> pool, int tier, int waveIndex) {
        // Pools of three or fewer species are used whole for every wave.
        if (pool.size() <= 3) {
            return pool;
        }

        int size = pool.size();
        // For a pool of size 10: earlyEnd is 4, midStart 2, midEnd 8 and lateStart 3. Tier 0 then
        // uses [0,4), [2,8), [2,10); tier 1 uses [2,8), [3,10), [3,10); tier 2 uses [3,10),
        // [3,10), [5,10).
        int earlyEnd = Math.max(1, (int) Math.ceil(size * 0.35D));
        int midStart = Math.max(0, earlyEnd / 2);
        int midEnd = Math.max(midStart + 1, (int) Math.ceil(size * 0.75D));
        int lateStart = Math.max(midStart, size / 3);
        return switch (tier) {
            case 0 -> switch (waveIndex) {
                case 0 -> pool.subList(0, earlyEnd);
                case 1 -> pool.subList(midStart, midEnd);
                default -> pool.subList(Math.max(0, size / 4), size);
            };
            case 1 -> switch (waveIndex) {
                case 0 -> pool.subList(midStart, midEnd);
                case 1 -> pool.subList(Math.max(0, size / 3), size);
                default -> pool.subList(lateStart, size);
            };
            default -> switch (waveIndex) {
                case 0 -> pool.subList(Math.max(0, size / 3), size);
                case 1 -> pool.subList(lateStart, size);
                default -> pool.subList(Math.max(0, size / 2), size);
            };
        };
    }

    /**
     * Each entry in counts becomes one SpawnEntry at the given level, with the shuffled species
     * reused in rotation.
     */
    private static PokemonTrialSpawnerBlockEntity.Wave buildWave(List<String> pool, Random random, int level, int[] counts) {
        PokemonTrialSpawnerBlockEntity.Wave wave = new PokemonTrialSpawnerBlockEntity.Wave();
        List<String> shuffled = new ArrayList<>(pool);
        Collections.shuffle(shuffled, random);
        if (shuffled.isEmpty()) {
            // Shuffling an empty list has no effect, so this fallback keeps the modulo below from
            // dividing by zero.
            shuffled = List.of("eevee");
        }
        for (int i = 0; i < counts.length; i++) {
            // With two shuffled species and counts {2, 1, 1}, the species indices are 0, 1, 0.
            String species = shuffled.get(i % shuffled.size());
            wave.spawns.add(new PokemonTrialSpawnerBlockEntity.SpawnEntry(species, level, counts[i]));
        }
        return wave;
    }

    /**
     * Replaces the marker block with a non-ominous trial spawner and configures it, but only if
     * the block entity at that position has the expected type.
     */
    private static void configureSpawner(
            ServerLevel level,
            BlockPos pos,
            List<PokemonTrialSpawnerBlockEntity.Wave> waves,
            List<PokemonTrialSpawnerBlockEntity.RewardEntry> rewards,
            boolean exclusiveRewardPool
    ) {
        level.setBlock(pos, ModBlocks.POKEMON_TRIAL_SPAWNER.defaultBlockState().setValue(PokemonTrialSpawnerBlock.OMINOUS, false), STRUCTURE_PLACE_FLAGS);
        if (level.getBlockEntity(pos) instanceof PokemonTrialSpawnerBlockEntity spawner) {
            spawner.configure(waves, rewards, exclusiveRewardPool, true);
        }
    }

    // Wool markers in the template: white = player spawn, red = legendary spawn (both cleared to air),
    // lime/yellow/orange = first/second/third trial spawner positions.
    private static StructureMarkers findAndReplaceMarkers(ServerLevel level, BlockPos origin, BlockPos templateSize) {
        // The scan runs x, then y, then z from origin; for white and red markers the first one
        // found wins and every one is cleared to air, while for lime, yellow and orange the last
        // one found wins.
        StructureMarkers markers = new StructureMarkers();
        for (int x = 0; x < templateSize.getX(); x++) {
            for (int y = 0; y < templateSize.getY(); y++) {
                for (int z = 0; z < templateSize.getZ(); z++) {
                    BlockPos currentPos = origin.offset(x, y, z);
                    if (level.getBlockState(currentPos).is(Blocks.WHITE_WOOL)) {
                        level.setBlock(currentPos, Blocks.AIR.defaultBlockState(), STRUCTURE_PLACE_FLAGS);
                        if (markers.playerSpawnPos == null) {
                            markers.playerSpawnPos = currentPos;
                        }
                    } else if (level.getBlockState(currentPos).is(Blocks.LIME_WOOL)) {
                        // Spawner markers are left in place here, because configureSpawner later
                        // overwrites those positions with spawner blocks.
                        markers.firstSpawnerPos = currentPos;
                    } else if (level.getBlockState(currentPos).is(Blocks.YELLOW_WOOL)) {
                        markers.secondSpawnerPos = currentPos;
                    } else if (level.getBlockState(currentPos).is(Blocks.ORANGE_WOOL)) {
                        markers.thirdSpawnerPos = currentPos;
                    } else if (level.getBlockState(currentPos).is(Blocks.RED_WOOL)) {
                        level.setBlock(currentPos, Blocks.AIR.defaultBlockState(), STRUCTURE_PLACE_FLAGS);
                        if (markers.legendarySpawnPos == null) {
                            markers.legendarySpawnPos = currentPos;
                        }
                    }
                }
            }
        }
        return markers;
    }

    /**
     * Tears down in order: the legendary if it is loaded, any Pokémon the spawners still track,
     * then every block in the area, then the chunk forcing. The data entry is removed only when
     * removeFromData is set.
     */
    private static void cleanupInstance(MinecraftServer server, ReawakeningSanctumData.SanctumInstance instance, boolean removeFromData) {
        ServerLevel sanctumLevel = server.getLevel(ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY);
        if (sanctumLevel == null) {
            return;
        }

        if (instance.legendaryEntityId != null) {
            Entity entity = sanctumLevel.getEntity(instance.legendaryEntityId);
            if (entity != null) {
                entity.discard();
            }
        }

        // Runs before the blocks are cleared, because the spawner block entities must still exist
        // to be found.
        for (BlockPos spawnerPos : instance.spawnerPositions) {
            if (sanctumLevel.getBlockEntity(spawnerPos) instanceof PokemonTrialSpawnerBlockEntity spawner) {
                spawner.discardSpawnedPokemon();
            }
        }

        clearPlacedStructure(sanctumLevel, instance.structureOrigin, instance.templateSize);
        forceChunks(sanctumLevel, instance.structureOrigin, instance.templateSize, false);
        if (removeFromData) {
            ReawakeningSanctumData.get(server.overworld()).removeInstance(instance.ownerId);
        }
    }

    /**
     * Clears the template box plus a 2-block margin; a 48×30×48 template at x = 400 clears x from
     * 398 to 449.
     */
    private static void clearPlacedStructure(ServerLevel level, BlockPos origin, BlockPos templateSize) {
        int minX = origin.getX() - CLEANUP_MARGIN;
        int minY = origin.getY() - CLEANUP_MARGIN;
        int minZ = origin.getZ() - CLEANUP_MARGIN;
        int maxX = origin.getX() + templateSize.getX() - 1 + CLEANUP_MARGIN;
        int maxY = origin.getY() + templateSize.getY() - 1 + CLEANUP_MARGIN;
        int maxZ = origin.getZ() + templateSize.getZ() - 1 + CLEANUP_MARGIN;

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Only non-air blocks are set, which avoids sending updates for positions that
                    // are already empty.
                    if (!level.isEmptyBlock(pos)) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), STRUCTURE_PLACE_FLAGS);
                    }
                }
            }
        }
    }

    /**
     * Slot 65 gives row 1 and column 1, so its origin is (400, 96, 400).
     */
    private static BlockPos slotOrigin(int slotIndex) {
        int row = slotIndex / GRID_COLUMNS;
        int column = slotIndex % GRID_COLUMNS;
        return new BlockPos(GRID_START_X + column * HORIZONTAL_SPACING, BASE_Y, GRID_START_Z + row * HORIZONTAL_SPACING);
    }

    /**
     * The chunk range runs to origin + size, one block past the far edge: origin x 400 with size
     * 48 gives chunks 25 through 28.
     */
    private static void loadChunks(ServerLevel level, BlockPos origin, BlockPos templateSize) {
        int minChunkX = origin.getX() >> 4;
        int maxChunkX = (origin.getX() + templateSize.getX()) >> 4;
        int minChunkZ = origin.getZ() >> 4;
        int maxChunkZ = (origin.getZ() + templateSize.getZ()) >> 4;

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                level.getChunk(chunkX, chunkZ);
            }
        }
    }

    /**
     * Covers the same chunk range as loadChunks, so forcing and releasing always affect the chunks
     * that were loaded.
     */
    private static void forceChunks(ServerLevel level, BlockPos origin, BlockPos templateSize, boolean forced) {
        int minChunkX = origin.getX() >> 4;
        int maxChunkX = (origin.getX() + templateSize.getX()) >> 4;
        int minChunkZ = origin.getZ() >> 4;
        int maxChunkZ = (origin.getZ() + templateSize.getZ()) >> 4;

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // Errors from an individual chunk are ignored, so one failure does not stop the
                // rest of the range.
                try {
                    level.setChunkForced(chunkX, chunkZ, forced);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Converts ticks to whole seconds and formats them as zero-padded minutes:seconds; 36000 ticks
     * become "30:00".
     */
    private static String formatRemainingTime(long ticks) {
        long totalSeconds = Math.max(0L, ticks / 20L);
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /**
     * Mutable holder for marker positions found during one scan; any field left null means that
     * colour was not found.
     */
    private static final class StructureMarkers {
        private BlockPos playerSpawnPos;
        private BlockPos legendarySpawnPos;
        private BlockPos firstSpawnerPos;
        private BlockPos secondSpawnerPos;
        private BlockPos thirdSpawnerPos;

        /**
         * Returns only the positions that were found, in first, second, third order; this becomes
         * the list cleanupInstance visits.
         */
        private List<BlockPos> allSpawners() {
            List<BlockPos> spawners = new ArrayList<>();
            if (firstSpawnerPos != null) {
                spawners.add(firstSpawnerPos);
            }
            if (secondSpawnerPos != null) {
                spawners.add(secondSpawnerPos);
            }
            if (thirdSpawnerPos != null) {
                spawners.add(thirdSpawnerPos);
            }
            return spawners;
        }
    }
}
