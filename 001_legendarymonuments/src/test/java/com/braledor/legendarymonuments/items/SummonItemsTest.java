/*
 * Checks the summon items, each used through use(). The curry, the three proofs, the two whistles
 * and the love letter each spawn their legendary and mark its quest complete in QuestRewardData,
 * and the tests also check the spawn's level, IVs, shininess and how much of the stack is used.
 * Settings in the shared GameplayConfig are changed per test and set back afterwards, in a finally
 * block where a test asserts between the change and the reset. setUp sets the regular shiny chance
 * to zero, so spawns are expected to be non-shiny unless a test raises a specific chance.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.component.ModDataComponentTypes;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The summon items spawn their Pokemon in front of the player, complete its quest and count their uses. */
class SummonItemsTest extends ItemTestBase {
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void setUp() {
        player = reset(100);
        level = player.serverLevel();
        // A zero chance makes non-shiny spawns certain, which the getShiny checks rely on.
        GameplayConfig.get().collections.regularShinyChance = 0;
    }

    @Test
    void curryOfJusticeSummonsKeldeoAndCountsItsUses() {
        // With a limit of 2, the first use leaves the curry in hand with one use recorded, and the
        // second use consumes it.
        GameplayConfig.get().summoning.justiceCurryMaxUse = 2;
        ItemStack curry = new ItemStack(ModItems.CURRY_OF_JUSTICE);
        use(player, curry);

        PokemonEntity keldeo = pokemon(level, "keldeo").get(0);
        assertEquals(50, keldeo.getPokemon().getLevel());
        assertFalse(keldeo.getPokemon().getShiny());
        // At least three of the spawned Keldeo's IVs must be at their maximum.
        assertTrue(perfectIvs(keldeo) >= 3);
        assertEquals(X + 0.5, keldeo.getX(), 1e-9);
        assertEquals(103.5, keldeo.getZ(), 1e-9); // three blocks ahead, block-centred
        assertTrue(messages(player).contains("A Keldeo appears!"), messages(player));
        assertTrue(QuestRewardData.get(level).isCompleted(player.getUUID(), "keldeo"));
        assertEquals(1, curry.getCount());
        assertEquals(1, curry.get(ModDataComponentTypes.SUMMON_USES));

        use(player, curry);
        // Both summons stay in the level, so there are two Keldeo after the second use.
        assertEquals(2, pokemon(level, "keldeo").size());
        assertTrue(curry.isEmpty());
        // Sets the use limit back to 1 for the tests that follow.
        GameplayConfig.get().summoning.justiceCurryMaxUse = 1;
    }

    @Test
    void proofsOfConquestSummonTheLakeGuardiansWithTheirKeepsake() {
        // Maps each proof to its species name and its keepsake item. The list holds both types, so
        // the lambda casts each entry.
        Map<Item, List<Object>> proofs = Map.of(
                ModItems.PROOF_OF_CONQUEST_M, List.of("mesprit", ModItems.MESPRIT_PLUME),
                ModItems.PROOF_OF_CONQUEST_A, List.of("azelf", ModItems.AZELF_FANG),
                ModItems.PROOF_OF_CONQUEST_U, List.of("uxie", ModItems.UXIE_CLAW));
        proofs.forEach((proof, expected) -> {
            // Clearing the inventory first means the keepsake check only sees the item the current
            // proof gave.
            player.getInventory().clearContent();
            ItemStack stack = new ItemStack(proof);
            use(player, stack);
            List<PokemonEntity> spawned = pokemon(level, (String) expected.get(0));
            assertEquals(1, spawned.size(), expected.get(0).toString());
            assertEquals(50, spawned.get(0).getPokemon().getLevel());
            assertTrue(perfectIvs(spawned.get(0)) >= 3);
            assertTrue(stack.isEmpty());
            // Each proof also hands its keepsake to the player.
            assertTrue(player.getInventory().hasAnyMatching(s -> s.is((Item) expected.get(1))), expected.get(1).toString());
            assertTrue(QuestRewardData.get(level).isCompleted(player.getUUID(), (String) expected.get(0)));
        });
    }

