/*
 * Runs an Azure Flute encounter kept in AzureFluteData and keyed by owner UUID. onUseItem either
 * sends the player into the Hall of Origin and records an encounter with a future spawn time, or,
 * when used inside the Hall, sends them out and ends their encounter. tickServer spawns Arceus
 * beside an armor stand named "arceus" on the first call at or after that time. It then ends the
 * encounter when the owner leaves the Hall or the Arceus is gone. In the last case the flute is
 * marked consumed by its per-stack id and is used up on its next use.
 */
package com.braledor.legendarymonuments.items;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.component.ModDataComponentTypes;
import com.braledor.legendarymonuments.data.AzureFluteData;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.braledor.legendarymonuments.world.dimension.HallOfOriginTeleporter;
import com.braledor.legendarymonuments.world.dimension.HallOfOriginWorld;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public class AzureFluteTeleporter {
    /**
     * Ticks between entering the Hall and the spawn. The blindness lasts the same 60 ticks, so it
     * ends as Arceus can appear.
     */
    private static final int SPAWN_DELAY_TICKS = 60;

    public static boolean onUseItem(ServerPlayer player, ItemStack stack) {
        if (!stack.is(ModItems.AZURE_FLUTE)) {
            return false;
        }

        ServerLevel level = player.serverLevel();
        AzureFluteData data = AzureFluteData.get(level);

        // Gives the stack a lasting id on first use, so AzureFluteData can track this exact flute
        // across uses.
        String fluteId = ensureFluteId(stack);
        // A flute whose encounter already finished counts that use on its next use; a used-up
        // flute is removed instead of teleporting again.
        if (data.isPendingConsumed(fluteId)) {
            SummonUseHelper.consume(stack);
            if (stack.isEmpty()) {
                return true;
            }
            data.clearPendingConsumed(fluteId);
        }

        AzureFluteData.EncounterState existing = data.getEncounter(player.getUUID());

        if (player.level().dimension() == HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY) {
            // Teleport out of the Hall of Origin and despawn encounter Arceus if it exists.
            HallOfOriginTeleporter.teleportFromHallOfOrigin(player);
            if (existing != null) {
                despawnEncounterArceus(player.getServer(), existing);
                data.removeEncounter(player.getUUID());
            }
        } else {
            // Teleport to Hall of Origin, blind, and queue Arceus encounter.
            HallOfOriginTeleporter.teleportToHallOfOrigin(player);
            player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, SPAWN_DELAY_TICKS, 4, false, false));

            AzureFluteData.EncounterState state = new AzureFluteData.EncounterState();
            state.ownerId = player.getUUID();
            state.fluteId = fluteId;
            state.arceusEntityId = null;
            // Counted on the overworld clock, the same one tickServer reads. Example: used at
            // overworld time 1000, spawnGameTime is 1060, and the spawn happens on the first tick
            // that sees 1060 or later.
            state.spawnGameTime = player.getServer().overworld().getGameTime() + SPAWN_DELAY_TICKS;
            data.putEncounter(state);
        }

        // The 40-tick cooldown applies both when entering and when leaving the Hall.
        player.getCooldowns().addCooldown(ModItems.AZURE_FLUTE, 40);
        return true;
    }

    public static void tickServer(MinecraftServer server) {
        var overworld = server.overworld();
        if (overworld == null) {
            return;
        }

        AzureFluteData data = AzureFluteData.get(overworld);
        long gameTime = overworld.getGameTime();

        // Ended encounters are collected here and removed after the loop, not while iterating
        // data.encounters().
        List<UUID> encountersToRemove = new ArrayList<>();

        for (AzureFluteData.EncounterState state : data.encounters()) {
            ServerPlayer owner = server.getPlayerList().getPlayer(state.ownerId);
            boolean ownerInHall = owner != null && owner.level().dimension() == HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY;

            // An owner who is offline or outside the Hall ends the encounter. The flute is not
            // marked consumed on this path.
            if (!ownerInHall) {
                despawnEncounterArceus(server, state);
                encountersToRemove.add(state.ownerId);
                continue;
            }

            // Before spawning, nothing happens until spawnGameTime. A failed spawn drops the
            // encounter and leaves the player in the Hall with the flute unmarked.
            if (state.arceusEntityId == null) {
                if (gameTime >= state.spawnGameTime) {
                    UUID spawnedId = spawnArceusForOwner(server, owner);
                    if (spawnedId == null) {
                        encountersToRemove.add(state.ownerId);
                        continue;
                    }
                    state.arceusEntityId = spawnedId;
                    data.touch();
                }
                continue;
            }

            // Once spawned, an Arceus that is dead or not found in the Hall ends the encounter and
            // sends the owner out.
            Entity arceus = getEncounterEntity(server, state);
            if (arceus == null || !arceus.isAlive()) {
                if (owner != null) {
                    HallOfOriginTeleporter.teleportFromHallOfOrigin(owner);
                }
                // The flute is only marked here; the stack is used up by onUseItem the next time
                // this flute is used.
                consumeFlute(data, state.fluteId);
                encountersToRemove.add(state.ownerId);
            }
        }

        for (UUID ownerId : encountersToRemove) {
            data.removeEncounter(ownerId);
        }
    }

    /**
     * Returns the new entity's UUID, or null if the Hall is not loaded, no anchor stand exists, or
     * anything throws. tickServer treats null as a failed spawn.
     */
    private static UUID spawnArceusForOwner(MinecraftServer server, ServerPlayer owner) {
        try {
            ServerLevel targetWorld = server.getLevel(HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY);
            if (targetWorld == null) {
                LegendaryMonuments.LOGGER.warn("Hall of Origin world not found; cannot spawn Arceus");
                return null;
            }

            // Spans the full horizontal world border and heights -64 to 320, so every loaded armor
            // stand in the Hall is checked.
            AABB bigBox = new AABB(
                    -30000000, -64, -30000000,
                    30000000, 320, 30000000
            );

            java.util.List<ArmorStand> stands = targetWorld.getEntitiesOfClass(
                    ArmorStand.class,
                    bigBox,
                    s -> {
                        if (s.getCustomName() == null) {
                            return false;
                        }
                        String n = s.getCustomName().getString();
                        // The name match ignores case, so "Arceus" and "ARCEUS" both count.
                        return n != null && n.toLowerCase(java.util.Locale.ROOT).equals("arceus");
                    }
            );

            if (stands.isEmpty()) {
                LegendaryMonuments.LOGGER.warn("No armor stand named 'arceus' found; Arceus not spawned");
                return null;
            }

            ArmorStand anchor = stands.get(0);

            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies("Arceus");
            properties.setLevel(90);
            // If setting the moves throws, Arceus keeps whatever moves properties.create()
            // assigns.
            try {
                properties.setMoves(java.util.List.of("punishment", "judgment", "refresh", "cosmicpower"));
            } catch (Throwable ignored) {
            }
            Pokemon pokemon = properties.create();

            PokemonEntity entity = new PokemonEntity(targetWorld, pokemon, CobblemonEntities.POKEMON);
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            entity.setPos(anchor.getX(), anchor.getY(), anchor.getZ());
            try {
                entity.setPersistenceRequired();
            } catch (Throwable ignored) {
            }
            targetWorld.addFreshEntity(entity);

            // Advancement and quest credit are granted at spawn, not when the encounter ends.
            if (owner != null) {
                ModTriggers.ARCEUS_SUMMONED.trigger(owner);
                QuestCompletionTracker.complete(owner, "arceus");
            }

            return entity.getUUID();
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to spawn Arceus via Azure Flute", e);
            return null;
        }
    }

    private static void despawnEncounterArceus(MinecraftServer server, AzureFluteData.EncounterState state) {
        Entity entity = getEncounterEntity(server, state);
        if (entity != null) {
            entity.discard();
        }
    }

    /**
     * Null before the spawn or when the Hall level is not loaded.
     */
    private static Entity getEncounterEntity(MinecraftServer server, AzureFluteData.EncounterState state) {
        if (state.arceusEntityId == null) {
            return null;
        }
        ServerLevel hall = server.getLevel(HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY);
        return hall == null ? null : hall.getEntity(state.arceusEntityId);
    }

    /**
     * Reuses a non-empty stored id; otherwise stores a new random UUID string on the stack.
     */
    private static String ensureFluteId(ItemStack stack) {
        String existing = stack.get(ModDataComponentTypes.AZURE_FLUTE_ID);
        if (existing != null && !existing.isEmpty()) {
            return existing;
        }
        String created = UUID.randomUUID().toString();
        stack.set(ModDataComponentTypes.AZURE_FLUTE_ID, created);
        return created;
    }

    /**
     * With no flute id there is nothing to mark.
     */
    private static void consumeFlute(AzureFluteData data, String fluteId) {
        if (fluteId == null || fluteId.isEmpty()) {
            return;
        }
        data.markFluteConsumed(fluteId);
    }
}
