package com.braledor.legendarymonuments.quests;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.items.TabletOfReawakeningItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Arc Phone quest completion. Completed quests are recorded server-side in {@link QuestRewardData}.
 */
public final class QuestCompletionTracker {

    private QuestCompletionTracker() {}

    /**
     * Marks a quest completed for the player. Every quest except Meltan's also charges the
     * Tablets carried in the player's inventory.
     */
    public static void complete(ServerPlayer player, String questId) {
        // Blank ids such as "" or "  " are ignored. The id is not checked against QuestCatalog, so
        // unknown ids are still recorded.
        if (player == null || questId == null || questId.isBlank()) {
            return;
        }
        // Only a server-side level has QuestRewardData. On any other level nothing happens.
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        QuestRewardData rewards = QuestRewardData.get(level);
        // Charging happens before the completed check, so it occurs on every call for a quest
        // other than Meltan's, even when the quest is already completed and the method returns
        // early.
        if (!"meltan".equals(questId)) {
            TabletOfReawakeningItem.tryChargeInventory(player);
        }
        boolean repeatable = GameplayConfig.get().arcPhone.repeatableQuests;
        if (rewards.isCompleted(player.getUUID(), questId)) {
            if (repeatable && rewards.isClaimed(player.getUUID(), questId)) {
                // A claimed repeatable quest is reset so it can be completed and claimed again.
                rewards.resetForRepeat(player.getUUID(), questId);
            } else {
                // Already awaiting claim, or claimed and not repeatable.
                return;
            }
        }
        // Reached for a first completion or right after a repeat reset.
        rewards.markCompleted(player.getUUID(), questId);
    }
}
