package com.braledor.legendarymonuments;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.PlayerAppData;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.screens.ArcPhoneScreen;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Tests played in the overworld strip x 16000-16999: the shared player reset there (server and client side), and the Arc Phone used as a player does. */
public abstract class RegionGTestBase extends GameTestBase {
    protected static final int X = 16500, Y = 64;
    protected ServerPlayer player;
    protected LocalPlayer clientPlayer;

    @BeforeEach
    void resetPlayer() {
        player = game.player;
        clientPlayer = game.client.player;
        player.teleportTo(game.server.overworld(), X + 0.5, Y, 0.5, 0, 0);
        clientPlayer.setPos(X + 0.5, Y, 0.5);
        resetSharedPlayer();
        clientPlayer.getInventory().clearContent();
        clientPlayer.messages.clear();
        for (Player p : new Player[] {player, clientPlayer}) p.containerMenu = null;
        discardEntities(new AABB(16000, -64, -3e7, 17000, 400, 3e7));
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
        if (battle != null) battle.end();
        PlayerPartyStore party = PlayerExtensionsKt.party(player);
        for (Pokemon p : party) party.remove(p);
        resetPhone();
    }

    /** The phone's upgrades all enabled and none bought; no screen open. */
    @AfterEach
    void resetPhone() {
        game.client.setScreen(null);
        GameplayConfig.ArcPhone phone = GameplayConfig.get().arcPhone;
        phone.healingUpgrade = phone.enderUpgrade = phone.pcUpgrade = phone.dexUpgrade = true;
        setUpgrades();
    }

    /** The player's bought Arc Phone upgrades, as the world stores them. */
    protected void setUpgrades(String... apps) {
        PlayerAppData data = new PlayerAppData();
        data.replaceUnlockedFromServer(player, Set.of(apps));
        data.writeToStorage(player);
    }

    /** The player (client and server side) gets the stack, as a pick-up would. */
    protected void give(ItemStack stack) {
        clientPlayer.getInventory().add(stack.copy());
        player.getInventory().add(stack);
    }

    /** Right-click with the Arc Phone: its home screen opens and is drawn once. */
    protected ArcPhoneScreen openPhone() {
        player.getInventory().selected = 8;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ARC_PHONE));
        ModItems.ARC_PHONE.use(player.level(), player, InteractionHand.MAIN_HAND);
        ArcPhoneScreen phone = (ArcPhoneScreen) game.client.screen;
        phone.render(new GuiGraphics(), 0, 0, 0);
        return phone;
    }

    /** Opens the phone and taps the app icon in that grid slot (four per row, Wiki last). */
    protected void tapApp(int slot) {
        Screen phone = openPhone();
        int x = (phone.width - 336) / 2 + 50 + slot % 4 * 68 + 24;
        int y = (phone.height - 200) / 2 + 20 + slot / 4 * 56 + 24;
        phone.mouseClicked(x, y, 0);
    }

    /** Waits (up to 3 s) for what an app opens after the phone's closing delay. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 3000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String texts(Player p) {
        return chat(p);
    }
}
