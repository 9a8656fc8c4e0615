/*
 * Runs a quest-giver NPC that renders as Calyrex, stays pinned in place and turns toward nearby
 * players. configure and onSpawn set the NPC up and record its anchor position, tick holds it
 * there every tick, and register subscribes handleBattleVictory to Cobblemon's battle-victory
 * event. Dialogue starts in handleInteraction, which reads the player's inventory and party to
 * choose a prompt. The prompt is shown as two clickable chat buttons, and the chosen option comes
 * back through handleOption, which dispatches on the prompt stored for that player. Per-NPC,
 * per-player progress lives in CalyrexNpcData and holds the stage, the open prompt, the chosen
 * steed, a pending reward and a completed flag. ACTIVE_BATTLES is shared by the final trial, tick
 * and the victory handler, so the NPC is hidden while its battle runs and shown again afterward.
 */
package com.braledor.legendarymonuments.entities;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleStartError;
import com.cobblemon.mod.common.battles.BattleStartResult;
import com.cobblemon.mod.common.battles.ErroredBattleStart;
import com.cobblemon.mod.common.battles.SuccessfulBattleStart;
import com.cobblemon.mod.common.entity.npc.NPCBattleActor;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.CalyrexNpcData;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonEventBridge;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Manages the Calyrex NPC lifecycle.
 *
 * <p>The NPC renders with Calyrex's model, stays fully stationary and invulnerable,
 * and faces the nearest player.  Interaction with the NPC opens a quest dialogue
 * conducted through clickable chat options.
 */
public final class CalyrexNpcManager {

    /**
     * Entity tag that isCalyrexNpc checks. configure adds it, and tick, handleInteraction,
     * handleOption and handleBattleVictory ignore any NPC that lacks it.
     */
    public static final String CALYREX_NPC_TAG = "legendarymonuments.calyrex_npc";

    /**
     * Forced onto the NPC as its resource identifier in configure, so it renders as Calyrex
     * whichever NPC class it ends up with.
     */
    private static final ResourceLocation CALYREX_MODEL = ResourceLocation.fromNamespaceAndPath("cobblemon", "calyrex");
    /** Standard NPC class; the visual model is overridden via forcedResourceIdentifier. */
    private static final ResourceLocation STANDARD_NPC_CLASS = ResourceLocation.fromNamespaceAndPath("cobblemon", "standard");
    private static final TextColor CALYREX_COLOR = TextColor.fromRgb(0x0F6A3C);

    /**
     * Quest stages stored in progress.stage. reconcileProgress and most branches of
     * handleInteraction raise the stage with Math.max, so a larger value counts as further along
     * and those paths never lower it. The dialogue handlers and handleBattleVictory assign stages
     * directly instead.
     */
    private static final int STAGE_NONE = 0;
    private static final int STAGE_NEEDS_SEEDS = 1;
    private static final int STAGE_GROW_ICEROOT = 2;
    private static final int STAGE_GROW_SHADEROOT = 3;
    private static final int STAGE_GROW_BOTH_ICE = 4;
    private static final int STAGE_GROW_BOTH_SHADOW = 5;
    private static final int STAGE_SUMMON_GLASTRIER = 6;
    private static final int STAGE_SUMMON_SPECTRIER = 7;
    private static final int STAGE_FINAL_TRIAL = 8;
    private static final int STAGE_COMPLETED = 9;

    /**
     * Ids of the question waiting for an answer, stored in progress.pendingPrompt. They are only
     * compared for equality, so the out-of-sequence value of PROMPT_FIRST_MEETING matters only in
     * that it is distinct. PROMPT_NONE means no question is open, and handleOption then rejects
     * any reply.
     */
    private static final int PROMPT_NONE = 0;
    private static final int PROMPT_FIRST_MEETING = 13;
    private static final int PROMPT_NO_SEEDS = 1;
    private static final int PROMPT_ICEROOT_SEEDS = 2;
    private static final int PROMPT_SHADEROOT_SEEDS = 3;
    private static final int PROMPT_BOTH_SEEDS = 4;
    private static final int PROMPT_BOTH_SEEDS_CHOOSE = 5;
    private static final int PROMPT_ICEROOT_CARROT = 6;
    private static final int PROMPT_SHADEROOT_CARROT = 7;
    private static final int PROMPT_BOTH_CARROTS = 8;
    private static final int PROMPT_BOTH_CARROTS_CHOOSE = 9;
    private static final int PROMPT_FINAL_TRIAL = 10;
    private static final int PROMPT_FINAL_TRIAL_CONFIRM = 11;
    private static final int PROMPT_POST_WIN = 12;

    /**
     * Steed choice stored in progress.chosenSteed and returned by selectBattleSteed.
     * createBattleParty switches on the literal values 1 and 2, so renumbering these changes which
     * battle form is built.
     */
    private static final int STEED_NONE = 0;
    private static final int STEED_GLASTRIER = 1;
    private static final int STEED_SPECTRIER = 2;

    /**
     * Set only after the subscription call returns without an exception. Repeated register calls
     * therefore subscribe once, and a call that failed can be tried again.
     */
    private static boolean registered;

    /**
     * Maps a Calyrex NPC's UUID to the battle it is fighting. The map exists only in memory, so a
     * fresh server process starts with it empty. This is why tick also reveals an NPC that is
     * invisible while no battle is tracked for it.
     */
    private static final Map<UUID, PokemonBattle> ACTIVE_BATTLES = new HashMap<>();

    private CalyrexNpcManager() {}

    /**
     * Wraps any failure in a RuntimeException, so the caller sees the error instead of carrying on
     * without the victory handler.
     */
    public static void register() {
        if (registered) return;
        try {
            CobblemonEventBridge.subscribeNormal(CobblemonEvents.BATTLE_VICTORY, event -> {
                CalyrexNpcManager.handleBattleVictory((BattleVictoryEvent) event);
            });
            registered = true;
        } catch (Exception e) {
            throw new RuntimeException("Failed to register Calyrex battle victory handler", e);
        }
    }

    // -------------------------------------------------------------------------
    // NPC setup
    // -------------------------------------------------------------------------

    public static void configure(NPCEntity npc) {
        // Use the standard NPC class (or a random one if missing), but override
        // the visual model to always render as Calyrex via forcedResourceIdentifier.
        NPCClass npcClass = NPCClasses.getByIdentifier(STANDARD_NPC_CLASS);
        // Falls back to a random registered class when the standard one is not found. The forced
        // model set next keeps the look the same either way.
        if (npcClass == null) {
            npcClass = NPCClasses.random();
        }
        npc.setNpc(npcClass);
        npc.setForcedResourceIdentifier(CALYREX_MODEL);
        npc.initialize(1);
        npc.setCustomName(Component.literal("Calyrex").withStyle(style -> style.withColor(CALYREX_COLOR)));
        npc.setCustomNameVisible(true);
        npc.setHideNameTag(false);
        // setPersistenceRequired stops natural despawning. tick reapplies the no-AI and no-gravity
        // settings every tick, so these calls only cover the time until the first tick.
        npc.setNoAi(true);
        npc.setPersistenceRequired();
        npc.setNoGravity(true);
        npc.addTag(CALYREX_NPC_TAG);

        // Invulnerable and immovable
        setNpcFlag(npc, "isInvulnerable", true);
        setNpcFlag(npc, "isMovable", false);
        setNpcFlag(npc, "allowProjectileHits", false);

        // Starts with the plain Calyrex party, with no steed form. handleFinalTrialConfirm
        // replaces this party each time a trial is accepted.
        setNpcParty(npc, createBattleParty(npc, STEED_NONE));
    }

