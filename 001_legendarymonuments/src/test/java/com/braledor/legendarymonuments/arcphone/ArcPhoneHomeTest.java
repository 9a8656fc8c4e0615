/*
 * Checks the Arc Phone home screen: which app names it shows, in what order, and that the client's
 * app list is reloaded on login. appsShown opens the phone and renders it once for each of twelve
 * icon positions, with the pointer on that icon. It collects the texts drawn each time. The
 * upgrades come from setUpgrades in the base class, which each test's reset clears.
 */
package com.braledor.legendarymonuments.arcphone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionGTestBase;
import com.braledor.legendarymonuments.data.ClientPlayerDataCache;
import com.braledor.legendarymonuments.data.PlayerAppData;
import com.braledor.legendarymonuments.screens.ArcPhoneScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** The Arc Phone opens its home screen with the default apps, the bought upgrades, and Wiki last. */
class ArcPhoneHomeTest extends RegionGTestBase {
    @Test
    void phoneOpensTheHomeScreenWithTheUnlockedApps() {
        assertEquals(List.of("Quests", "Legendary Tracking", "Key Items", "System Upgrades", "Wiki"), appsShown());
        setUpgrades("Heal", "PC");
        // PC comes before Heal even though the upgrades were given the other way round, so the
        // phone sets the order, not the input.
        assertEquals(List.of("Quests", "Legendary Tracking", "Key Items", "System Upgrades", "PC", "Heal", "Wiki"), appsShown());

        // With four icons per row, slot 6 is row 1, column 2, which is the seventh icon, Wiki.
        tapApp(6); // Wiki asks before opening its link
        await(() -> game.client.screen instanceof ConfirmLinkScreen);
    }

    @Test
    void loggingInReloadsTheClientsAppList() {
        setUpgrades("PC");
        PlayerAppData cache = ClientPlayerDataCache.getAppData();
        cache.replaceUnlockedFromServer(clientPlayer, Set.of("Heal")); // left over from another world
        // Posting the login event must replace the stale Heal entry with the stored PC upgrade,
        // not merge the two.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(clientPlayer));
        assertTrue(cache.isAppUnlocked("PC"));
        assertFalse(cache.isAppUnlocked("Heal"));
    }

    /** The names the phone shows when the pointer rests on each icon slot in turn. */
    private List<String> appsShown() {
        ArcPhoneScreen phone = openPhone();
        List<String> names = new ArrayList<>();
        for (int slot = 0; slot < 12; slot++) {
            GuiGraphics g = new GuiGraphics();
            // The pointer goes to each icon's centre; the 74 and 44 offsets equal tapApp's 50 + 24
            // and 20 + 24. For example, slot 5 sits at column 1, row 1.
            phone.render(g, (phone.width - 336) / 2 + 74 + slot % 4 * 68, (phone.height - 200) / 2 + 44 + slot / 4 * 56, 0);
            names.addAll(g.texts);
        }
        return names;
    }
}
