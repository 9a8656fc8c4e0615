/*
 * Works out each catalog quest's state for a player and handles reward claims on the server.
 * stateFor checks in a fixed priority: work in progress, then already claimed, then a live party
 * check for a few quests, then completion stored in world data, else incomplete. A claim re-checks
 * that state on the server, gives the catalog reward item, records the claim, and resends the full
 * state map.
 */
package com.braledor.legendarymonuments.server;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.network.QuestPayloads;
import com.braledor.legendarymonuments.quests.QuestCatalog;
import com.braledor.legendarymonuments.quests.QuestEntry;
import com.braledor.legendarymonuments.quests.QuestState;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class QuestServerHandler {
    private QuestServerHandler() {}

    public static void handleRequestSync(ServerPlayer player) {
        QuestPayloads.SyncPayload.sendTo(player, buildStates(player));
    }

    /**
     * Unknown or work-in-progress quests are ignored without sending any reply.
     */
    public static void handleClaimReward(QuestPayloads.ClaimRewardPayload payload, ServerPlayer player) {
        QuestEntry quest = QuestCatalog.get(payload.questId());
        if (quest == null || quest.workInProgress()) {
            return;
        }

        QuestRewardData data = QuestRewardData.get((ServerLevel) player.level());
        QuestState state = stateFor(player, quest, data);
        // If the client's view is stale, nothing is given and the current states are sent back
        // instead.
        if (state != QuestState.COMPLETED_REWARD_AVAILABLE) {
            QuestPayloads.SyncPayload.sendTo(player, buildStates(player));
            return;
        }

        ItemStack reward = new ItemStack(QuestCatalog.rewardFor(quest));
        // If the inventory reports the stack could not be added, it is dropped at the player's
        // position.
        if (!player.getInventory().add(reward)) {
            player.drop(reward, false);
        }

        // The claim is recorded after the item is handed out, and a claimed quest then stops
        // reporting a reward in stateFor.
        data.markClaimed(player.getUUID(), quest.id());
        player.displayClientMessage(Component.literal("Quest reward claimed: " + quest.title()), true);
        QuestPayloads.SyncPayload.sendTo(player, buildStates(player));
    }

    public static Map<String, QuestState> buildStates(ServerPlayer player) {
        QuestRewardData data = QuestRewardData.get((ServerLevel) player.level());
        // LinkedHashMap keeps the catalog's order in the synced map.
        Map<String, QuestState> states = new LinkedHashMap<>();
        for (QuestEntry quest : QuestCatalog.all()) {
            states.put(quest.id(), stateFor(player, quest, data));
        }
        return states;
    }

    /**
     * The claimed check comes before both completion checks, so a claimed quest never shows its
     * reward as available again. A party quest counts as complete while the species is in the
     * party. If the Pokémon leaves before the claim, the state falls back to the stored completion
     * or incomplete.
     */
    public static QuestState stateFor(ServerPlayer player, QuestEntry quest, QuestRewardData data) {
        if (quest.workInProgress()) {
            return QuestState.WORK_IN_PROGRESS;
        }

        if (data.isClaimed(player.getUUID(), quest.id())) {
            return QuestState.REWARD_CLAIMED;
        }

        if (isPartyQuestComplete(player, quest.id())) {
            return QuestState.COMPLETED_REWARD_AVAILABLE;
        }

        if (data.isCompleted(player.getUUID(), quest.id())) {
            return QuestState.COMPLETED_REWARD_AVAILABLE;
        }

        return QuestState.INCOMPLETE;
    }

    private static boolean isPartyQuestComplete(ServerPlayer player, String questId) {
        return switch (questId) {
            // For these quests the quest id doubles as the species path compared in
            // partyHasSpecies.
            case "cosmoem", "solgaleo", "lunala", "melmetal" -> partyHasSpecies(player, questId);
            default -> false;
        };
    }

    private static boolean partyHasSpecies(ServerPlayer player, String speciesId) {
        // A party that is not Iterable counts as not containing the species. Only the species path
        // is compared, so the namespace is ignored.
        Object party = PlayerExtensionsKt.party(player);
        if (!(party instanceof Iterable<?> iterable)) {
            return false;
        }

        for (Object entry : iterable) {
            if (entry instanceof Pokemon pokemon) {
                String path = pokemon.getSpecies().getResourceIdentifier().getPath();
                if (speciesId.equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }
}