    public static void onSpawn(MinecraftServer server, NPCEntity npc) {
        // Records the spawn position as the NPC's anchor in server-wide data. tick moves the NPC
        // back to it whenever it drifts more than 0.02 blocks.
        CalyrexNpcData.get(server).setAnchor(npc.getUUID(), npc.getX(), npc.getY(), npc.getZ());
    }

    public static boolean isCalyrexNpc(Entity entity) {
        // Identity rests only on the entity tag. Vanilla saves tags with the entity, so the check
        // still holds after the NPC is reloaded from disk.
        return entity instanceof NPCEntity npc && npc.getTags().contains(CALYREX_NPC_TAG);
    }

    // -------------------------------------------------------------------------
    // Per-tick: stay still and face the nearest player
    // -------------------------------------------------------------------------

    public static void tick(NPCEntity npc) {
        // Returns at once for NPCs without the Calyrex tag, so it can be called for any NPC.
        if (!isCalyrexNpc(npc)) return;

        // Strict stationarity
        npc.setNoAi(true);
        npc.setNoGravity(true);
        // Zeroing velocity every tick discards any push or knockback applied since the last tick.
        // The flags below are reapplied in case anything reset them.
        npc.setDeltaMovement(Vec3.ZERO);
        setNpcFlag(npc, "isInvulnerable", true);
        setNpcFlag(npc, "isMovable", false);
        setNpcFlag(npc, "allowProjectileHits", false);

        // Battle tracking, anchor snapping and facing all need server data, so a client-side copy
        // stops after the stationarity step.
        if (!(npc.level() instanceof ServerLevel serverLevel)) return;

        // Shows the NPC again once its battle has ended by any means, or if no battle is tracked.
        PokemonBattle activeBattle = ACTIVE_BATTLES.get(npc.getUUID());
        // Two cases reveal the NPC: a tracked battle that reports it has ended, or no tracked
        // battle while the NPC is still invisible, for instance after a fresh server process
        // emptied ACTIVE_BATTLES. While a tracked battle is still running, nothing changes and the
        // NPC stays hidden.
        if (activeBattle == null ? npc.isInvisible() : activeBattle.getEnded()) {
            ACTIVE_BATTLES.remove(npc.getUUID());
            setBattlePresentation(npc, false);
        }

        // If no anchor was recorded for this NPC, its position is left alone.
        CalyrexNpcData.Anchor anchor = CalyrexNpcData.get(serverLevel.getServer()).getAnchor(npc.getUUID());
        if (anchor != null) {
            double dx = npc.getX() - anchor.x;
            double dy = npc.getY() - anchor.y;
            double dz = npc.getZ() - anchor.z;
            // Compares the squared distance with 0.0004, which is 0.02 squared, so no square root
            // is needed. Example: an offset of 0.01 on each axis gives 0.0003, so nothing happens.
            // A shift of 0.03 on x alone gives 0.0009, so the NPC is moved back and keeps its
            // current rotation.
            if (dx * dx + dy * dy + dz * dz > 0.0004D) {
                npc.moveTo(anchor.x, anchor.y, anchor.z, npc.getYRot(), npc.getXRot());
            }
        }

        // Only players within 16 blocks count. With no player in range, the NPC keeps its last
        // rotation.
        Player nearest = npc.level().getNearestPlayer(npc, 16.0D);
        if (nearest != null) {
            double dx = nearest.getX() - npc.getX();
            double dz = nearest.getZ() - npc.getZ();
            // atan2(dz, dx) in degrees is the angle from the +x axis, and subtracting 90 turns it
            // into Minecraft yaw, where 0 faces +z. Example: a player 5 blocks along +z gives
            // atan2(5, 0) = 90, so yaw is 0. A player along +x gives atan2(0, 5) = 0, so yaw is
            // -90, which faces +x.
            float yaw = (float)(Mth.atan2(dz, dx) * (180.0F / Math.PI)) - 90.0F;
            npc.setYRot(yaw);
            npc.setYHeadRot(yaw);
            npc.setYBodyRot(yaw);
            // The previous-tick rotation fields get the same yaw, so anything that blends last and
            // current rotation shows no turning motion.
            npc.yRotO = yaw;
            npc.yHeadRotO = yaw;
            npc.yBodyRotO = yaw;
        }
    }

    // -------------------------------------------------------------------------
    // Interaction / dialogue
    // -------------------------------------------------------------------------

