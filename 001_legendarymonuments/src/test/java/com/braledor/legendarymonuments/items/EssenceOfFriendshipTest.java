/*
 * Checks when an Essence of Friendship appears as a Pokemon's friendship changes, counting
 * essences across every inventory slot. Reaching 255 from 254 gives one, and falling and reaching
 * 255 again gives no second one. A Pokemon in no party gives none.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A player's Pokemon reaching max friendship gives one Essence of Friendship, once. */
class EssenceOfFriendshipTest extends ItemTestBase {
    private ServerPlayer player;

    @BeforeEach
    void setUp() {
        player = reset(300);
    }

    @Test
    void maxFriendshipGivesOneEssencePerPokemon() {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        Pokemon eevee = PokemonProperties.Companion.parse("eevee").create();
        // The Eevee must be in the party before its friendship changes; finally removes it so
        // later tests find the party as before.
        party.add(eevee);
        try {
            // 254, one below the maximum, gives nothing.
            eevee.setFriendship(254);
            assertEquals(0, essences());
            eevee.setFriendship(255);
            assertEquals(1, essences());
            // Dropping to 200 and climbing back to 255 must not give a second essence.
            eevee.setFriendship(200);
            eevee.setFriendship(255);
            assertEquals(1, essences());
        } finally {
            party.remove(eevee);
        }
    }

    @Test
    void aWildPokemonAtMaxFriendshipGivesNothing() {
        // Created but never added to any party.
        PokemonProperties.Companion.parse("eevee").create().setFriendship(255);
        assertEquals(0, essences());
    }

    private int essences() {
        int count = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            // Sums stack counts, so two essences in one slot count as 2.
            if (player.getInventory().getItem(i).is(ModItems.ESSENCE_OF_FRIENDSHIP)) count += player.getInventory().getItem(i).getCount();
        }
        return count;
    }
}
