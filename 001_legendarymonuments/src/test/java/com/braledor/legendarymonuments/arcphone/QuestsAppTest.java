/*
 * Opens the Quests app and checks the quest states synced from the server, then clicks quest tiles
 * to claim a reward. Both quests are reset and only "entei" is completed, so the two tiles show
 * the completed and incomplete paths. Clicks are aimed by recomputing the screen's layout from its
 * width and height. The reward is counted as medallion fragments in the inventory, so a second
 * claim would show as a count above 1. Posting the logging-out event at the end checks that the
 * client cache is emptied.
 */
package com.braledor.legendarymonuments.arcphone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionGTestBase;
import com.braledor.legendarymonuments.data.QuestClientCache;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.quests.QuestState;
import com.braledor.legendarymonuments.screens.QuestsScreen;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** The Quests app syncs the quest states and claims a completed quest's reward once (QuestServerHandler, QuestRewardData). */
class QuestsAppTest extends RegionGTestBase {
    @Test
    void aCompletedQuestsRewardIsClaimedOnce() {
        // Both quests are reset first, so each run starts with neither reward claimed.
        QuestRewardData rewardData = QuestRewardData.get(game.server.overworld());
        rewardData.resetForRepeat(player.getUUID(), "entei");
        rewardData.resetForRepeat(player.getUUID(), "raikou");
        QuestCompletionTracker.complete(player, "entei");
        tapApp(0);
        await(() -> game.client.screen instanceof QuestsScreen);
        assertEquals(QuestState.COMPLETED_REWARD_AVAILABLE, QuestClientCache.getState("entei")); // synced on opening
        assertEquals(QuestState.INCOMPLETE, QuestClientCache.getState("raikou"));

        QuestsScreen screen = (QuestsScreen) game.client.screen;
        screen.render(new GuiGraphics(), 0, 0, 0);
        // The selector sits 60 px left of centre and 24 px below the top of a 194 px tall panel
        // centred vertically; e.g. on a 400x300 screen selectorX = 140 and selectorY = 53 + 24 =
        // 77.
        int selectorX = screen.width / 2 - 60, selectorY = (screen.height - 194) / 2 + 24;
        screen.mouseClicked(selectorX + 10, selectorY + 5, 0); // the generation list
        // The second list row, 20 + 15 px below the selector, selects Generation II.
        screen.mouseClicked(selectorX + 10, selectorY + 20 + 15 + 5, 0); // Generation II: Raikou, Entei, ...
        // Map origin: the panel's left edge (165 px left of centre) plus 45, and its top (97 px
        // above centre) plus 61.
        int mapX = screen.width / 2 - 165 + 45, mapY = screen.height / 2 - 97 + 61;
        // The first tile is 12 px in from the map origin, and +20 aims at its middle; tiles are 56
        // px apart, so Entei is the second tile.
        screen.mouseClicked(mapX + 12 + 20, mapY + 12 + 20, 0); // Raikou: not completed
        assertEquals(0, rewards());
        screen.mouseClicked(mapX + 12 + 56 + 20, mapY + 12 + 20, 0); // Entei
        assertEquals(1, rewards());
        assertTrue(texts(player).contains("Quest reward claimed: Roar of the Volcano"));
        assertEquals(QuestState.REWARD_CLAIMED, QuestClientCache.getState("entei"));
        // Clicking Entei again after the claim must leave the count at 1.
        screen.mouseClicked(mapX + 12 + 56 + 20, mapY + 12 + 20, 0);
        assertEquals(1, rewards());

        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(clientPlayer)); // leaving the world clears the client's quests
        assertTrue(QuestClientCache.snapshot().isEmpty());
    }

    /**
     * Sums the counts of every matching stack, so a reward split over several slots is still
     * counted in full.
     */
    private int rewards() {
        return player.getInventory().items.stream().filter(s -> s.is(ModItems.MEDALLION_OF_RENEWAL_FRAGMENT)).mapToInt(ItemStack::getCount).sum();
    }
}
