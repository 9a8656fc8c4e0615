/*
 * Keeps the Kubfu quest record and the lil_fighter advancement in step for each player. A
 * Pokémon-gained event for a player's own Kubfu queues a quest sync on the server thread, and
 * every 100 server ticks each online player is checked. check marks the quest done and fires the
 * advancement trigger as needed once either one is done or a Kubfu sits in the party or PC. It
 * returns true only when it changed something, so a sync follows.
 */
package com.braledor.legendarymonuments.quests;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.server.QuestServerHandler;
import com.braledor.legendarymonuments.util.CobblemonEventBridge;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

public final class KubfuQuestProgress {
    private static final class_2960 ADVANCEMENT =
            class_2960.method_60655("legendarymonuments", "lil_fighter");

    private KubfuQuestProgress() {
    }

    public static void register() {
        CobblemonEventBridge.subscribeNormal(CobblemonEvents.POKEMON_GAINED, raw -> {
            PokemonGainedEvent event = (PokemonGainedEvent) raw;
            if (!isKubfu(event.getPokemon())) {
                return;
            }

            class_3222 player = event.getPokemon().getOwnerPlayer();
            // The owner must exist, be the player named in the event, and still be attached to a
            // server.
            if (player == null || !player.method_5667().equals(event.getPlayerId()) || player.method_5682() == null) {
                return;
            }

            player.method_5682().execute(() -> QuestServerHandler.handleRequestSync(player));
        });
    }

    public static void tickServer(MinecraftServer server) {
        // Ticks not a multiple of 100 are skipped, e.g. tick 300 runs and 301 does not.
        if (server.method_3780() % 100 != 0) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            if (check(player)) {
                QuestServerHandler.handleRequestSync(player);
            }
        }
    }

    public static boolean check(class_3222 player) {
        class_8779 holder = player.method_5682().method_3851().method_12896(ADVANCEMENT);
        // If the advancement is not loaded, nothing is recorded.
        if (holder == null) {
            return false;
        }

        QuestRewardData data = QuestRewardData.get(player.method_51469());
        boolean markedCompleted = data.isCompleted(player.method_5667(), "kubfu");
        boolean advancementDone = player.method_14236().method_12882(holder).method_740();
        if (markedCompleted && advancementDone) {
            return false;
        }

        // With neither flag set, a Kubfu must be present in the party or PC; otherwise nothing
        // changes.
        if (!markedCompleted && !advancementDone && !containsKubfu(PlayerExtensionsKt.party(player))
                && !containsKubfu(PlayerExtensionsKt.pc(player))) {
            return false;
        }

        // Example: when the advancement is done but the quest is unmarked, only the quest is
        // marked, even if no Kubfu is held now.
        if (!markedCompleted) {
            data.markCompleted(player.method_5667(), "kubfu");
        }
        if (!advancementDone) {
            ModTriggers.KUBFU_OBTAINED.trigger(player);
        }
        return true;
    }

    private static boolean containsKubfu(Iterable<Pokemon> store) {
        for (Pokemon pokemon : store) {
            // Null slots are skipped.
            if (pokemon != null && isKubfu(pokemon)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isKubfu(Pokemon pokemon) {
        return "kubfu".equals(pokemon.getSpecies().getResourceIdentifier().method_12832());
    }
}