    @Test
    void whistlesWaitForTheirMoonWhenTheConfigAsksForIt() {
        GameplayConfig.Summoning summoning = GameplayConfig.get().summoning;
        summoning.fullmoonWhistleRequireFullmoon = true;
        summoning.newmoonWhistleRequireNewmoon = true;
        try {
            // 24000 * 2 + 18000 is midnight of day 2. Minecraft's moon phase is the day number
            // modulo 8, so this is phase 2, neither full nor new, and both whistles refuse to
            // work.
            level.setDayTime(24000L * 2 + 18000); // moon phase 2
            ItemStack fullmoon = new ItemStack(ModItems.FULLMOON_WHISTLE);
            ItemStack newmoon = new ItemStack(ModItems.NEWMOON_WHISTLE);
            assertEquals(InteractionResult.FAIL, use(player, fullmoon).getResult());
            assertEquals(InteractionResult.FAIL, use(player, newmoon).getResult());
            assertTrue(messages(player).contains("only be used during a full moon"), messages(player));
            assertTrue(pokemon(level, "cresselia").isEmpty() && pokemon(level, "darkrai").isEmpty());
            // A refused whistle is not consumed.
            assertEquals(1, fullmoon.getCount());
            assertEquals(1, newmoon.getCount());

            // Midnight of day 0, phase 0.
            level.setDayTime(18000); // phase 0, full moon
            use(player, fullmoon);
            assertEquals(50, pokemon(level, "cresselia").get(0).getPokemon().getLevel());
            assertTrue(fullmoon.isEmpty());
            // 24000 * 4 + 18000 is midnight of day 4, phase 4.
            level.setDayTime(24000L * 4 + 18000); // phase 4, new moon
            use(player, newmoon);
            assertEquals(50, pokemon(level, "darkrai").get(0).getPokemon().getLevel());
            assertTrue(newmoon.isEmpty());
            assertTrue(QuestRewardData.get(level).isCompleted(player.getUUID(), "cresselia"));
            assertTrue(QuestRewardData.get(level).isCompleted(player.getUUID(), "darkrai"));
        } finally {
            // Always set back to false, even if an assertion above fails.
            summoning.fullmoonWhistleRequireFullmoon = false;
            summoning.newmoonWhistleRequireNewmoon = false;
        }
    }

    @Test
    void loveLetterKeepsItsCrafterAndSummonsEnamorus() {
        ItemStack letter = new ItemStack(ModItems.LOVE_LETTER, 2);
        // onCraftedBy stamps the crafter's UUID and name on the letter. "Player" is the test
        // player's name.
        letter.getItem().onCraftedBy(letter, level, player);
        assertEquals(player.getUUID().toString(), letter.get(ModDataComponentTypes.LOVE_LETTER_CRAFTER_UUID));
        assertEquals("Player", letter.get(ModDataComponentTypes.LOVE_LETTER_CRAFTER_NAME));

        use(player, letter);
        PokemonEntity enamorus = pokemon(level, "enamorus").get(0);
        assertEquals(50, enamorus.getPokemon().getLevel());
        assertFalse(enamorus.getPokemon().getShiny());
        // A stack of two loses one letter per summon.
        assertEquals(1, letter.getCount());
        assertTrue(QuestRewardData.get(level).isCompleted(player.getUUID(), "enamorus"));
    }

    @Test
    void aLoveLetterFromSomeoneElseUsesTheOtherCraftersShinyChance() {
        // A chance of 100 guarantees the shiny result, so the shiny branch and its message can be
        // checked.
        GameplayConfig.get().summoning.loveLetterDifferentCrafterShinyChance = 100;
        try {
            ItemStack letter = LoveLetterItem.createdByEntrepreneur();
            letter.getItem().onCraftedBy(letter, level, player); // a stamped letter keeps its crafter
            assertEquals("Entrepreneur", letter.get(ModDataComponentTypes.LOVE_LETTER_CRAFTER_NAME));
            use(player, letter);
            assertTrue(pokemon(level, "enamorus").get(0).getPokemon().getShiny());
            assertTrue(messages(player).contains("love_letter.summon.shiny"), messages(player));
        } finally {
            // Sets the chance back to 6.0 whether or not the test passed.
            GameplayConfig.get().summoning.loveLetterDifferentCrafterShinyChance = 6.0;
        }
    }
}