    public static boolean handleInteraction(NPCEntity npc, Player player, InteractionHand hand) {
        // Only server-side main-hand interactions are handled, because the game reports an
        // interaction once per hand. Returning false tells the caller this method did nothing.
        if (!isCalyrexNpc(npc) || !(player instanceof ServerPlayer serverPlayer) || hand != InteractionHand.MAIN_HAND) {
            return false;
        }

        // The order of the checks below sets priority: first meeting, completion, an open
        // question, an unclaimed reward, a steed in the party, carrots, and then seeds. Each
        // branch returns true as soon as it acts, so a player holding both a carrot and seeds is
        // only asked about the carrot.
        CalyrexNpcData.PlayerProgress progress = progress(serverPlayer, npc.getUUID());

        // First meeting — always show the opening question
        if (progress.stage == STAGE_NONE && progress.pendingPrompt == PROMPT_NONE) {
            // This check runs before reconcileProgress, so a new player who already carries seeds
            // or a steed still gets the opening question. Once PROMPT_FIRST_MEETING is stored,
            // pendingPrompt is no longer NONE and this branch stops matching.
            progress.pendingPrompt = PROMPT_FIRST_MEETING;
            data(serverPlayer).setDirty();
            resendPrompt(serverPlayer, npc.getUUID(), progress);
            return true;
        }

        // Updates the stage and chosen steed from the current inventory and party before the
        // branches below read them. pendingPrompt is not changed here.
        reconcileProgress(serverPlayer, progress);

        // Either completion marker leads here. Both fields are normalized so they agree, any
        // leftover prompt is cleared, and the player only gets the closing line.
        if (progress.completed || progress.stage >= STAGE_COMPLETED) {
            progress.completed = true;
            progress.stage = STAGE_COMPLETED;
            progress.pendingPrompt = PROMPT_NONE;
            data(serverPlayer).setDirty();
            say(serverPlayer, "Can't wait for our adventures together");
            return true;
        }

        // An unanswered question is repeated unchanged, even if the inventory has changed since it
        // was asked. The player must answer it before the inventory decides the next prompt.
        if (progress.pendingPrompt != PROMPT_NONE) {
            resendPrompt(serverPlayer, npc.getUUID(), progress);
            return true;
        }

        // A won but unclaimed reward reopens the post-win question, and handlePostWinOption
        // retries the gift from there.
        if (progress.pendingReward) {
            progress.pendingPrompt = PROMPT_POST_WIN;
            data(serverPlayer).setDirty();
            resendPrompt(serverPlayer, npc.getUUID(), progress);
            return true;
        }

        // A Glastrier or Spectrier in the party skips all item checks and sets the stage straight
        // to the final trial, whatever seed or carrot stage was recorded.
        if (hasSteedInParty(serverPlayer)) {
            progress.stage = STAGE_FINAL_TRIAL;
            progress.pendingPrompt = PROMPT_FINAL_TRIAL;
            data(serverPlayer).setDirty();
            resendPrompt(serverPlayer, npc.getUUID(), progress);
            return true;
        }

        boolean hasIceCarrot = hasItem(serverPlayer, ModItems.ICEROOT_CARROT);
        boolean hasShadeCarrot = hasItem(serverPlayer, ModItems.SHADEROOT_CARROT);
        boolean hasIceSeeds = hasItem(serverPlayer, ModItems.ICEROOT_CARROT_SEEDS);
        boolean hasShadeSeeds = hasItem(serverPlayer, ModItems.SHADEROOT_CARROT_SEEDS);

        // With both carrots, the player is asked to choose only while no steed is recorded. After
        // handleBothCarrotsChoice stores a choice, the player gets the matching reminder instead.
        if (hasIceCarrot && hasShadeCarrot) {
            if (progress.chosenSteed == STEED_NONE) {
                progress.pendingPrompt = PROMPT_BOTH_CARROTS;
                data(serverPlayer).setDirty();
                resendPrompt(serverPlayer, npc.getUUID(), progress);
            } else {
                remindChosenCarrot(serverPlayer, progress.chosenSteed);
            }
            return true;
        }

        if (hasIceCarrot) {
            progress.pendingPrompt = PROMPT_ICEROOT_CARROT;
            // Math.max keeps the stage from moving back. Example: a player at
            // STAGE_SUMMON_SPECTRIER (7) who now holds only an Iceroot Carrot keeps stage 7 but is
            // asked about Glastrier.
            progress.stage = Math.max(progress.stage, STAGE_SUMMON_GLASTRIER);
            data(serverPlayer).setDirty();
            resendPrompt(serverPlayer, npc.getUUID(), progress);
            return true;
        }

        if (hasShadeCarrot) {
            progress.pendingPrompt = PROMPT_SHADEROOT_CARROT;
            progress.stage = Math.max(progress.stage, STAGE_SUMMON_SPECTRIER);
            data(serverPlayer).setDirty();
            resendPrompt(serverPlayer, npc.getUUID(), progress);
            return true;
        }

        if (hasIceSeeds && hasShadeSeeds) {
            // With both seed kinds and a recorded choice, only a reminder is sent and no prompt is
            // set, so handleOption rejects replies until a later interaction opens one.
            if (progress.chosenSteed == STEED_GLASTRIER) {
                progress.stage = Math.max(progress.stage, STAGE_GROW_BOTH_ICE);
                data(serverPlayer).setDirty();
                remindChosenSeeds(serverPlayer, STEED_GLASTRIER);
            } else if (progress.chosenSteed == STEED_SPECTRIER) {
                progress.stage = Math.max(progress.stage, STAGE_GROW_BOTH_SHADOW);
                data(serverPlayer).setDirty();
                remindChosenSeeds(serverPlayer, STEED_SPECTRIER);
            } else {
                progress.pendingPrompt = PROMPT_BOTH_SEEDS;
                progress.stage = Math.max(progress.stage, STAGE_NEEDS_SEEDS);
                data(serverPlayer).setDirty();
                resendPrompt(serverPlayer, npc.getUUID(), progress);
            }
            return true;
        }

        if (hasIceSeeds) {
            progress.pendingPrompt = PROMPT_ICEROOT_SEEDS;
            progress.stage = Math.max(progress.stage, STAGE_GROW_ICEROOT);
            data(serverPlayer).setDirty();
            resendPrompt(serverPlayer, npc.getUUID(), progress);
            return true;
        }

        if (hasShadeSeeds) {
            progress.pendingPrompt = PROMPT_SHADEROOT_SEEDS;
            progress.stage = Math.max(progress.stage, STAGE_GROW_SHADEROOT);
            data(serverPlayer).setDirty();
            resendPrompt(serverPlayer, npc.getUUID(), progress);
            return true;
        }

        // Nothing relevant is carried, so the player gets the seed-hunting question and the stage
        // is raised to at least STAGE_NEEDS_SEEDS.
        progress.pendingPrompt = PROMPT_NO_SEEDS;
        progress.stage = Math.max(progress.stage, STAGE_NEEDS_SEEDS);
        data(serverPlayer).setDirty();
        resendPrompt(serverPlayer, npc.getUUID(), progress);
        return true;
    }

    /**
     * Handles one reply option, using the ids that sendOptions puts at the end of its button
     * commands. The option is checked against the prompt stored now, so a click on an older button
     * counts as an answer to the current prompt. Returns 1 when a prompt handler ran, and 0 when
     * the NPC is gone, the player is too far away, or no prompt is open.
     */
    public static int handleOption(MinecraftServer server, ServerPlayer player, UUID npcId, String rawOption) {
        // The NPC is looked up by UUID in every loaded level, so replies fail once it has been
        // removed or its chunk is not loaded.
        Entity entity = findEntity(server, npcId);
        if (!(entity instanceof NPCEntity npc) || !isCalyrexNpc(npc)) {
            player.sendSystemMessage(Component.literal("That Calyrex is no longer here."));
            return 0;
        }

        // 64 is a squared distance, so replies count only within 8 blocks of the NPC.
        if (player.distanceToSqr(npc) > 64.0D) {
            player.sendSystemMessage(Component.literal("You are too far away to talk to Calyrex."));
            return 0;
        }

        CalyrexNpcData data = CalyrexNpcData.get(server);
        CalyrexNpcData.PlayerProgress progress = data.getProgress(npcId, player.getUUID());
        // Inventory and party changes made since the question was asked update the stage and steed
        // before the answer is applied.
        reconcileProgress(player, progress);

        // Lowercasing with Locale.ROOT makes the ids case-insensitive on any server locale. For
        // example, "Plant_Ice" matches "plant_ice".
        String option = rawOption.toLowerCase(Locale.ROOT);
        switch (progress.pendingPrompt) {
            case PROMPT_NO_SEEDS -> handleNoSeedsOption(player, progress, option);
            case PROMPT_ICEROOT_SEEDS -> handleIcerootSeedsOption(player, progress, option);
            case PROMPT_SHADEROOT_SEEDS -> handleShaderootSeedsOption(player, progress, option);
            case PROMPT_BOTH_SEEDS -> handleBothSeedsOption(player, npcId, progress, option);
            case PROMPT_BOTH_SEEDS_CHOOSE -> handleBothSeedsChoice(player, progress, option);
            case PROMPT_ICEROOT_CARROT -> handleIcerootCarrotOption(player, progress, option);
            case PROMPT_SHADEROOT_CARROT -> handleShaderootCarrotOption(player, progress, option);
            case PROMPT_BOTH_CARROTS -> handleBothCarrotsOption(player, npcId, progress, option);
            case PROMPT_BOTH_CARROTS_CHOOSE -> handleBothCarrotsChoice(player, progress, option);
            case PROMPT_FINAL_TRIAL -> handleFinalTrialOption(player, npcId, progress, option);
            case PROMPT_FINAL_TRIAL_CONFIRM -> handleFinalTrialConfirm(player, npc, progress, option);
            case PROMPT_POST_WIN -> handlePostWinOption(player, progress, option);
            case PROMPT_FIRST_MEETING -> handleFirstMeetingOption(player, npcId, progress, option);
            // Covers PROMPT_NONE and any unknown id. No handler runs and the data is not marked
            // dirty.
            default -> {
                say(player, "We were speaking of something else.");
                return 0;
            }
        }

        // Also reached when a handler rejected the option. An invalid answer therefore still
        // returns 1 and marks the data dirty, while its prompt stays open.
        data.setDirty();
        return 1;
    }

