/*
 * Checks the urns and Dream String. faint() posts Cobblemon's fainted event directly, and the
 * mod's handlers react to it. A fire urn held by the player charges only from wild Pokemon of its
 * type that faint close by; once full, using it summons Moltres and gives a Molten Stone. Dream
 * String drops only at night. setUp sets the shared config: no shinies, no Dream String drops and
 * two faints to fill the Moltres urn. It also sets day time so tests start in daytime.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.component.ModDataComponentTypes;
import com.braledor.legendarymonuments.component.UrnProgressComponent;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Urns charge from wild Pokemon of their type fainting near the player and, full, summon their bird; Dream String at night. */
class UrnsTest extends ItemTestBase {
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void setUp() {
        player = reset(200);
        level = player.serverLevel();
        // 1000 is daytime, so Dream String cannot drop until a test moves to night.
        level.setDayTime(1000);
        GameplayConfig.Collections collections = GameplayConfig.get().collections;
        collections.regularShinyChance = 0;
        collections.dreamStringDropRate = 0;
        // Two faints fill the urn, so the test can check a partial state and then a full one.
        collections.moltresUrnRequirement = 2;
    }

    @Test
    void aFreshUrnChargesFromWildFaintsAndSummonsMoltresWhenFull() {
        // The component registered under urn_progress_component is the same object as the mod's
        // constant.
        assertSame(BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("urn_progress_component")), ModDataComponentTypes.URN_PROGRESS_COMPONENT);
        ItemStack urn = new ItemStack(BuiltInRegistries.ITEM.get(id("urn_of_embers")));
        // A new urn starts with progress 0.
        assertEquals(new UrnProgressComponent(0), urn.get(ModDataComponentTypes.URN_PROGRESS_COMPONENT));
        player.setItemInHand(InteractionHand.MAIN_HAND, urn);

        // Charmander faints five blocks east: progress goes from 0 to 1 of 2.
        faint(wild("charmander", 5));
        assertEquals(1, progress(urn));
        assertTrue(messages(player).contains("urn.update Charmander 1 2"), messages(player));
        use(player, urn); // not full yet: only the progress
        assertTrue(pokemon(level, "moltres").isEmpty());
        assertTrue(messages(player).contains("urn.progress 1 2"), messages(player));

        // Vulpix faints five blocks west, which also counts: progress reaches 2 of 2.
        faint(wild("vulpix", -5));
        assertEquals(2, progress(urn));
        assertTrue(messages(player).contains("urn.complete"));
        use(player, urn);
        PokemonEntity moltres = pokemon(level, "moltres").get(0);
        // Moltres spawns at level 40 with at least three maxed IVs, the urn is used up and the
        // quest is recorded.
        assertEquals(40, moltres.getPokemon().getLevel());
        assertTrue(perfectIvs(moltres) >= 3);
        assertTrue(urn.isEmpty());
        assertTrue(player.getInventory().hasAnyMatching(s -> s.is(ModItems.MOLTEN_STONE)));
        assertTrue(QuestRewardData.get(level).isCompleted(player.getUUID(), "moltres"));
    }

    @Test
    void onlyWildPokemonOfTheUrnsTypeFaintingNearbyCount() {
        ItemStack urn = new ItemStack(ModItems.URN_OF_EMBERS);
        player.setItemInHand(InteractionHand.MAIN_HAND, urn);
        // Squirtle is not a Fire type, and Growlithe faints 40 blocks away. Neither adds progress.
        faint(wild("squirtle", 5));
        faint(wild("growlithe", 40));
        // Ponyta is a Fire type and close by, but it joins the party, so it is not wild.
        PokemonEntity owned = wild("ponyta", 5);
        Cobblemon.INSTANCE.getStorage().getParty(player).add(owned.getPokemon());
        try {
            faint(owned);
        } finally {
            // Removed from the party in finally, so later tests get a clean party.
            Cobblemon.INSTANCE.getStorage().getParty(player).remove(owned.getPokemon());
        }
        assertEquals(0, progress(urn));
    }

    @Test
    void dreamStringDropsOnlyAtNight() {
        // A drop rate of 100 makes every night-time faint drop Dream String.
        GameplayConfig.get().collections.dreamStringDropRate = 100;
        faint(wild("eevee", 5));
        // At time 1000, daytime, nothing drops even at the full rate.
        assertFalse(player.getInventory().hasAnyMatching(s -> s.is(ModItems.DREAM_STRING)));
        level.setDayTime(18000);
        faint(wild("eevee", 5));
        assertTrue(player.getInventory().hasAnyMatching(s -> s.is(ModItems.DREAM_STRING)));
        assertTrue(messages(player).contains("dream_string.drop"));
        // Sets the drop rate back to 5.0.
        GameplayConfig.get().collections.dreamStringDropRate = 5.0;
    }

    /**
     * Spawns the species in the player's level, offset dx blocks along x from the player.
     */
    private PokemonEntity wild(String species, double dx) {
        PokemonEntity entity = new PokemonEntity(level, PokemonProperties.Companion.parse(species).create(), CobblemonEntities.POKEMON);
        entity.moveTo(player.getX() + dx, player.getY(), player.getZ(), 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Cobblemon posts this when a Pokemon's health reaches zero. */
    private static void faint(PokemonEntity entity) {
        CobblemonEvents.POKEMON_FAINTED.post(new PokemonFaintedEvent(entity.getPokemon(), 0));
    }

    /**
     * Reads the urn's current progress from its data component.
     */
    private static int progress(ItemStack urn) {
        return urn.get(ModDataComponentTypes.URN_PROGRESS_COMPONENT).progress();
    }

    /**
     * Builds an id in the mod's legendarymonuments namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("legendarymonuments", path);
    }
}
