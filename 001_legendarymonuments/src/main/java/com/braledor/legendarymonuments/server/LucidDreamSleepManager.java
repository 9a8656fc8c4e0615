/*
 * Counts, per online player, the ticks spent asleep, and rewards players who wake after a long
 * enough sleep with the lucid-dreaming effect. Each call to tickServer adds one to the count of
 * every sleeping player. When the player is found awake, the count is removed, and if it reached
 * the threshold and the effect is present, one reward roll follows. The lunar feather roll comes
 * first; only if it misses is the nightmare rolled, which gives an item along with hunger and
 * wither. Counts live in one static map that tickServer prunes and clearPlayer and clearAll empty.
 */
package com.braledor.legendarymonuments.server;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.effects.ModEffects;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.util.PlayerRewardHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

public final class LucidDreamSleepManager {
    /**
     * Counted in tickServer calls; at one call per tick and 20 ticks per second this is 5 seconds
     * of sleep.
     */
    private static final int REQUIRED_SLEEP_TICKS = 100;
    private static final Map<UUID, Integer> SLEEP_TICKS = new HashMap<>();

    private LucidDreamSleepManager() {}

    public static void tickServer(MinecraftServer server) {
        Set<UUID> onlinePlayers = new HashSet<>();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID playerId = player.getUUID();
            onlinePlayers.add(playerId);

            if (player.isSleeping()) {
                // merge starts a new count at 1 and adds 1 on each later call.
                SLEEP_TICKS.merge(playerId, 1, Integer::sum);
                continue;
            }

            // Removing the count on the first awake call resets it, so sleeps never add up, and
            // each sleep can give at most one reward.
            Integer sleptTicks = SLEEP_TICKS.remove(playerId);
            if (sleptTicks != null && sleptTicks >= REQUIRED_SLEEP_TICKS && player.hasEffect(ModEffects.LUCID_DREAMING_HOLDER)) {
                rewardWakeUp(player);
            }
        }

        // Drops counts of players who left, so a player disconnecting mid-sleep starts from zero
        // next time.
        SLEEP_TICKS.keySet().retainAll(onlinePlayers);
    }

    public static void clearPlayer(UUID playerId) {
        SLEEP_TICKS.remove(playerId);
    }

    public static void clearAll() {
        SLEEP_TICKS.clear();
    }

    private static void rewardWakeUp(ServerPlayer player) {
        RandomSource random = player.getRandom();
        // Config values are percentages, e.g. 25 becomes 0.25.
        float lunarChance = (float) (GameplayConfig.get().collections.lunarFeatherChance / 100.0);
        float nightmareChance = (float) (GameplayConfig.get().collections.nightmareEssenceChance / 100.0);

        // A lunar hit returns early. With lunar 0.25 and nightmare 0.10, the nightmare happens
        // with probability 0.75 × 0.10 = 0.075.
        if (random.nextFloat() < lunarChance) {
            PlayerRewardHelper.giveItemOrDrop(player, new ItemStack(ModItems.LUNAR_FEATHER));
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("You had a very pleasant dream and found a Lunar Feather!"), true);
            ModTriggers.SWEET_DREAM.trigger(player);
            return;
        }

        if (random.nextFloat() < nightmareChance) {
            // Existing hunger and wither are removed first, so the new instances apply as given
            // instead of being merged into ones already present.
            player.removeEffect(MobEffects.HUNGER);
            player.removeEffect(MobEffects.WITHER);
            player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 600, 1, false, true, true));
            player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 0, false, true, true));
            PlayerRewardHelper.giveItemOrDrop(player, new ItemStack(ModItems.NIGHTMARE_ESSENCE));
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("You had a terrible nightmare and found a Nightmare Essence!"), true);
            ModTriggers.NIGHTMARE.trigger(player);
        }
    }
}