    // -------------------------------------------------------------------------
    // Dialogue branches
    // -------------------------------------------------------------------------

    private static void handleFirstMeetingOption(ServerPlayer player, UUID npcId,
            CalyrexNpcData.PlayerProgress progress, String option) {
        // Both valid answers lead to the same follow-up. An invalid one returns early and keeps
        // PROMPT_FIRST_MEETING open.
        switch (option) {
            case "harvests" -> {
                say(player, "Indeed. Long ago, I brought life and abundance to these lands.");
            }
            case "calyrex" -> {
                say(player, "You know my name? Then perhaps my legend has not fully faded.");
            }
            default -> {
                invalidOption(player);
                return;
            }
        }

        say(player, "My power has faded, and my loyal steed has left my side.");
        // Moves straight to the seed question and resends it, so a single click answers and shows
        // the next pair of buttons.
        progress.stage = STAGE_NEEDS_SEEDS;
        progress.pendingPrompt = PROMPT_NO_SEEDS;
        resendPrompt(player, npcId, progress);
    }

    private static void handleNoSeedsOption(ServerPlayer player, CalyrexNpcData.PlayerProgress progress, String option) {
        switch (option) {
            case "find" -> say(player, "My steed can be lured by a special carrot, grown from ancient seeds.");
            case "need" -> say(player, "I require seeds. Ancient carrot seeds, hidden within old structures.");
            default -> {
                invalidOption(player);
                return;
            }
        }

        say(player, "Search old structures and recover those seeds. Bring them to me, and I shall tell you how they must be grown.");
        objective(player, "Find ancient carrot seeds in structures.");
        // Clearing the prompt ends the exchange. The next interaction picks a prompt from the
        // inventory again.
        progress.stage = STAGE_NEEDS_SEEDS;
        progress.pendingPrompt = PROMPT_NONE;
    }

    private static void handleIcerootSeedsOption(ServerPlayer player, CalyrexNpcData.PlayerProgress progress, String option) {
        switch (option) {
            case "need" -> say(player, "Yes. Those seeds may grow the crop needed to lure Glastrier.");
            case "grow" -> say(player, "If planted correctly, they shall grow into an Iceroot Carrot.");
            default -> {
                invalidOption(player);
                return;
            }
        }

        say(player, "Plant those seeds in a cold biome. Let the frozen earth shape them.");
        say(player, "When they mature, harvest the Iceroot Carrot and bring it to me.");
        objective(player, "Plant the seeds in a cold biome and grow an Iceroot Carrot.");
        // The stage is assigned directly rather than raised with Math.max. Recording Glastrier
        // lets later seed and carrot checks remember the choice.
        progress.stage = STAGE_GROW_ICEROOT;
        progress.pendingPrompt = PROMPT_NONE;
        progress.chosenSteed = STEED_GLASTRIER;
    }

    private static void handleShaderootSeedsOption(ServerPlayer player, CalyrexNpcData.PlayerProgress progress, String option) {
        switch (option) {
            case "need" -> say(player, "Yes. Those seeds may grow the crop needed to lure Spectrier.");
            case "grow" -> say(player, "If planted correctly, they shall grow into a Shaderoot Carrot.");
            default -> {
                invalidOption(player);
                return;
            }
        }

        say(player, "Plant those seeds in Thalic Dirt. Let the strange soil shape them.");
        say(player, "When they mature, harvest the Shaderoot Carrot and bring it to me.");
        objective(player, "Plant the seeds in Thalic Dirt and grow a Shaderoot Carrot.");
        // Same ending as the Iceroot branch, but it records Spectrier and the Shaderoot growing
        // stage.
        progress.stage = STAGE_GROW_SHADEROOT;
        progress.pendingPrompt = PROMPT_NONE;
        progress.chosenSteed = STEED_SPECTRIER;
    }

    private static void handleBothSeedsOption(ServerPlayer player, UUID npcId,
            CalyrexNpcData.PlayerProgress progress, String option) {
        switch (option) {
            case "grow" -> say(player, "Each seed carries a different nature. One will call Glastrier. The other will call Spectrier.");
            case "which" -> say(player, "That choice is yours, human. But know this: the seed you grow shall decide which steed returns to me.");
            default -> {
                invalidOption(player);
                return;
            }
        }

        say(player, "Plant the icy seeds in a cold biome, and they shall grow into an Iceroot Carrot. That carrot will lure Glastrier.");
        say(player, "Plant the shadowed seeds in Thalic Dirt, and they shall grow into a Shaderoot Carrot. That carrot will lure Spectrier.");
        // Switches to the choice prompt and sends the same two buttons that resendPrompt shows for
        // PROMPT_BOTH_SEEDS_CHOOSE. A later interaction therefore repeats them unchanged.
        progress.pendingPrompt = PROMPT_BOTH_SEEDS_CHOOSE;
        sendOptions(player, npcId,
                option("plant_ice", "I'll grow the Iceroot Carrot.", ChatFormatting.AQUA),
                option("plant_shadow", "I'll grow the Shaderoot Carrot.", ChatFormatting.DARK_PURPLE));
    }

    private static void handleBothSeedsChoice(ServerPlayer player, CalyrexNpcData.PlayerProgress progress, String option) {
        // The choice recorded here decides the reminder in handleInteraction and the growing stage
        // in reconcileProgress while the player still holds both seed kinds.
        if ("plant_ice".equals(option)) {
            say(player, "Then seek frozen lands. Let the cold shape the crop, and bring me the carrot when it has grown.");
            objective(player, "Plant the icy seeds in a cold biome and grow an Iceroot Carrot.");
            progress.chosenSteed = STEED_GLASTRIER;
            progress.stage = STAGE_GROW_BOTH_ICE;
        } else if ("plant_shadow".equals(option)) {
            say(player, "Then seek Thalic Dirt. Let the strange soil shape the crop, and bring me the carrot when it has grown.");
            objective(player, "Plant the shadowed seeds in Thalic Dirt and grow a Shaderoot Carrot.");
            progress.chosenSteed = STEED_SPECTRIER;
            progress.stage = STAGE_GROW_BOTH_SHADOW;
        } else {
            invalidOption(player);
            return;
        }

        // Reached only after a valid choice, because an invalid option returns before this line.
        progress.pendingPrompt = PROMPT_NONE;
    }

