/*
 * Runs a Cobblemon trial spawner block. The server tick reads the block's vanilla
 * TrialSpawnerState property and calls one handler per state, moving the block through inactive,
 * waiting, active wave combat, reward ejection and a timed cooldown. In the active state it spawns
 * glowing, uncatchable Pokémon around the block and tracks them by UUID. It starts the next wave
 * once all of them have been gone for more than 40 ticks, and it resets to inactive when no
 * survival player stays within the leash radius. Wave and reward settings come from configure or
 * NBT, fall back to a built-in three-wave default and reach clients through the update tag.
 */
package com.braledor.legendarymonuments.blocks.entity;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.PokemonTrialSpawnerBlock;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerState;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Backend Trial Spawner that uses vanilla Trial Spawner states and spawns
 * Cobblemon mobs in waves. On completion, it drops the configured rewards
 * based on their chance.
 */
public class PokemonTrialSpawnerBlockEntity extends BlockEntity {

    // --- Tunable radii/timers ---
    private static final int ACTIVATION_RADIUS = 5;
    /**
     * 20 ticks per second × 60 × 30 gives 36000 ticks; handleEjectingReward copies this into both
     * the relative countdown and the absolute reset time.
     */
    private static final int COOLDOWN_TICKS = 20 * 60 * 30; // 30 minutes

    /**
     * Shared source for spawn positions, fallback species picks, the exclusive reward pick and
     * reward counts.
     */
    private final Random random = new Random();
    /**
     * Caps only the random fallback wave; configured waves spawn every entry's full count.
     */
    private static final int MAX_POKEMON_PER_WAVE = 3;

    // --- Active state ---
    private final Set<UUID> participatingPlayers = new HashSet<>();
    /**
     * UUIDs of Pokémon spawned for the current wave; handleActiveTrial prunes dead or missing ones
     * each tick, and an empty list is what lets the next wave start.
     */
    private final List<UUID> spawnedPokemonUUIDs = new ArrayList<>();
    /**
     * Zero-based index into waves; compared against maxWaves to decide when the trial is won.
     */
    private int currentWave = 0;
    /**
     * The constructor's call to initDefaultConfigIfEmpty overwrites this value from the waves
     * list, as do spawnNextWave and configure.
     */
    private int maxWaves = 3;
    /**
     * Counts consecutive active ticks with no tracked Pokémon left; a new wave begins once it
     * passes 40, about two seconds after the field is cleared.
     */
    private int ticksSinceLastSpawn = 0;
    private boolean isActive = false;
    /**
     * Relative countdown, used only when no absolute reset time is set (nextResetGameTime at 0 or
     * below).
     */
    private int cooldownTicks = 0; // if > 0, still in cooldown countdown
    /**
     * Absolute game time at which the cooldown ends; 0 means not set.
     */
    private long nextResetGameTime = 0L;
    /**
     * Counts ticks spent in ACTIVE to time the particle and sound effects.
     */
    private int ambientTick = 0;
    /**
     * Starts far in the past so the very first proximity query performs a fresh scan.
     */
    private long lastPlayerScanTick = -100L;
    /**
     * Survival players inside the LEASH_RADIUS box from the last scan; the list can be up to 9
     * ticks old.
     */
    private List<ServerPlayer> cachedNearbySurvivalPlayers = Collections.emptyList();

    // --- Configuration (persisted into NBT) ---
    private final List<Wave> waves = new ArrayList<>();
    /**
     * Reward table; exclusiveRewardPool decides whether entries are rolled one by one or a single
     * one is picked.
     */
    private final List<RewardEntry> rewards = new ArrayList<>();
    /**
     * When true, one reward is picked uniformly from entries with a resolvable item and each
     * entry's chance is ignored.
     */
    private boolean exclusiveRewardPool = false;
    /**
     * When true, spawned Pokémon also get Resistance at amplifier 255.
     */
    private boolean sanctumTrial = false;

    /**
     * Fallback species used when the current wave index has no configured spawns and the block is
     * not ominous; they spawn at level 50.
     */
    private static final String[] NORMAL_POKEMON = {"gengar", "malamar", "raichu", "altaria", "snorlax"};
    /**
     * Ominous counterpart of the fallback pool; these spawn at level 60.
     */
    private static final String[] OMINOUS_POKEMON = {"garchomp", "gardevoir", "charizard", "venusaur", "blastoise"};

    private static final int SPAWN_RANGE = 4;
    /**
     * Must stay at least as large as any radius passed to getNearbySurvivalPlayersCached, because
     * that method only ever scans this far. The leash check in handleActiveTrial passes it
     * directly.
     */
    private static final int LEASH_RADIUS = 30;

    /**
     * One spawn line of a wave: a species name, optional feature flags, the level and how many
     * copies to spawn.
     */
    public static class SpawnEntry {
        public String species; // full name may include spaced forms (e.g., "charizard mega x")
        /**
         * Each feature becomes a "feature=true" property after normalizeFormName; when this list
         * is non-empty, the species string is used whole and not split on spaces.
         */
        public List<String> species_features = new ArrayList<>();
        public int level;
        /**
         * Values below 1 still spawn one copy, because spawnNextWave clamps with Math.max(1,
         * count).
         */
        public int count;
        public SpawnEntry() {}
        public SpawnEntry(String species, int level, int count) { this.species = species; this.level = level; this.count = count; }

