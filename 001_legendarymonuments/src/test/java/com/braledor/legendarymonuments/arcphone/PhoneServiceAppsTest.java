/*
 * Drives three phone apps through the same slot and checks the server's answer to each tap. The
 * Heal app restores the party once, then refuses while its cooldown runs. The PC app refuses
 * during a battle and links the player's own PC once the battle ends. The Ender Chest app refuses
 * while the config flag is off and opens the player's ender chest inventory once it is on. Each
 * test installs one upgrade with setUpgrades and taps FIRST_UPGRADE_SLOT. It then awaits a chat
 * line or a container change rather than asserting at once, since the reply comes after the tap.
 */
package com.braledor.legendarymonuments.arcphone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.braledor.legendarymonuments.RegionGTestBase;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.HealCooldowns;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import java.util.List;
import net.minecraft.world.inventory.ChestMenu;
import org.junit.jupiter.api.Test;

/** The Heal, PC and Ender Chest apps send their payloads; the server checks the config, cooldown and battles. */
class PhoneServiceAppsTest extends RegionGTestBase {
    /**
     * Slot tapped for the single upgrade each test installs; the sibling tests tap lower slots for
     * built-in apps (0 for Quests, 3 for System Upgrades).
     */
    private static final int FIRST_UPGRADE_SLOT = 4;

    @Test
    void healRestoresThePartyThenWaitsForItsCooldown() {
        setUpgrades("Heal");
        Pokemon entei = PokemonProperties.Companion.parse("entei level=40").create();
        PlayerExtensionsKt.party(player).add(entei);
        entei.setCurrentHealth(1);
        // Clearing the stored last use makes the first tap start with no cooldown, whatever
        // earlier tests did.
        HealCooldowns.getInstance().clearLastHealUse(player.getUUID());

        tapApp(FIRST_UPGRADE_SLOT);
        await(() -> texts(player).contains("Your Pokémon have been healed!"));
        assertEquals(entei.getMaxHealth(), entei.getCurrentHealth());

        // Health is dropped again so the later assertEquals(1, ...) proves the second tap healed
        // nothing.
        entei.setCurrentHealth(1);
        tapApp(FIRST_UPGRADE_SLOT);
        await(() -> texts(player).contains("seconds left until you can heal your Pokémon again"));
        assertEquals(1, entei.getCurrentHealth());
    }

    @Test
    void pcOpensTheLinkedPcButNotInBattle() {
        setUpgrades("PC");
        // A singles battle whose only actor is the player makes the player count as in battle for
        // the PC check; the empty second list leaves no opponent side.
        PokemonBattle battle = BattleRegistry.INSTANCE.startBattle(BattleFormat.Companion.getGEN_9_SINGLES(),
                List.of(new PlayerBattleActor(player.getUUID(), PlayerExtensionsKt.party(player))), List.of());
        tapApp(FIRST_UPGRADE_SLOT);
        await(() -> texts(player).contains("You cannot access your PC while in battle!"));
        // A null link shows the refusal came before any PC was linked.
        assertNull(PCLinkManager.INSTANCE.getPC(player));

        battle.end();
        tapApp(FIRST_UPGRADE_SLOT);
        await(() -> PCLinkManager.INSTANCE.getPC(player) == PlayerExtensionsKt.pc(player));
    }

    @Test
    void enderChestOpensThePlayersOwnUnlessDisabled() {
        setUpgrades("Ender Chest");
        GameplayConfig.get().arcPhone.enderUpgrade = false;
        tapApp(FIRST_UPGRADE_SLOT);
        await(() -> texts(player).contains("The Arc Phone Ender Chest upgrade is disabled by the server."));
        assertFalse(player.containerMenu instanceof ChestMenu);

        GameplayConfig.get().arcPhone.enderUpgrade = true;
        tapApp(FIRST_UPGRADE_SLOT);
        // The identity check (==) proves the chest menu wraps this player's own ender inventory,
        // not some other container.
        await(() -> player.containerMenu instanceof ChestMenu chest && chest.getContainer() == player.getEnderChestInventory());
    }
}