    private static void handleIcerootCarrotOption(ServerPlayer player, CalyrexNpcData.PlayerProgress progress, String option) {
        switch (option) {
            case "summon" -> say(player, "Yes. Its scent should call Glastrier to us.");
            case "found" -> say(player, "Then fate has spared us some time.");
            default -> {
                invalidOption(player);
                return;
            }
        }

        say(player, "That carrot is the key to luring my icy steed.");
        say(player, "Bring it to the summoning place. Glastrier shall answer its scent.");
        objective(player, "Use the Iceroot Carrot to summon Glastrier.");
        // Recording Glastrier also makes selectBattleSteed pick the ice form for the trial if the
        // player later has both steeds in the party.
        progress.chosenSteed = STEED_GLASTRIER;
        progress.stage = STAGE_SUMMON_GLASTRIER;
        progress.pendingPrompt = PROMPT_NONE;
    }

    private static void handleShaderootCarrotOption(ServerPlayer player, CalyrexNpcData.PlayerProgress progress, String option) {
        switch (option) {
            case "summon" -> say(player, "Yes. Its scent should call Spectrier to us.");
            case "found" -> say(player, "Then fate has spared us some time.");
            default -> {
                invalidOption(player);
                return;
            }
        }

        say(player, "That carrot is the key to luring my spectral steed.");
        say(player, "Bring it to the summoning place. Spectrier shall answer its scent.");
        objective(player, "Use the Shaderoot Carrot to summon Spectrier.");
        progress.chosenSteed = STEED_SPECTRIER;
        progress.stage = STAGE_SUMMON_SPECTRIER;
        progress.pendingPrompt = PROMPT_NONE;
    }

    private static void handleBothCarrotsOption(ServerPlayer player, UUID npcId,
            CalyrexNpcData.PlayerProgress progress, String option) {
        switch (option) {
            case "which" -> say(player, "The choice is yours. The Iceroot Carrot shall call Glastrier. The Shaderoot Carrot shall call Spectrier.");
            // The "both" answer still moves on to the choice. It only adds a refusal line first.
            case "both" -> say(player, "No. Only one steed may answer my call.");
            default -> {
                invalidOption(player);
                return;
            }
        }

        say(player, "Choose carefully, human. The carrot you offer shall decide which steed returns to me.");
        progress.pendingPrompt = PROMPT_BOTH_CARROTS_CHOOSE;
        sendOptions(player, npcId,
                option("choose_glastrier", "I choose Glastrier.", ChatFormatting.AQUA),
                option("choose_spectrier", "I choose Spectrier.", ChatFormatting.DARK_PURPLE));
    }

    private static void handleBothCarrotsChoice(ServerPlayer player, CalyrexNpcData.PlayerProgress progress, String option) {
        // After a choice, an interaction while holding both carrots sends remindChosenCarrot
        // instead of asking again.
        if ("choose_glastrier".equals(option)) {
            say(player, "Then offer the Iceroot Carrot at the summoning place.");
            progress.chosenSteed = STEED_GLASTRIER;
            progress.stage = STAGE_SUMMON_GLASTRIER;
        } else if ("choose_spectrier".equals(option)) {
            say(player, "Then offer the Shaderoot Carrot at the summoning place.");
            progress.chosenSteed = STEED_SPECTRIER;
            progress.stage = STAGE_SUMMON_SPECTRIER;
        } else {
            invalidOption(player);
            return;
        }

        progress.pendingPrompt = PROMPT_NONE;
    }

    private static void handleFinalTrialOption(ServerPlayer player, UUID npcId,
            CalyrexNpcData.PlayerProgress progress, String option) {
        // Both answers lead to the confirmation buttons. The trial only starts after "accept" at
        // the next prompt.
        switch (option) {
            case "catch" -> say(player, "Not yet. A king does not lend his power to the unproven.");
            case "over" -> say(player, "No. One final trial remains.");
            default -> {
                invalidOption(player);
                return;
            }
        }

        say(player, "If you wish to command my power, face me in battle.");
        progress.pendingPrompt = PROMPT_FINAL_TRIAL_CONFIRM;
        sendOptions(player, npcId,
                option("accept", "I accept.", ChatFormatting.GREEN),
                option("later", "I need more time.", ChatFormatting.RED));
    }

    private static void handleFinalTrialConfirm(ServerPlayer player, NPCEntity npc,
            CalyrexNpcData.PlayerProgress progress, String option) {
        // "later" is checked before validation. It closes the prompt, and the next interaction
        // with a steed in the party opens the final trial question again.
        if ("later".equals(option)) {
            say(player, "Prepare yourself. I shall wait until you are ready.");
            progress.pendingPrompt = PROMPT_NONE;
            progress.stage = STAGE_FINAL_TRIAL;
            return;
        }

        if (!"accept".equals(option)) {
            invalidOption(player);
            return;
        }

        say(player, "Then come, human. Prove your worth.");
        // The prompt is cleared before the battle starts. If the start fails, the player must
        // interact again to get back to the trial.
        progress.pendingPrompt = PROMPT_NONE;
        progress.stage = STAGE_FINAL_TRIAL;
        // The particles are sent before the battle is attempted, so they play even when the start
        // fails.
        spawnChallengeEffects(npc);

        // The party is rebuilt on each accepted trial so the Calyrex form matches the steed. With
        // both steeds present, the recorded choice wins; otherwise the one that is present is
        // used.
        int steedType = selectBattleSteed(player, progress);
        setNpcParty(npc, createBattleParty(npc, steedType));
        // Starts a player-versus-NPC battle in Gen 9 singles with the player's party. The result
        // is either a success carrying the battle or an error list.
        BattleStartResult result = BattleBuilder.INSTANCE.pvn(
                player,
                npc,
                null,
                BattleFormat.Companion.getGEN_9_SINGLES(),
                false,
                false,
                PlayerExtensionsKt.party(player));
        if (result instanceof SuccessfulBattleStart successfulBattleStart) {
            // Hides the NPC entity and its name tag while the battle runs. handleBattleVictory,
            // or tick once the battle has ended, shows it again.
            ACTIVE_BATTLES.put(npc.getUUID(), successfulBattleStart.getBattle());
            setBattlePresentation(npc, true);
        } else if (result instanceof ErroredBattleStart erroredBattleStart) {
            for (BattleStartError error : erroredBattleStart.getErrors()) {
                // Each start error is rendered for this player and sent as its own chat line.
                player.sendSystemMessage(error.getMessageFor(player));
            }
        }
    }

    private static void handlePostWinOption(ServerPlayer player, CalyrexNpcData.PlayerProgress progress, String option) {
        switch (option) {
            case "worthy" -> say(player, "Yes. I accept you as worthy.");
            case "won" -> say(player, "You did. And victory has meaning when earned.");
            default -> {
                invalidOption(player);
                return;
            }
        }

        // The prompt is closed before the gift is tried. If the gift fails, pendingReward stays
        // true and the reward branch of handleInteraction reopens PROMPT_POST_WIN on the next
        // interaction.
        progress.pendingPrompt = PROMPT_NONE;
        // Keep the reward pending so the player can claim it after making room
        if (!giveRewardPokemon(player)) {
            return;
        }
        progress.pendingReward = false;
        // Completion is recorded only after the reward was actually delivered.
        progress.completed = true;
        progress.stage = STAGE_COMPLETED;
        say(player, "Can't wait for our adventures together");
    }