        // Example: new SpawnEntry("charizard", List.of("mega","x"), 64, 1)
        public SpawnEntry(String species, List<String> speciesFeatures, int level, int count) {
            this.species = species;
            // Copies the given features, so later changes to the caller's list do not reach this
            // entry; a null list leaves it empty.
            if (speciesFeatures != null) this.species_features.addAll(speciesFeatures);
            this.level = level; this.count = count;
        }
    }
    /**
     * Group of spawns released together; its position in the waves list is its wave index.
     */
    public static class Wave { public final List<SpawnEntry> spawns = new ArrayList<>(); }
    /**
     * Reward line with a registry item id, an inclusive count range and a drop chance; dropReward
     * raises min to at least 1 and max to at least min, and the per-entry roll clamps chance into
     * 0..1.
     */
    public static class RewardEntry { public String itemId; public int min = 1; public int max = 1; public double chance = 1.0; public RewardEntry() {} public RewardEntry(String itemId, int min, int max, double chance) { this.itemId = itemId; this.min = min; this.max = max; this.chance = chance; } }

    /**
     * Every new block entity starts with the default three waves and three rewards; loadAdditional
     * replaces them when saved data exists.
     */
    public PokemonTrialSpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.POKEMON_TRIAL_SPAWNER_BE, pos, state);

        // Se o estado NÃO tiver a property custom, ajusta para o default
        if (!state.hasProperty(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE)) {
            if (state.getBlock() instanceof PokemonTrialSpawnerBlock) {
                // The default state is applied only when the block really is the trial spawner, so
                // any other block's state is left untouched.
                this.setBlockState(state.getBlock().defaultBlockState());
            }
        }

        // Garante config default de waves/rewards
        initDefaultConfigIfEmpty();
    }



    // --- Server tick state machine ---
    public void serverTick(ServerLevel world, BlockPos pos, BlockState state) {
        // A state that is not this block, or that lacks the state property, is replaced by the
        // default state forced to non-ominous and INACTIVE; the tick then returns, so no handler
        // runs on that state.
        if (!(state.getBlock() instanceof PokemonTrialSpawnerBlock) ||
                !state.hasProperty(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE)) {

            if (world.getBlockState(pos).getBlock() instanceof PokemonTrialSpawnerBlock) {
                BlockState newState = world.getBlockState(pos).getBlock().defaultBlockState()
                        .setValue(PokemonTrialSpawnerBlock.OMINOUS, false)
                        .setValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE, TrialSpawnerState.INACTIVE);
                world.setBlockAndUpdate(pos, newState);
            }
            return;
        }

        TrialSpawnerState currentState = state.getValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE);

        switch (currentState) {
            case INACTIVE -> {
                // Transition to waiting when a player gets near
                if (!getNearbySurvivalPlayersCached(world, ACTIVATION_RADIUS).isEmpty()) {
                    // This only moves the block to waiting; the trial starts on a later tick when
                    // handleWaitingForPlayers finds a player within the same radius.
                    world.setBlockAndUpdate(pos, state.setValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE, TrialSpawnerState.WAITING_FOR_PLAYERS));
                }
            }
            case WAITING_FOR_PLAYERS -> handleWaitingForPlayers(world, pos, state);
            case ACTIVE -> handleActiveTrial(world, pos, state);
            // WAITING_FOR_REWARD_EJECTION lasts a single tick before ejection.
            case WAITING_FOR_REWARD_EJECTION -> handleWaitingForReward(world, pos, state);
            case EJECTING_REWARD -> handleEjectingReward(world, pos, state);
            case COOLDOWN -> handleCooldown(world, pos, state);
        }
    }

    // --- External trigger ---
    public void startTrial(Player player) {
        // Only the server runs trials; on the client this returns without changing anything.
        if (!(level instanceof ServerLevel serverLevel)) return;
        // Resets participation, the wave index and the UUID list, then hands off to
        // handleWaitingForPlayers, which starts the first wave on the next tick that finds a
        // survival player within ACTIVATION_RADIUS.
        participatingPlayers.clear();
        participatingPlayers.add(player.getUUID());
        currentWave = 0;
        spawnedPokemonUUIDs.clear();
        level.setBlockAndUpdate(worldPosition, getBlockState().setValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE, TrialSpawnerState.WAITING_FOR_PLAYERS));
        serverLevel.playSound(null, worldPosition, SoundEvents.TRIAL_SPAWNER_SPAWN_MOB, SoundSource.BLOCKS, 1f, 1f);
        // The true flag shows the message in the action bar rather than in chat.
        player.displayClientMessage(net.minecraft.network.chat.Component.literal("Trial Started! Defeat the Pokemon!").withStyle(net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD), true);
    }

    // --- Internal state handlers ---
    private void handleWaitingForPlayers(ServerLevel world, BlockPos pos, BlockState state) {
        // Every survival player in range at activation is recorded as a participant, next to any
        // player added by startTrial.
        List<ServerPlayer> nearbyPlayers = getNearbySurvivalPlayersCached(world, ACTIVATION_RADIUS);
        if (!nearbyPlayers.isEmpty()) {
            for (ServerPlayer player : nearbyPlayers) participatingPlayers.add(player.getUUID());
            world.setBlockAndUpdate(pos, state.setValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE, TrialSpawnerState.ACTIVE));
            isActive = true;
            // Spawns the wave at currentWave, which startTrial, resetTrial, configure and the
            // cooldown reset all set back to 0.
            spawnNextWave(world);
        }
    }

    /**
     * Active phase: prunes tracked Pokémon, plays ambience, advances waves once the field is
     * clear, and resets the trial when nobody stays within LEASH_RADIUS.
     */
    private void handleActiveTrial(ServerLevel world, BlockPos pos, BlockState state) {
        // Remove despawned/null references
        spawnedPokemonUUIDs.removeIf(uuid -> {
            // Entities in unloaded chunks also return null and are dropped, so they no longer hold
            // the wave open.
            Entity entity = world.getEntity(uuid);
            return entity == null || !entity.isAlive();
        });

        // --- Ambient: enchant particles and periodic sound ---
        ambientTick++;
        // ambientTick grows only in ACTIVE, so the first particles appear 20 ticks into the active
        // phase.
        if (ambientTick % 20 == 0) { // every second
            double cx = pos.getX() + 0.5;
            double cy = pos.getY() + 1.2;
            double cz = pos.getZ() + 0.5;
            // Four enchant particles, spread 0.4 blocks horizontally and 0.2 vertically around a
            // point 1.2 blocks above the block's base.
            world.sendParticles(net.minecraft.core.particles.ParticleTypes.ENCHANT, cx, cy, cz, 4, 0.4, 0.2, 0.4, 0.0);
            // Ominous version sprinkles extra soul fire flame wisps
            if (state.getValue(PokemonTrialSpawnerBlock.OMINOUS)) {
                world.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME, cx, cy + 0.2, cz, 1, 0.2, 0.1, 0.2, 0.0);
            }
        }
        if (ambientTick % 200 == 0) { // every 10 seconds
            // Use TRIAL_SPAWNER_AMBIENT if present; fall back to spawn mob at low volume
            try {
                // Looks the ambient sound up by field name through reflection; if the field is
                // missing or is not a SoundEvent, the quieter spawn-mob sound plays instead.
                java.lang.reflect.Field f = net.minecraft.sounds.SoundEvents.class.getField("TRIAL_SPAWNER_AMBIENT");
                Object snd = f.get(null);
                if (snd instanceof net.minecraft.sounds.SoundEvent) {
                    world.playSound(null, pos, (net.minecraft.sounds.SoundEvent) snd, net.minecraft.sounds.SoundSource.BLOCKS, 0.6f, 1.0f);
                } else {
                    world.playSound(null, pos, SoundEvents.TRIAL_SPAWNER_SPAWN_MOB, SoundSource.BLOCKS, 0.5f, 1.0f);
                }
            } catch (Throwable ignored) {
                world.playSound(null, pos, SoundEvents.TRIAL_SPAWNER_SPAWN_MOB, SoundSource.BLOCKS, 0.5f, 1.0f);
            }
        }

        // Example with the default three waves: wave 0 spawns on activation; after it is cleared
        // and 41 empty ticks pass, currentWave becomes 1 and spawns, and the same happens for 2;
        // clearing wave 2 brings currentWave to 3, equal to maxWaves, and the reward phase begins.
        if (spawnedPokemonUUIDs.isEmpty()) {
            ticksSinceLastSpawn++;
            if (ticksSinceLastSpawn > 40) {
                currentWave++;
                if (currentWave >= maxWaves) {
                    world.setBlockAndUpdate(pos, state.setValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE, TrialSpawnerState.WAITING_FOR_REWARD_EJECTION));
                } else {
                    spawnNextWave(world);
                    ticksSinceLastSpawn = 0;
                }
            }
        }

        // Reset if all players left the larger area
        if (getNearbySurvivalPlayersCached(world, LEASH_RADIUS).isEmpty()) {
            // Leaving the leash area loses the trial: the remaining Pokémon are discarded and no
            // rewards are given.
            resetTrial(world, pos, state);
        }
    }

    /**
     * Pass-through state that lasts exactly one tick before ejection starts.
     */
    private void handleWaitingForReward(ServerLevel world, BlockPos pos, BlockState state) {
        world.setBlockAndUpdate(pos, state.setValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE, TrialSpawnerState.EJECTING_REWARD));
    }

    /**
     * Rewards drop once, in the single tick this state is seen, because the same tick writes
     * COOLDOWN.
     */
    private void handleEjectingReward(ServerLevel world, BlockPos pos, BlockState state) {
        // Victory: roll rewards and drop
        rollAndDropRewards(world);

        // Enter cooldown
        world.setBlockAndUpdate(pos, state.setValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE, TrialSpawnerState.COOLDOWN));
        cooldownTicks = COOLDOWN_TICKS;
        // The absolute end time keeps working across unloads because game time keeps advancing;
        // for example, ejecting at game time 1000 ends the cooldown at 37000.
        nextResetGameTime = world.getGameTime() + COOLDOWN_TICKS;
        world.playSound(null, pos, SoundEvents.TRIAL_SPAWNER_EJECT_ITEM, SoundSource.BLOCKS, 1f, 1f);
    }

    /**
     * Ends the cooldown once the absolute end time is reached, and falls back to the relative
     * counter only when no end time is set.
     */
    private void handleCooldown(ServerLevel world, BlockPos pos, BlockState state) {
        // Prefer absolute timing so it survives reloads
        if (nextResetGameTime <= 0 && cooldownTicks > 0) {
            // Turns a leftover relative countdown, such as one loaded from data without
            // nextResetGameTime, into an absolute end time on the first cooldown tick.
            nextResetGameTime = world.getGameTime() + cooldownTicks;
        }
        boolean elapsed = false;
        if (nextResetGameTime > 0) {
            elapsed = world.getGameTime() >= nextResetGameTime;
        } else {
            // After the conversion above, this branch is reached only with cooldownTicks at 0 or
            // below, so it elapses at once.
            if (cooldownTicks > 0) cooldownTicks--;
            elapsed = cooldownTicks <= 0;
        }

        if (elapsed) {
            // Returns to WAITING_FOR_PLAYERS rather than INACTIVE and clears OMINOUS, so a player
            // already standing nearby can restart the trial on the next tick.
            world.setBlockAndUpdate(pos, state.setValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE, TrialSpawnerState.WAITING_FOR_PLAYERS)
                    .setValue(PokemonTrialSpawnerBlock.OMINOUS, false));
            participatingPlayers.clear();
            spawnedPokemonUUIDs.clear();
            isActive = false;
            currentWave = 0;
            cooldownTicks = 0;
            nextResetGameTime = 0L;
        }
    }

    /**
     * Spawns one wave: the configured entries when the current index has any, otherwise random
     * picks from the fallback pools.
     */
    private void spawnNextWave(ServerLevel world) {
        // Use configured waves if available
        maxWaves = Math.max(waves.size(), 1);
        // An index past the configured list and an empty configured wave both fall through to the
        // random fallback below.
        if (currentWave < waves.size() && !waves.get(currentWave).spawns.isEmpty()) {
            for (SpawnEntry se : waves.get(currentWave).spawns) {
                // Example: an entry with count 0 or -2 spawns one Pokémon; count 3 spawns three.
                int c = Math.max(1, se.count);
                for (int i = 0; i < c; i++) {
                    spawnPokemon(world, se.species, se.species_features, se.level);
                }
            }
            return;
        }
        // Fallback to heuristic by OMINOUS property
        boolean ominous = world.getBlockState(worldPosition).getValue(PokemonTrialSpawnerBlock.OMINOUS);
        String[] pool = ominous ? OMINOUS_POKEMON : NORMAL_POKEMON;
        // Both pools hold five names, so this yields three picks; picks can repeat because each is
        // drawn independently.
        int count = Math.min(MAX_POKEMON_PER_WAVE, pool.length);
        for (int i = 0; i < count; i++) {
            spawnPokemon(world, pool[random.nextInt(pool.length)], ominous ? 60 : 50);
        }
    }

    /**
     * Overload with no feature list, so a space-separated species name is split into features.
     */
    private void spawnPokemon(ServerLevel world, String species, int level) {
        spawnPokemon(world, species, null, level);
    }

    /**
     * Normaliza o nome da forma para a forma aceita pelo Cobblemon.
     * Exemplo: "hisui" → "hisuian". Se não houver mapeamento, devolve o nome normalizado.
     */


    private String normalizeFormName(String form) {
        // Lowercases with the root locale, turns hyphens into underscores and trims; the four
        // regional names map to their adjective forms and anything else passes through. For
        // example, "Hisui" gives "hisuian", "Mega-X" gives "mega_x" and null gives an empty
        // string.
        if (form == null) return "";
        String f = form.toLowerCase(java.util.Locale.ROOT).replace('-', '_').trim();
        return switch (f) {
            case "hisui" -> "hisuian";
            case "alola" -> "alolan";
            case "galar" -> "galarian";
            case "paldea" -> "paldean";
            default -> f;
        };
    }

    /**
     * Builds a Cobblemon property string, creates the Pokémon, places it near the block, makes it
     * glow, puts it in the glow team and then records its UUID; an exception before the entity
     * joins the world is printed, and nothing is spawned or tracked.
     */
    private void spawnPokemon(ServerLevel world, String species, List<String> speciesFeatures, int level) {
        try {
            // Build properties via builder without overriding explicit level
            StringBuilder propsBuilder = new StringBuilder();
            // A null species becomes "missingno".
            String baseSpecies = species == null ? "missingno" : species.trim();
            propsBuilder.append(baseSpecies);
            // Explicit features win: the species string is then used whole, even if it contains
            // spaces.
            if (speciesFeatures != null && !speciesFeatures.isEmpty()) {
                for (String feat : speciesFeatures) {
                    if (feat == null || feat.isEmpty()) continue;
                    propsBuilder.append(" ").append(normalizeFormName(feat)).append("=true");
                }
            } else {
                // Without explicit features, extra words become flags; for example, "charizard
                // mega x" at level 64 becomes "charizard mega=true x=true level=64
                // uncatchable=yes".
                String[] parts = baseSpecies.split("\\s+");
                if (parts.length > 1) {
                    propsBuilder = new StringBuilder(parts[0]);
                    for (int i = 1; i < parts.length; i++) {
                        propsBuilder.append(" ").append(normalizeFormName(parts[i])).append("=true");
                    }
                }
            }
            propsBuilder.append(" level=").append(level);
            propsBuilder.append(" uncatchable=yes");
            com.cobblemon.mod.common.api.pokemon.PokemonProperties properties = com.cobblemon.mod.common.api.pokemon.PokemonProperties.Companion.parse(propsBuilder.toString());
            var pokemon = properties.create();

            // Applied to both the Pokémon data and the entity; a failure in either attempt is
            // swallowed so spawning continues.
            try { setTrialPokemonUncatchable(pokemon, null); } catch (Throwable ignored) {}
            var entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            // With no entity, nothing is spawned or tracked; if every spawn of a wave fails, the
            // wave counts as cleared after the usual 41 empty ticks.
            if (entity == null) return;
            try { setTrialPokemonUncatchable(null, entity); } catch (Throwable ignored) {}
            net.minecraft.world.entity.LivingEntity living = entity;
            // Picks a random point on a ring 1.5 to 2.25 blocks from the block centre, at the
            // block's own Y level, with a random yaw.
            double angle = random.nextDouble() * Math.PI * 2.0;
            double radius = 1.5 + random.nextDouble() * 0.75;
            double sx = worldPosition.getX() + 0.5 + Math.cos(angle) * radius;
            double sz = worldPosition.getZ() + 0.5 + Math.sin(angle) * radius;
            double sy = worldPosition.getY();
            entity.moveTo(sx, sy, sz, random.nextFloat() * 360f, 0f);

            // Visual indicator: glow so players can spot trial pokemon
            living.addEffect(new MobEffectInstance(MobEffects.GLOWING, Integer.MAX_VALUE, 0, false, false));
            // Sanctum trials add amplifier 255 Resistance for the entity's whole life, on top of
            // the unlimited glow.
            if (sanctumTrial) {
                living.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 255, false, false));
            }
            // Also set the glowing flag directly
            try { entity.setGlowingTag(true); } catch (Throwable ignored) {}

            // The entity joins the world before team assignment; scoreboard teams key it by its
            // string UUID.
            world.addFreshEntity(entity);
            // Place into a scoreboard team so the glow outline is dark gray
            try {
                var scoreboard = world.getScoreboard();
                var team = scoreboard.getPlayerTeam("lm_glow_dark_gray");
                // The team is created on first use, and its colour is set back to dark gray if it
                // differs.
                if (team == null) {
                    team = scoreboard.addPlayerTeam("lm_glow_dark_gray");
                    team.setColor(net.minecraft.ChatFormatting.DARK_GRAY);
                } else if (team.getColor() != net.minecraft.ChatFormatting.DARK_GRAY) {
                    team.setColor(net.minecraft.ChatFormatting.DARK_GRAY);
                }
                scoreboard.addPlayerToTeam(entity.getStringUUID(), team);
            } catch (Throwable ignored) {
                // If the normal path throws, this retries through the first public two-argument
                // addPlayerToTeam found by reflection, but only when the team already exists.
                try {
                    var scoreboard = world.getScoreboard();
                    var team = scoreboard.getPlayerTeam("lm_glow_dark_gray");
                    if (team != null) {
                        String entry = entity.getStringUUID();
                        // Fall back to a reflective lookup of addPlayerToTeam
                        for (var m : scoreboard.getClass().getMethods()) {
                            if (m.getName().equals("addPlayerToTeam") && m.getParameterCount() == 2) {
                                m.invoke(scoreboard, entry, team);
                                break;
                            }
                        }
                    }
                } catch (Throwable ignored2) {}
            }
            // Tracking happens last, once the entity is in the world, so only Pokémon that
            // actually spawned can hold a wave open.
            spawnedPokemonUUIDs.add(entity.getUUID());
        } catch (Exception e) { e.printStackTrace(); }
    }

    // --- Config defaults and persistence ---
    private void initDefaultConfigIfEmpty() {
        // Default trial: two waves of three Zorua at levels 25 and 35, then one Zoroark at level
        // 50.
        if (waves.isEmpty()) {
            Wave w1 = new Wave();
            w1.spawns.add(new SpawnEntry("zorua", 25, 3));
            waves.add(w1);
            Wave w2 = new Wave();
            w2.spawns.add(new SpawnEntry("zorua", 35, 3));
            waves.add(w2);
            Wave w3 = new Wave();
            w3.spawns.add(new SpawnEntry("zoroark", 50, 1));
            waves.add(w3);
        }
        // Rewards are filled independently of waves, so saved waves with no saved rewards still
        // get the default rewards.
        if (rewards.isEmpty()) {
            rewards.add(new RewardEntry("minecraft:emerald", 2, 5, 0.8));
            rewards.add(new RewardEntry("minecraft:gold_ingot", 3, 8, 0.7));
            rewards.add(new RewardEntry("minecraft:diamond", 1, 2, 0.25));
        }
        // Both lists are non-empty after this, so maxWaves is at least 1; the defaults give 3.
        maxWaves = waves.size();
    }

    private void rollAndDropRewards(ServerLevel world) {
        // The exclusive pool ignores chance entirely; entries whose item id fails to resolve are
        // removed before the uniform pick, and nothing drops when none resolve.
        if (exclusiveRewardPool && !rewards.isEmpty()) {
            List<RewardEntry> validRewards = rewards.stream()
                    .filter(java.util.Objects::nonNull)
                    .filter(r -> resolveRewardItem(r.itemId) != null)
                    .toList();
            if (!validRewards.isEmpty()) {
                RewardEntry selected = validRewards.get(random.nextInt(validRewards.size()));
                dropReward(world, selected);
            }
            return;
        }

        // Roll each entry for its own chance
        for (RewardEntry r : rewards) {
            if (r == null || r.itemId == null) continue;
            // Chance is clamped into 0..1 and compared with a uniform draw in [0,1), so 1.0 always
            // drops and 0.25 drops about a quarter of the time.
            if (!(random.nextDouble() <= Math.max(0.0, Math.min(1.0, r.chance)))) continue;
            dropReward(world, r);
        }
    }

    private void dropReward(ServerLevel world, RewardEntry reward) {
        if (reward == null || reward.itemId == null) return;
        // Example: min 2 and max 5 give nextInt(4), so counts 2 through 5; min 5 with max 2 raises
        // max to 5, giving 5; min 0 becomes 1.
        int min = Math.max(1, reward.min);
        int max = Math.max(min, reward.max);
        int count = min + random.nextInt(max - min + 1);
        Item item = resolveRewardItem(reward.itemId);
        if (item == null) {
            return;
        }
        ItemStack stack = new ItemStack(item, count);
        // Reached, for example, when the id names air, which resolves but makes an empty stack.
        if (stack.isEmpty()) {
            LegendaryMonuments.LOGGER.warn("Trial spawner at {} tried to create an empty reward stack for '{}'", worldPosition, reward.itemId);
            return;
        }
        // Drops at the block centre, one block above its base.
        ItemEntity drop = new ItemEntity(world, worldPosition.getX() + 0.5, worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5, stack);
        world.addFreshEntity(drop);
    }

    @Nullable
    private Item resolveRewardItem(@Nullable String itemId) {
        // Returns null for null, empty or unparsable ids and for ids the item registry does not
        // contain.
        ResourceLocation id = safeId(itemId);
        if (id == null) {
            return null;
        }
        // The registry returns air for unknown keys, so an air result is accepted only when the id
        // is actually registered.
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == Items.AIR && !BuiltInRegistries.ITEM.containsKey(id)) {
            LegendaryMonuments.LOGGER.warn("Trial spawner at {} has an unknown reward item id '{}'", worldPosition, itemId);
            return null;
        }
        return item;
    }

    /**
     * Parses a namespaced id; when direct parsing fails, it retries under the minecraft namespace
     * and returns null if that also throws.
     */
    private net.minecraft.resources.ResourceLocation safeId(String str) {
        if (str == null || str.isEmpty()) return null;
        var rl = ResourceLocation.tryParse(str);
        if (rl != null) return rl;
        try {
            return ResourceLocation.fromNamespaceAndPath("minecraft", str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the full configuration plus cooldown and wave progress; the same tag feeds client
     * sync through getUpdateTag.
     */
    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        // Persist waves
        ListTag wavesList = new ListTag();
        for (Wave w : waves) {
            CompoundTag wTag = new CompoundTag();
            ListTag spawnsList = new ListTag();
            for (SpawnEntry e : w.spawns) {
                CompoundTag eTag = new CompoundTag();
                eTag.putString("species", e.species);
                // Features are written only when present; loadAdditional treats a missing list as
                // empty.
                if (e.species_features != null && !e.species_features.isEmpty()) {
                    ListTag features = new ListTag();
                    for (String f : e.species_features) features.add(StringTag.valueOf(f));
                    eTag.put("species_features", features);
                }
                eTag.putInt("level", e.level);
                eTag.putInt("count", e.count);
                spawnsList.add(eTag);
            }
            wTag.put("spawns", spawnsList);
            wavesList.add(wTag);
        }
        nbt.put("waves", wavesList);

        // Persist rewards
        ListTag rewardsList = new ListTag();
        for (RewardEntry r : rewards) {
            CompoundTag rTag = new CompoundTag();
            // Rewards are written under "item", the first key readRewardItemId checks.
            rTag.putString("item", r.itemId);
            rTag.putInt("min", r.min);
            rTag.putInt("max", r.max);
            rTag.putDouble("chance", r.chance);
            rewardsList.add(rTag);
        }
        nbt.put("rewards", rewardsList);

        // Misc
        nbt.putBoolean("exclusiveRewardPool", exclusiveRewardPool);
        nbt.putBoolean("sanctumTrial", sanctumTrial);

        // Persist cooldown and current wave index
        nbt.putInt("cooldownTicks", cooldownTicks);
        nbt.putLong("nextResetGameTime", nextResetGameTime);
        nbt.putInt("currentWave", currentWave);
    }

    /**
     * Rebuilds the lists from scratch, accepts older reward layouts, and falls back to defaults
     * when nothing usable was stored.
     */
    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // Waves
        waves.clear();
        // Both lists are cleared first, so a repeated load replaces the configuration rather than
        // appending to it.
        rewards.clear();
        if (nbt.contains("waves", Tag.TAG_LIST)) {
            ListTag wavesList = nbt.getList("waves", Tag.TAG_COMPOUND);
            for (int i = 0; i < wavesList.size(); i++) {
                CompoundTag wTag = wavesList.getCompound(i);
                Wave w = new Wave();
                ListTag spawnsList = wTag.getList("spawns", Tag.TAG_COMPOUND);
                for (int j = 0; j < spawnsList.size(); j++) {
                    CompoundTag eTag = spawnsList.getCompound(j);
                    SpawnEntry e = new SpawnEntry();
                    e.species = eTag.getString("species");
                    if (eTag.contains("species_features", Tag.TAG_LIST)) {
                        ListTag fList = eTag.getList("species_features", Tag.TAG_STRING);
                        for (int k = 0; k < fList.size(); k++) e.species_features.add(fList.getString(k));
                    }
                    e.level = eTag.getInt("level");
                    e.count = eTag.getInt("count");
                    w.spawns.add(e);
                }
                waves.add(w);
            }
        }
        // Rewards
        if (nbt.contains("rewards", Tag.TAG_LIST)) {
            ListTag rewardsList = nbt.getList("rewards", Tag.TAG_COMPOUND);
            for (int i = 0; i < rewardsList.size(); i++) {
                CompoundTag rTag = rewardsList.getCompound(i);
                RewardEntry r = new RewardEntry();
                r.itemId = readRewardItemId(rTag);
                // Older data with a single "count" supplies both bounds; for example, count 4
                // gives a fixed range of 4..4.
                if (rTag.contains("min", Tag.TAG_INT)) {
                    r.min = rTag.getInt("min");
                } else if (rTag.contains("count", Tag.TAG_INT)) {
                    r.min = rTag.getInt("count");
                }
                if (rTag.contains("max", Tag.TAG_INT)) {
                    r.max = rTag.getInt("max");
                } else if (rTag.contains("count", Tag.TAG_INT)) {
                    r.max = rTag.getInt("count");
                }
                // A missing chance means a guaranteed drop.
                r.chance = rTag.contains("chance", Tag.TAG_DOUBLE) ? rTag.getDouble("chance") : 1.0;
                rewards.add(r);
            }
        }
        cooldownTicks = nbt.getInt("cooldownTicks");
        exclusiveRewardPool = nbt.getBoolean("exclusiveRewardPool");
        sanctumTrial = nbt.getBoolean("sanctumTrial");
        // Without a stored end time this stays 0, and handleCooldown then rebuilds it from
        // cooldownTicks.
        nextResetGameTime = nbt.contains("nextResetGameTime") ? nbt.getLong("nextResetGameTime") : 0L;
        currentWave = nbt.getInt("currentWave");
        // Fills in defaults for any empty list and recomputes maxWaves from what was loaded.
        initDefaultConfigIfEmpty();
    }

    /**
     * Wraps getUpdateTag in the block entity data packet, so clients receive the full
     * configuration on block updates.
     */
    @Nullable
    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return this.saveWithoutMetadata(registries);
    }

    /**
     * Only survival mode counts; creative, adventure and spectator players neither activate nor
     * hold a trial.
     */
    private boolean isSurvival(ServerPlayer p) {
        return p.gameMode.getGameModeForPlayer() == GameType.SURVIVAL;
    }

    /**
     * Uncached variant: an axis-aligned box reaching radius blocks in every direction from the
     * block.
     */
    private List<ServerPlayer> getNearbySurvivalPlayers(ServerLevel world, int radius) {
        AABB searchBox = new AABB(worldPosition).inflate(radius);
        return world.getEntitiesOfClass(ServerPlayer.class, searchBox, this::isSurvival);
    }

    /**
     * Serves every proximity check from one scan per 10 game ticks; the scan covers the
     * LEASH_RADIUS box around the block, and smaller radii are cut down to a sphere around the
     * block centre.
     */
    private List<ServerPlayer> getNearbySurvivalPlayersCached(ServerLevel world, int radius) {
        long now = world.getGameTime();
        // Refresh the cache at most once every 10 ticks
        if (now - lastPlayerScanTick >= 10) {
            // Scan using the largest radius we care about (LEASH_RADIUS)
            AABB searchBox = new AABB(worldPosition).inflate(LEASH_RADIUS);
            cachedNearbySurvivalPlayers = world.getEntitiesOfClass(ServerPlayer.class, searchBox, this::isSurvival);
            // Storing the scan time means calls in the next 9 ticks, at any radius, reuse this
            // list.
            lastPlayerScanTick = now;
        }
        // If the requested radius fits in the cached set, return it
        if (radius >= LEASH_RADIUS) return cachedNearbySurvivalPlayers;
        // Otherwise, filter by exact radius from the cached list
        double cx = worldPosition.getX() + 0.5;
        double cy = worldPosition.getY() + 0.5;
        double cz = worldPosition.getZ() + 0.5;
        // Example: ACTIVATION_RADIUS 5 keeps players whose squared distance to the block centre is
        // at most 25; radii of LEASH_RADIUS or more return the box contents without this sphere
        // filter.
        double maxDistSq = (double) radius * (double) radius;
        List<ServerPlayer> out = new java.util.ArrayList<>();
        for (ServerPlayer p : cachedNearbySurvivalPlayers) {
            if (p.distanceToSqr(cx, cy, cz) <= maxDistSq) out.add(p);
        }
        return out;
    }

    /**
     * Unlike the cooldown reset, this returns the block to INACTIVE and leaves OMINOUS as it was.
     */
    private void resetTrial(ServerLevel world, BlockPos pos, BlockState state) {
        // remove any active trial pokemon before resetting internal state
        discardSpawnedPokemon();
        participatingPlayers.clear(); isActive = false; currentWave = 0; ticksSinceLastSpawn = 0;
        world.setBlockAndUpdate(pos, state.setValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE, TrialSpawnerState.INACTIVE));
    }

    /**
     * Public so other code can remove this spawner's Pokémon; off the server, it only forgets the
     * UUIDs.
     */
    public void discardSpawnedPokemon() {
        if (!(level instanceof ServerLevel world)) {
            spawnedPokemonUUIDs.clear();
            return;
        }
        for (UUID uuid : spawnedPokemonUUIDs) {
            // Entities that cannot be found, for example in unloaded chunks, are skipped but are
            // still forgotten when the list is cleared.
            Entity entity = world.getEntity(uuid);
            if (entity != null) {
                entity.discard();
            }
        }
        spawnedPokemonUUIDs.clear();
    }

    /**
     * Configure Cobblemon to make trial Pokémon uncatchable (not capturable).
     * This uses best-effort reflection against multiple potential API shapes until a suitable path is found.
     */
    private void setTrialPokemonUncatchable(com.cobblemon.mod.common.pokemon.Pokemon pokemon, PokemonEntity entity) {
        // Called once with only the Pokémon data and once with only the entity; each non-null
        // target is handled independently.
        if (pokemon != null) {
            tryToggleCaptureViaReflection(pokemon, new String[]{
                    "setCapturable", "setCatchable", "setCanBeCaptured", "setCatchingAllowed"
            }, new String[]{
                    "capturable", "catchable", "canBeCaptured", "catchingAllowed"
            });
        }
        if (entity != null) {
            // The entity gets one extra candidate name and also receives the lm_trial_uncatchable
            // tag, whether or not a setter was found.
            tryToggleCaptureViaReflection(entity, new String[]{
                    "setCapturable", "setCatchable", "setCanBeCaptured", "setCatchingAllowed", "setCaptureAllowed"
            }, new String[]{
                    "capturable", "catchable", "canBeCaptured", "catchingAllowed", "captureAllowed"
            });
            // Mark with a tag
            try { entity.addTag("lm_trial_uncatchable"); } catch (Throwable ignored) {}
        }
    }

    /**
     * Stops at the first success. It first calls a public setter taking a primitive boolean with
     * false, and otherwise sets a boolean or Boolean field declared on the target's class to
     * false; if nothing matches, the target is left unchanged.
     */
    private void tryToggleCaptureViaReflection(Object target, String[] methodNames, String[] fieldNames) {
        Class<?> cls = target.getClass();
        for (String name : methodNames) {
            try {
                // getMethod finds public methods, including inherited ones, while getDeclaredField
                // below sees only fields declared on the concrete class.
                Method m = cls.getMethod(name, boolean.class);
                m.setAccessible(true);
                m.invoke(target, false);
                return;
            } catch (Throwable ignored) {}
        }
        for (String fname : fieldNames) {
            try {
                java.lang.reflect.Field f = cls.getDeclaredField(fname);
                f.setAccessible(true);
                if (f.getType() == boolean.class || f.getType() == Boolean.class) {
                    f.set(target, false);
                    return;
                }
            } catch (Throwable ignored) {}
        }
    }

    // --- Configuration API ---
    public void configure(List<Wave> newWaves, List<RewardEntry> newRewards, boolean exclusiveRewardPool) {
        // Overload that keeps sanctum mode off.
        configure(newWaves, newRewards, exclusiveRewardPool, false);
    }

    /**
     * Replaces the whole configuration with copies of the given lists, resets all trial progress,
     * and pushes the change to saving and to clients.
     */
    public void configure(List<Wave> newWaves, List<RewardEntry> newRewards, boolean exclusiveRewardPool, boolean sanctumTrial) {
        waves.clear();
        rewards.clear();
        if (newWaves != null) {
            for (Wave sourceWave : newWaves) {
                Wave copyWave = new Wave();
                // A null wave still takes its slot as an empty wave, which spawnNextWave then
                // fills from the fallback pool.
                if (sourceWave != null) {
                    for (SpawnEntry sourceEntry : sourceWave.spawns) {
                        // Null spawn and reward entries are dropped rather than copied.
                        if (sourceEntry == null) continue;
                        copyWave.spawns.add(new SpawnEntry(
                                sourceEntry.species,
                                sourceEntry.species_features == null ? List.of() : new ArrayList<>(sourceEntry.species_features),
                                sourceEntry.level,
                                sourceEntry.count));
                    }
                }
                waves.add(copyWave);
            }
        }
        if (newRewards != null) {
            for (RewardEntry sourceReward : newRewards) {
                if (sourceReward == null) continue;
                rewards.add(new RewardEntry(sourceReward.itemId, sourceReward.min, sourceReward.max, sourceReward.chance));
            }
        }
        this.exclusiveRewardPool = exclusiveRewardPool;
        this.sanctumTrial = sanctumTrial;
        currentWave = 0;
        ticksSinceLastSpawn = 0;
        cooldownTicks = 0;
        nextResetGameTime = 0L;
        participatingPlayers.clear();
        spawnedPokemonUUIDs.clear();
        isActive = false;
        // An empty configuration counts as one fallback wave; empty lists are not refilled here,
        // and the defaults return only on the next load from NBT.
        maxWaves = Math.max(waves.size(), 1);
        // setChanged marks the data for saving, and sendBlockUpdated makes the server resend this
        // block's data to clients through getUpdatePacket.
        setChanged();
        if (level != null) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, 3);
        }
    }

    /**
     * Takes the item id from the first string tag found under "item", "itemId", "id" or "name", in
     * that order; with none present it returns null, and that reward is later skipped.
     */
    @Nullable
    private String readRewardItemId(CompoundTag rewardTag) {
        if (rewardTag.contains("item", Tag.TAG_STRING)) {
            return rewardTag.getString("item");
        }
        if (rewardTag.contains("itemId", Tag.TAG_STRING)) {
            return rewardTag.getString("itemId");
        }
        if (rewardTag.contains("id", Tag.TAG_STRING)) {
            return rewardTag.getString("id");
        }
        if (rewardTag.contains("name", Tag.TAG_STRING)) {
            return rewardTag.getString("name");
        }
        return null;
    }
}
