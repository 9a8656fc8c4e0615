/*
 * Checks that Meltan Candy fed to an owned Meltan raises a per-Pokemon counter and that Meltan
 * evolves into Melmetal once the counter reaches 64. setUp adds a passive evolution to Meltan's
 * species. Its only requirement is built from the adapter type registered under the mod's variant.
 * tearDown removes that same evolution and every party member added through add(), because the
 * species data and the party outlive a single test. Tests feed candy either through use(), which
 * picks a party member, or through interact() on an entity spawned for a given Pokemon.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.PassiveEvolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.adapters.CobblemonRequirementAdapter;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Meltan Candy fed to the player's Meltan counts towards Melmetal, whose evolution needs MeltanCandyCountRequirement. */
class MeltanCandyTest extends ItemTestBase {
    private ServerPlayer player;
    private PlayerPartyStore party;
    private Evolution toMelmetal;
    /**
     * Every Pokemon put into the party through add(), so tearDown can take each one out again.
     */
    private final List<Pokemon> added = new ArrayList<>();

    @BeforeEach
    void setUp() throws Exception {
        player = reset(600);
        party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // Cobblemon reads Meltan's evolution from its species data, the requirement by the variant the mod registered
        Requirement candies = (Requirement) JvmClassMappingKt.getJavaClass(
                CobblemonRequirementAdapter.INSTANCE.getType(MeltanCandyCountRequirement.ADAPTER_VARIANT)).getConstructor().newInstance();
        // The candy requirement is this evolution's only requirement, so the candy count alone
        // decides when Meltan evolves.
        toMelmetal = new PassiveEvolution("melmetal", PokemonProperties.Companion.parse("melmetal"), List.of(candies));
        // Each meltan() call creates a new Pokemon, but they all share one species object, so this
        // evolution applies to every Meltan in the test. tearDown must remove this same instance.
        meltan().getSpecies().getEvolutions().add(toMelmetal);
    }

    @AfterEach
    void tearDown() {
        meltan().getSpecies().getEvolutions().remove(toMelmetal);
        added.forEach(party::remove);
    }

    @Test
    void candiesFedToMeltanEvolveItIntoMelmetalAtSixtyFour() {
        Pokemon meltan = meltan();
        add(meltan);
        // Starting at 62 means one candy brings the count to 63, still below the threshold, and a
        // second candy reaches exactly 64.
        MeltanCandyProgress.setCount(meltan, 62);
        ItemStack candy = new ItemStack(ModItems.MELTAN_CANDY, 5);

        use(player, candy); // picked from the party
        // One candy is eaten: the count goes from 62 to 63 and the stack from 5 to 4.
        assertEquals(63, MeltanCandyProgress.getCount(meltan));
        assertEquals(4, candy.getCount());
        assertTrue(messages(player).contains("Meltan Candy: 63/64"), messages(player));
        // At 63 the requirement is still unmet, so the species stays Meltan.
        assertEquals("Meltan", meltan.getSpecies().getName());

        // The second candy is fed by interacting with Meltan's own entity. The count goes from 63
        // to 64 and the stack from 4 to 3, and the same Pokemon object now reports Melmetal.
        assertEquals(InteractionResult.SUCCESS, entityOf(meltan).interact(player, InteractionHand.MAIN_HAND));
        assertEquals(64, MeltanCandyProgress.getCount(meltan));
        assertEquals(3, candy.getCount());
        assertTrue(messages(player).contains("Meltan is ready to evolve!"));
        assertEquals("Melmetal", meltan.getSpecies().getName());
    }

    /**
     * A wild Meltan and an owned Eevee both give PASS on interaction. use() with no owned Meltan
     * gives FAIL, no candy is spent and no counter moves.
     */
    @Test
    void candyIsKeptForAWildMeltanOrAnotherSpecies() {
        ItemStack candy = new ItemStack(ModItems.MELTAN_CANDY, 5);
        player.setItemInHand(InteractionHand.MAIN_HAND, candy);
        Pokemon wild = meltan();
        assertEquals(InteractionResult.PASS, entityOf(wild).interact(player, InteractionHand.MAIN_HAND));
        Pokemon eevee = PokemonProperties.Companion.parse("eevee").create();
        add(eevee);
        assertEquals(InteractionResult.PASS, entityOf(eevee).interact(player, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.FAIL, use(player, candy).getResult());
        assertEquals(5, candy.getCount());
        // Neither Pokemon has any candy progress recorded.
        assertEquals(0, MeltanCandyProgress.getCount(wild) + MeltanCandyProgress.getCount(eevee));
    }

    private void add(Pokemon pokemon) {
        party.add(pokemon);
        added.add(pokemon);
    }

    /**
     * Used both for test Pokemon and, in setUp and tearDown, only to reach Meltan's shared
     * species.
     */
    private static Pokemon meltan() {
        return PokemonProperties.Companion.parse("meltan").create();
    }

    private PokemonEntity entityOf(Pokemon pokemon) {
        // Spawns the Pokemon two blocks along z from the player in the player's level, so
        // interact() has a live entity to act on.
        PokemonEntity entity = new PokemonEntity(player.level(), pokemon, CobblemonEntities.POKEMON);
        entity.moveTo(player.getX(), player.getY(), player.getZ() + 2, 0, 0);
        player.level().addFreshEntity(entity);
        return entity;
    }
}