    /**
     * Sends the lead-in line and buttons for the stored prompt without changing progress. The two
     * choice prompts and PROMPT_FINAL_TRIAL_CONFIRM repeat only their buttons, because the handler
     * that set them already sent the lead-in text.
     */
    private static void resendPrompt(ServerPlayer player, UUID npcId, CalyrexNpcData.PlayerProgress progress) {
        switch (progress.pendingPrompt) {
            case PROMPT_FIRST_MEETING -> {
                say(player, "Human... you stand before Calyrex, the King of Bountiful Harvests.");
                sendOptions(player, npcId,
                        option("harvests", "The King of Bountiful Harvests?", ChatFormatting.GREEN),
                        option("calyrex", "You're Calyrex?", ChatFormatting.YELLOW));
            }
            case PROMPT_NO_SEEDS -> {
                say(player, "To restore my strength, I must reunite with one of my steeds: Glastrier or Spectrier.");
                sendOptions(player, npcId,
                        option("find", "How do I find them?", ChatFormatting.GREEN),
                        option("need", "What do you need from me?", ChatFormatting.YELLOW));
            }
            case PROMPT_ICEROOT_SEEDS -> {
                say(player, "Ah... I sense ancient seeds in your possession.");
                sendOptions(player, npcId,
                        option("need", "Are these the seeds you need?", ChatFormatting.GREEN),
                        option("grow", "What can they grow?", ChatFormatting.AQUA));
            }
            case PROMPT_SHADEROOT_SEEDS -> {
                say(player, "Ah... I sense ancient seeds in your possession.");
                sendOptions(player, npcId,
                        option("need", "Are these the seeds you need?", ChatFormatting.GREEN),
                        option("grow", "What can they grow?", ChatFormatting.DARK_PURPLE));
            }
            case PROMPT_BOTH_SEEDS -> {
                say(player, "Ah... I sense not one, but two kinds of ancient seeds in your possession.");
                sendOptions(player, npcId,
                        option("grow", "What do they grow?", ChatFormatting.AQUA),
                        option("which", "Which one should I plant?", ChatFormatting.GOLD));
            }
            case PROMPT_BOTH_SEEDS_CHOOSE -> sendOptions(player, npcId,
                    option("plant_ice", "I'll grow the Iceroot Carrot.", ChatFormatting.AQUA),
                    option("plant_shadow", "I'll grow the Shaderoot Carrot.", ChatFormatting.DARK_PURPLE));
            case PROMPT_ICEROOT_CARROT -> {
                say(player, "Oh... you already carry an Iceroot Carrot.");
                sendOptions(player, npcId,
                        option("summon", "Is this enough to summon Glastrier?", ChatFormatting.AQUA),
                        option("found", "I found it already.", ChatFormatting.GREEN));
            }
            case PROMPT_SHADEROOT_CARROT -> {
                say(player, "Oh... you already carry a Shaderoot Carrot.");
                sendOptions(player, npcId,
                        option("summon", "Is this enough to summon Spectrier?", ChatFormatting.DARK_PURPLE),
                        option("found", "I found it already.", ChatFormatting.GREEN));
            }
            case PROMPT_BOTH_CARROTS -> {
                say(player, "Remarkable... you carry both the Iceroot Carrot and the Shaderoot Carrot.");
                sendOptions(player, npcId,
                        option("which", "Which one should I use?", ChatFormatting.GOLD),
                        option("both", "Can I summon both steeds?", ChatFormatting.RED));
            }
            case PROMPT_BOTH_CARROTS_CHOOSE -> sendOptions(player, npcId,
                    option("choose_glastrier", "I choose Glastrier.", ChatFormatting.AQUA),
                    option("choose_spectrier", "I choose Spectrier.", ChatFormatting.DARK_PURPLE));
            case PROMPT_FINAL_TRIAL -> {
                say(player, "Human, you have restored what I had lost.");
                sendOptions(player, npcId,
                        option("catch", "Then let me catch you.", ChatFormatting.GREEN),
                        option("over", "So it's over?", ChatFormatting.YELLOW));
            }
            case PROMPT_FINAL_TRIAL_CONFIRM -> sendOptions(player, npcId,
                    option("accept", "I accept.", ChatFormatting.GREEN),
                    option("later", "I need more time.", ChatFormatting.RED));
            case PROMPT_POST_WIN -> {
                say(player, "You have shown courage, strength, and resolve.");
                sendOptions(player, npcId,
                        option("worthy", "Am I worthy now?", ChatFormatting.GREEN),
                        option("won", "I won.", ChatFormatting.GOLD));
            }
            // PROMPT_NONE and unknown ids send nothing.
            default -> {
            }
        }
    }

