/*
 * Drives the Azure Flute through real server ticks: rightClick posts the item event and calls the
 * item's use, and game.tick advances the Hall of Origin so Arceus can appear and the encounter can
 * end. setUp removes old Arceus entities in the Hall and places an armor stand named Arceus at
 * (13.5, 80, 90.5); the spawned Arceus stands at y 80. tearDown removes the stand and returns the
 * player. The same flute stack stays in hand for a whole test, so its count and emptiness can be
 * checked after each use.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.world.dimension.HallOfOriginWorld;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Azure Flute takes the player to the Hall of Origin, where the server tick spawns Arceus and ends the encounter. */
class AzureFluteTest extends ItemTestBase {
    private ServerPlayer player;
    private ServerLevel hall;
    private ArmorStand anchor;
    private ItemStack flute;

    @BeforeEach
    void setUp() {
        player = reset(400);
        player.removeEffect(MobEffects.BLINDNESS);
        hall = game.server.getLevel(HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY);
        // Removes Arceus left from earlier tests so pokemon(hall, ...) finds only this one.
        for (PokemonEntity old : pokemon(hall, "arceus")) old.discard();
        anchor = new ArmorStand(EntityType.ARMOR_STAND, hall); // the Hall's structure marks Arceus's place with it
        anchor.setCustomName(Component.literal("Arceus"));
        anchor.moveTo(13.5, 80, 90.5, 0, 0);
        hall.addFreshEntity(anchor);
        flute = new ItemStack(ModItems.AZURE_FLUTE);
        player.setItemInHand(InteractionHand.MAIN_HAND, flute);
    }

    @AfterEach
    void tearDown() {
        anchor.discard();
        reset(400);
    }

    @Test
    void theFluteLeadsToArceusAndIsSpentOnceTheEncounterEnds() {
        rightClick();
        assertSame(hall, player.level());
        // The player arrives at y 76, below the anchor's 80.
        assertEquals(76, player.getY());
        assertTrue(player.hasEffect(MobEffects.BLINDNESS));
        // 59 ticks are too few for the spawn, and 2 more (61 in all) are enough, so Arceus appears
        // on tick 60 or 61.
        game.tick(59);
        assertTrue(pokemon(hall, "arceus").isEmpty());

        game.tick(2);
        PokemonEntity arceus = pokemon(hall, "arceus").get(0);
        assertEquals(90, arceus.getPokemon().getLevel());
        assertTrue(perfectIvs(arceus) >= 3);
        assertEquals(80, arceus.getY());
        assertTrue(QuestRewardData.get(player.serverLevel()).isCompleted(player.getUUID(), "arceus"));

        arceus.discard(); // caught
        // One tick after Arceus is gone, the player is back in the overworld and the flute is
        // still whole.
        game.tick(1);
        assertSame(game.server.overworld(), player.level());
        assertEquals(1, flute.getCount());
        rightClick(); // a spent flute crumbles instead of teleporting
        assertTrue(flute.isEmpty());
        assertSame(game.server.overworld(), player.level());
    }

    @Test
    void leavingEarlyDismissesArceusAndKeepsTheFlute() {
        rightClick();
        game.tick(61);
        PokemonEntity arceus = pokemon(hall, "arceus").get(0);
        // A second right-click inside the Hall leaves early: the player returns and Arceus is
        // removed.
        rightClick();
        assertSame(game.server.overworld(), player.level());
        assertFalse(arceus.isAlive());
        // After a tick the flute works again, since the early leave did not spend it.
        game.tick(1);
        rightClick();
        assertSame(hall, player.level());
        assertEquals(1, flute.getCount());
    }

    @Test
    void aFluteOfTwoUsesGivesTwoEncounters() {
        // Raises the use limit for this test only; finally sets it back to 1 for the other tests.
        GameplayConfig.get().summoning.azureFluteMaxUse = 2;
        try {
            for (int encounter = 0; encounter < 2; encounter++) {
                rightClick();
                assertSame(hall, player.level());
                game.tick(61);
                pokemon(hall, "arceus").get(0).discard(); // caught
                game.tick(1);
                assertSame(game.server.overworld(), player.level());
            }
            // After two encounters, the third click empties the flute.
            rightClick();
            assertTrue(flute.isEmpty());
        } finally {
            GameplayConfig.get().summoning.azureFluteMaxUse = 1;
        }
    }

    /** The host posts this for a right-click with an item, before the item's own use. */
    private void rightClick() {
        // Posts the event before the item's own use. Both act on the flute field's stack, so its
        // changes are visible to the tests.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        flute.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
    }
}