    /**
     * Works out the furthest stage the player's items and party justify and raises the stage to it
     * without lowering it. When only one kind of seed or carrot is held, it may overwrite
     * chosenSteed. pendingPrompt is left alone, so callers decide whether to ask anything.
     */
    private static void reconcileProgress(ServerPlayer player, CalyrexNpcData.PlayerProgress progress) {
        if (progress.completed) {
            progress.stage = STAGE_COMPLETED;
            return;
        }

        // A steed in the party means the player is at least at the final trial, and items are not
        // checked.
        if (hasSteedInParty(player)) {
            progress.stage = Math.max(progress.stage, STAGE_FINAL_TRIAL);
            return;
        }

        boolean hasIceCarrot = hasItem(player, ModItems.ICEROOT_CARROT);
        boolean hasShadeCarrot = hasItem(player, ModItems.SHADEROOT_CARROT);
        boolean hasIceSeeds = hasItem(player, ModItems.ICEROOT_CARROT_SEEDS);
        boolean hasShadeSeeds = hasItem(player, ModItems.SHADEROOT_CARROT_SEEDS);

        if (!hasIceCarrot && !hasShadeCarrot) {
            if (hasIceSeeds || hasShadeSeeds) {
                if (hasIceSeeds && !hasShadeSeeds) {
                    progress.stage = Math.max(progress.stage, STAGE_GROW_ICEROOT);
                    progress.chosenSteed = STEED_GLASTRIER;
                } else if (hasShadeSeeds && !hasIceSeeds) {
                    progress.stage = Math.max(progress.stage, STAGE_GROW_SHADEROOT);
                    progress.chosenSteed = STEED_SPECTRIER;
                } else if (progress.chosenSteed == STEED_GLASTRIER) {
                    progress.stage = Math.max(progress.stage, STAGE_GROW_BOTH_ICE);
                } else if (progress.chosenSteed == STEED_SPECTRIER) {
                    progress.stage = Math.max(progress.stage, STAGE_GROW_BOTH_SHADOW);
                } else {
                    progress.stage = Math.max(progress.stage, STAGE_NEEDS_SEEDS);
                }
            } else {
                progress.stage = Math.max(progress.stage, STAGE_NEEDS_SEEDS);
            }
            return;
        }

        // Example: a player at stage 2 holding only a Shaderoot Carrot ends at stage 7 with
        // chosenSteed set to Spectrier. With both carrots, neither branch matches, so the stage
        // and choice stay as recorded.
        if (hasIceCarrot && !hasShadeCarrot) {
            progress.stage = Math.max(progress.stage, STAGE_SUMMON_GLASTRIER);
            progress.chosenSteed = STEED_GLASTRIER;
        } else if (hasShadeCarrot && !hasIceCarrot) {
            progress.stage = Math.max(progress.stage, STAGE_SUMMON_SPECTRIER);
            progress.chosenSteed = STEED_SPECTRIER;
        }
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private static CalyrexNpcData data(ServerPlayer player) {
        // One data object per server holds the progress for every Calyrex NPC.
        return CalyrexNpcData.get(player.server);
    }

    private static CalyrexNpcData.PlayerProgress progress(ServerPlayer player, UUID npcId) {
        // Progress is looked up by both NPC and player UUID.
        return data(player).getProgress(npcId, player.getUUID());
    }

    private static void say(ServerPlayer player, String message) {
        // Every line from the NPC gets a bold "Calyrex: " prefix in CALYREX_COLOR, followed by the
        // message in gray.
        MutableComponent sender = Component.literal("Calyrex: ").setStyle(Style.EMPTY.withColor(CALYREX_COLOR).withBold(true));
        player.sendSystemMessage(sender.append(Component.literal(message).withStyle(ChatFormatting.GRAY)));
    }

    private static void objective(ServerPlayer player, String text) {
        player.sendSystemMessage(Component.literal("Objective: " + text)
                .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
    }

    private static Option option(String command, String label, ChatFormatting color) {
        return new Option(command, label, color);
    }

    private static void sendOptions(ServerPlayer player, UUID npcId, Option first, Option second) {
        // Each button runs "/lm_reply", then the NPC UUID, then the option id. The id at the end
        // is what the prompt handlers compare against. Example: the "find" button runs "/lm_reply
        // <npc uuid> find".
        String base = "/lm_reply " + npcId + " ";
        MutableComponent firstComponent = Component.literal("[" + first.label + "]")
                .withStyle(style -> style
                        .withColor(first.color)
                        .withBold(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, base + first.id))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(first.label))));
        MutableComponent secondComponent = Component.literal("[" + second.label + "]")
                .withStyle(style -> style
                        .withColor(second.color)
                        .withBold(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, base + second.id))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(second.label))));
        // Both buttons go out as one chat line, separated by a space. The hover text repeats the
        // button label.
        player.sendSystemMessage(firstComponent.copy().append(Component.literal(" ")).append(secondComponent));
    }

    private static void invalidOption(ServerPlayer player) {
        say(player, "That is not the answer I asked of you.");
    }

    /**
     * Any value other than STEED_GLASTRIER gets the Shaderoot text. handleInteraction calls this
     * only with one of the two steeds.
     */
    private static void remindChosenSeeds(ServerPlayer player, int steed) {
        if (steed == STEED_GLASTRIER) {
            say(player, "Plant the icy seeds in a cold biome. Let the frozen earth shape them.");
            objective(player, "Plant the icy seeds in a cold biome and grow an Iceroot Carrot.");
        } else {
            say(player, "Plant the shadowed seeds in Thalic Dirt. Let the strange soil shape them.");
            objective(player, "Plant the shadowed seeds in Thalic Dirt and grow a Shaderoot Carrot.");
        }
    }

    private static void remindChosenCarrot(ServerPlayer player, int steed) {
        if (steed == STEED_GLASTRIER) {
            say(player, "Then offer the Iceroot Carrot at the summoning place.");
            objective(player, "Use the Iceroot Carrot to summon Glastrier.");
        } else {
            say(player, "Then offer the Shaderoot Carrot at the summoning place.");
            objective(player, "Use the Shaderoot Carrot to summon Spectrier.");
        }

        // When called from handleInteraction, the steed-in-party branch has already been passed,
        // so this extra line is sent every time on that path.
        if (!hasSteedInParty(player)) {
            say(player, "Have one of my steeds in your party so I can recover what I've lost.");
        }
    }

    private static void handleBattleVictory(BattleVictoryEvent event) {
        // Runs for every battle victory. The first NPC actor that carries the Calyrex tag marks
        // the battle as a trial, and battles without one are ignored.
        NPCBattleActor calyrexActor = null;
        for (BattleActor actor : event.getBattle().getActors()) {
            if (actor instanceof NPCBattleActor npcBattleActor && isCalyrexNpc(npcBattleActor.getEntity())) {
                calyrexActor = npcBattleActor;
                break;
            }
        }
        if (calyrexActor == null) return;
        // The NPC is revealed whoever won. The ACTIVE_BATTLES entry is left for tick to remove
        // once the battle reports it has ended.
        setBattlePresentation(calyrexActor.getEntity(), false);

        NPCBattleActor finalCalyrexActor = calyrexActor;
        // Winners are matched by actor UUID. If Calyrex's side won, nothing else happens, and the
        // player can retry through the final trial question.
        boolean calyrexWon = event.getWinners().stream().anyMatch(actor -> actor.getUuid().equals(finalCalyrexActor.getUuid()));
        if (calyrexWon) return;

        ServerLevel level = (ServerLevel) calyrexActor.getEntity().level();
        MinecraftServer server = level.getServer();
        // Each winning actor's UUID is looked up as an entity in every level, and only those that
        // resolve to a ServerPlayer are rewarded.
        for (BattleActor actor : event.getWinners()) {
            Entity entity = findEntity(server, actor.getUuid());
            if (entity instanceof ServerPlayer player) {
                CalyrexNpcData.PlayerProgress progress = progress(player, calyrexActor.getEntity().getUUID());
                progress.stage = STAGE_FINAL_TRIAL;
                // The pending reward outlives this message: if the player ignores the buttons,
                // handleInteraction reopens PROMPT_POST_WIN later.
                progress.pendingReward = true;
                progress.pendingPrompt = PROMPT_POST_WIN;
                data(player).setDirty();
                say(player, "Human, you have restored what I had lost.");
                sendOptions(player, calyrexActor.getEntity().getUUID(),
                        option("worthy", "Am I worthy now?", ChatFormatting.GREEN),
                        option("won", "I won.", ChatFormatting.GOLD));
            }
        }
    }

    /**
     * true hides the body and the name tag, and false shows both again.
     */
    private static void setBattlePresentation(NPCEntity npc, boolean preserveVisual) {
        npc.setInvisible(preserveVisual);
        npc.setCustomNameVisible(!preserveVisual);
        npc.setHideNameTag(preserveVisual);
    }

    private static boolean hasItem(ServerPlayer player, Item item) {
        // Only the main inventory list is scanned, so items in armor slots or the offhand do not
        // count.
        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty() && stack.is(item)) return true;
        }
        return false;
    }

    private static boolean hasSteedInParty(ServerPlayer player) {
        // With null progress, a player with both steeds counts as Glastrier, but only the
        // yes-or-no result matters here.
        return selectBattleSteed(player, null) != STEED_NONE;
    }

    /**
     * Matches species by the path of its resource id, so the namespace is ignored. With both
     * steeds and a recorded choice, it returns that choice; otherwise Glastrier wins over
     * Spectrier. Example: both steeds with chosenSteed Spectrier gives 2, and both with no choice
     * gives 1. A party object that is not Iterable gives STEED_NONE.
     */
    private static int selectBattleSteed(ServerPlayer player, CalyrexNpcData.PlayerProgress progress) {
        boolean hasGlastrier = false;
        boolean hasSpectrier = false;
        Object partyObj = PlayerExtensionsKt.party(player);
        if (partyObj instanceof Iterable<?> iterable) {
            for (Object entry : iterable) {
                if (!(entry instanceof Pokemon pokemon)) continue;
                String species = pokemon.getSpecies().getResourceIdentifier().getPath();
                if ("glastrier".equals(species)) {
                    hasGlastrier = true;
                } else if ("spectrier".equals(species)) {
                    hasSpectrier = true;
                }
            }
            if (hasGlastrier && hasSpectrier && progress != null && progress.chosenSteed != STEED_NONE) {
                return progress.chosenSteed;
            }
            if (hasGlastrier) return STEED_GLASTRIER;
            if (hasSpectrier) return STEED_SPECTRIER;
        }
        return STEED_NONE;
    }

    private static boolean invokeStoreAdd(Object store, Pokemon pokemon) {
        try {
            // Tries a public add(Object) first, then add(Pokemon). Only a missing first method
            // leads to the second lookup; any other exception returns false. The result counts as
            // true only when the call returns Boolean true.
            Method m = store.getClass().getMethod("add", Object.class);
            Object result = m.invoke(store, pokemon);
            return result instanceof Boolean b && b;
        } catch (NoSuchMethodException ignored) {
            try {
                Method m = store.getClass().getMethod("add", Pokemon.class);
                Object result = m.invoke(store, pokemon);
                return result instanceof Boolean b && b;
            } catch (Exception e) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean giveRewardPokemon(ServerPlayer player) {
        try {
            // A new RandomSource is made on each call. The reward is shiny when the roll falls
            // below the configured chance; with a chance of 0.01, about one call in a hundred is
            // shiny.
            boolean shiny = RandomSource.create().nextDouble() < GameplayConfig.regularShinyChance();
            // Builds a property string such as "calyrex level=70 shiny=true" and creates the
            // Pokemon from it.
            Pokemon pokemon = PokemonProperties.Companion.parse("calyrex level=70" + (shiny ? " shiny=true" : ""))
                    .create();

            // Three random stats get perfect IVs
            List<Stat> stats = new ArrayList<>();
            Collections.addAll(stats, Stats.HP, Stats.ATTACK, Stats.DEFENCE,
                    Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED);
            // After the shuffle, the first three stats get 31. Example: an order starting SPEED,
            // HP, DEFENCE perfects those three, and the rest keep the values create() gave them.
            Collections.shuffle(stats);
            for (int i = 0; i < 3; i++) {
                pokemon.setIV(stats.get(i), 31);
            }

            // Try the party first, then the PC.
            boolean addedToParty = invokeStoreAdd(PlayerExtensionsKt.party(player), pokemon);
            if (addedToParty) {
                ModTriggers.CALYREX_SUMMONED.trigger(player);
                QuestCompletionTracker.complete(player, "calyrex");
                if (shiny) {
                    say(player, "Travel with me, then. I shall join your party in radiant form.");
                } else {
                    say(player, "Travel with me, then. I shall join your party.");
                }
                return true;
            } else {
                boolean storedInPc = invokeStoreAdd(PlayerExtensionsKt.pc(player), pokemon);
                if (storedInPc) {
                    ModTriggers.CALYREX_SUMMONED.trigger(player);
                    QuestCompletionTracker.complete(player, "calyrex");
                    if (shiny) {
                        say(player, "Your party is full. I have gone instead to your PC in radiant form.");
                    } else {
                        say(player, "Your party is full. I have gone instead to your PC.");
                    }
                    return true;
                } else {
                    say(player, "Your party and PC are full. Make room, and speak to me again.");
                    return false;
                }
            }
        } catch (Exception e) {
            // Any exception while creating or granting the reward counts as a failure, and the
            // caller keeps the reward pending.
            say(player, "Something obstructs the bond between us. Make room, and speak to me again.");
            return false;
        }
    }

    private static NPCPartyStore createBattleParty(NPCEntity npc, int steedType) {
        // The Calyrex is added reflectively via invokeStoreAdd.
        NPCPartyStore store = new NPCPartyStore(npc);
        // Cases 1 and 2 are the values of STEED_GLASTRIER and STEED_SPECTRIER. Every form is level
        // 70 and uncatchable, and king_steed is added to match the steed.
        String propText = switch (steedType) {
            case 1 -> "calyrex level=70 uncatchable king_steed=ice";
            case 2 -> "calyrex level=70 uncatchable king_steed=shadow";
            default -> "calyrex level=70 uncatchable";
        };
        Pokemon pokemon = PokemonProperties.Companion.parse(propText).create();
        // The result of the add is not checked, and the store is returned either way.
        invokeStoreAdd(store, pokemon);
        return store;
    }

    private static void setNpcParty(NPCEntity npc, NPCPartyStore store) {
        // Try the setter first, then the field by name as fallback.
        try {
            // getMethod finds only public methods, inherited ones included. The fallback
            // getDeclaredField looks only at the NPC's own runtime class. If both fail, nothing is
            // reported and the previous party stays.
            Method m = npc.getClass().getMethod("setParty", NPCPartyStore.class);
            m.invoke(npc, store);
        } catch (Throwable t) {
            try {
                Field f = npc.getClass().getDeclaredField("party");
                f.setAccessible(true);
                f.set(npc, store);
            } catch (Throwable ignored) {}
        }
    }

    private static void setNpcFlag(NPCEntity npc, String field, Boolean value) {
        // Names without a setter in this switch skip straight to the field lookup.
        String setterName = switch (field) {
            case "isInvulnerable"    -> "setInvulnerable";
            case "isMovable"         -> "setMovable";
            case "allowProjectileHits" -> "setAllowProjectileHits";
            default -> null;
        };
        if (setterName != null) {
            try {
                // The setter is looked up with a boxed Boolean parameter, so a setter that takes a
                // primitive boolean does not match and the field fallback is used.
                java.lang.reflect.Method m = npc.getClass().getMethod(setterName, Boolean.class);
                m.invoke(npc, value);
                return;
            } catch (Throwable ignored) {}
        }
        try {
            // The field is looked up by the given name on the runtime class only, and failures are
            // ignored.
            java.lang.reflect.Field f = npc.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(npc, value);
        } catch (Throwable ignored) {}
    }

    private static void spawnChallengeEffects(NPCEntity npc) {
        if (!(npc.level() instanceof ServerLevel level)) return;
        double x = npc.getX();
        double y = npc.getY() + 1.0D;
        double z = npc.getZ();
        // Each burst gives the particle type, a center point, a count, a spread on each axis and a
        // speed. This one sends 50 soul particles spread 0.8, 1.0 and 0.8 blocks around a point
        // one block above the NPC's feet.
        level.sendParticles(ParticleTypes.SOUL, x, y, z, 50, 0.8D, 1.0D, 0.8D, 0.02D);
        level.sendParticles(ParticleTypes.SCULK_SOUL, x, y + 0.5D, z, 30, 0.6D, 0.8D, 0.6D, 0.02D);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y + 0.2D, z, 40, 0.5D, 0.7D, 0.5D, 0.01D);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y + 0.4D, z, 20, 0.4D, 0.6D, 0.4D, 0.01D);
    }

    private static Entity findEntity(MinecraftServer server, UUID entityId) {
        // A null server gives null. Otherwise the first level that holds an entity with this UUID
        // supplies it.
        if (server == null) return null;
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(entityId);
            if (entity != null) return entity;
        }
        return null;
    }

    /**
     * A chat button: id is appended to the reply command, label is shown in brackets and as hover
     * text, and color styles the button.
     */
    private record Option(String id, String label, ChatFormatting color) {}
}
