/*
 * Drives the Calyrex NPC through its chat dialogue by clicking the buttons it sends, then checks
 * the trial battle, the reward and the refusals. Each test starts from spawnAndReachTheTrial,
 * which spawns the NPC by command, hands it the player's click and answers its prompts up to the
 * battle offer. choose finds a button in the player's latest messages and runs its /lm_reply
 * command, so each step depends on what the NPC sent last. Battles are ended by hand: endBattle
 * posts BATTLE_VICTORY with a chosen winner, while PokemonBattle.end alone stands for a flight.
 */
package com.braledor.legendarymonuments.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.braledor.legendarymonuments.RegionGTestBase;
import com.braledor.legendarymonuments.data.CalyrexNpcData;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Calyrex NPC command, its /lm_reply dialogue up to the final trial, and a won battle (BATTLE_VICTORY) that gives Calyrex. */
class CalyrexNpcTest extends RegionGTestBase {
    @Test
    void dialogueLeadsToTheTrialAndAWonBattleGivesCalyrex() {
        // Clears any earlier completion of the calyrex quest for this shared player, so the
        // completion asserted at the end comes from this run.
        QuestRewardData.get(game.server.overworld()).resetForRepeat(player.getUUID(), "calyrex");
        NPCEntity npc = spawnAndReachTheTrial();
        // The spawned NPC shows the Calyrex species model, and CalyrexNpcData holds an anchor
        // under the NPC's UUID.
        assertEquals(ResourceLocation.fromNamespaceAndPath("cobblemon", "calyrex"), npc.getForcedResourceIdentifier());
        assertNotNull(CalyrexNpcData.get(game.server).getAnchor(npc.getUUID()));
        // A reply that matches no offered option is refused and leaves the dialogue at the trial,
        // so "accept" still works next.
        assertTrue(game.runCommand("/lm_reply " + npc.getUUID() + " banana").contains("That is not the answer I asked of you."));

        // Accepting starts a battle with the player and hides the NPC while it lasts.
        choose("accept");
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
        assertNotNull(battle);
        assertTrue(npc.isInvisible());
        // The test does not rely on actor order, so the winner index is 0 when the player is the
        // first actor and 1 otherwise. For actors [Calyrex, player], index 0 does not match the
        // player's UUID, so the winner is 1.
        endBattle(battle, player.getUUID().equals(actors(battle).get(0).getUuid()) ? 0 : 1);
        assertFalse(npc.isInvisible());

        // After the won battle, the "worthy" reply is the one that hands over the reward.
        choose("worthy");
        // Finds the Calyrex in the party by species path; orElseThrow fails the test if none was
        // given.
        Pokemon calyrex = StreamSupport.stream(PlayerExtensionsKt.party(player).spliterator(), false)
                .filter(p -> p.getSpecies().getResourceIdentifier().getPath().equals("calyrex")).findFirst().orElseThrow();
        assertEquals(70, calyrex.getLevel());
        // At least three of the six main stats must have the top IV of 31.
        assertTrue(Stream.of(Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED)
                .filter(s -> calyrex.getIvs().get(s) == 31).count() >= 3);
        assertTrue(QuestRewardData.get(game.server.overworld()).isCompleted(player.getUUID(), "calyrex"));
        // The NPC's closing line must be the last text the player received.
        assertTrue(texts(player).endsWith("Calyrex: Can't wait for our adventures together"));
    }

    @Test
    void aReplyFromAfarOrALostBattleGivesNothing() {
        NPCEntity npc = spawnAndReachTheTrial();
        // Moves the player 20 blocks east of where the NPC stands, so the reply is refused by
        // distance and no battle starts.
        player.teleportTo(game.server.overworld(), X + 20.5, Y, 0.5, 0, 0);
        assertEquals("You are too far away to talk to Calyrex.", choose("accept"));
        assertNull(BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player));

        // Back at the NPC, the same button still works, so the refused reply did not use it up.
        player.teleportTo(game.server.overworld(), X + 0.5, Y, 0.5, 0, 0);
        choose("accept");
        // Clears messages so that any message sent after the lost battle would show up.
        player.messages.clear();
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
        // The index picks the actor that is not the player.
        endBattle(battle, player.getUUID().equals(actors(battle).get(0).getUuid()) ? 1 : 0); // Calyrex wins
        assertFalse(npc.isInvisible());
        // A lost battle sends nothing, so no "worthy" button is offered.
        assertTrue(player.messages.isEmpty());
        // The "worthy" reply is refused because the dialogue is not at that step.
        assertTrue(game.runCommand("/lm_reply " + npc.getUUID() + " worthy").contains("We were speaking of something else."));
    }

    @Test
    void afterAFledBattleTheNpcShowsAgainOnItsTick() {
        QuestRewardData.get(game.server.overworld()).resetForRepeat(player.getUUID(), "calyrex");
        NPCEntity npc = spawnAndReachTheTrial();
        choose("accept");
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
        CalyrexNpcManager.tick(npc); // the host runs it after each NPC tick (CalyrexNpcMixin)
        assertTrue(npc.isInvisible());

        battle.end(); // the player flees: no BATTLE_VICTORY
        // With the battle over and no victory event, only this tick can show the NPC again.
        CalyrexNpcManager.tick(npc);
        assertFalse(npc.isInvisible());
        // Fleeing grants no completion.
        assertFalse(QuestRewardData.get(game.server.overworld()).isCompleted(player.getUUID(), "calyrex"));
    }

    /** Spawns Calyrex at the player, talks to it (the click CalyrexNpcMixin hands over) and, with Glastrier in the party, reaches the final trial. */
    private NPCEntity spawnAndReachTheTrial() {
        assertEquals("Spawned Calyrex NPC.", game.runCommand("/legendarymonuments_spawn_calyrex_npc"));
        // Looks for the NPC within 2 blocks of the player's block, filtered by isCalyrexNpc;
        // get(0) fails if the command spawned it farther away.
        NPCEntity npc = game.server.overworld().getEntitiesOfClass(NPCEntity.class, new AABB(player.blockPosition()).inflate(2),
                CalyrexNpcManager::isCalyrexNpc).get(0);
        CalyrexNpcManager.handleInteraction(npc, player, InteractionHand.MAIN_HAND);
        assertTrue(texts(player).contains("you stand before Calyrex, the King of Bountiful Harvests"));
        assertTrue(choose("harvests").contains("My power has faded, and my loyal steed has left my side."));
        assertTrue(choose("find").contains("Objective: Find ancient carrot seeds in structures."));
        // The party gets the Glastrier before the second click, and that click leads to the battle
        // prompt.
        PlayerExtensionsKt.party(player).add(PokemonProperties.Companion.parse("glastrier level=50").create());
        CalyrexNpcManager.handleInteraction(npc, player, InteractionHand.MAIN_HAND);
        assertTrue(choose("over").contains("face me in battle"));
        return npc;
    }

    /** Clicks the chat button that answers with this option: runs its /lm_reply command as the player. */
    private String choose(String option) {
        // Scans messages from newest to oldest, so the latest button for an option wins over older
        // ones with the same ending.
        for (int i = player.messages.size() - 1; i >= 0; i--) {
            // Walks each message's component tree breadth-first. Siblings are appended to the list
            // while it is being indexed, so nested parts are checked too.
            List<Component> parts = new ArrayList<>(List.of(player.messages.get(i)));
            for (int j = 0; j < parts.size(); j++) {
                ClickEvent click = parts.get(j).getStyle().clickEvent();
                // Matches a command that ends in a space and the option, so "/lm_reply <uuid>
                // accept" matches "accept". The command's output is returned.
                if (click != null && click.value().endsWith(" " + option)) return game.runCommand(click.value());
                parts.addAll(parts.get(j).getSiblings());
            }
        }
        // fail throws; its generic return type only lets it stand as the return value.
        return fail("no button for " + option);
    }

    /**
     * Copies the battle's actors into a list so they can be indexed.
     */
    private static List<BattleActor> actors(PokemonBattle battle) {
        List<BattleActor> actors = new ArrayList<>();
        battle.getActors().forEach(actors::add);
        return actors;
    }

    /** The battle ends with that actor the winner, and Cobblemon posts BATTLE_VICTORY. */
    private static void endBattle(PokemonBattle battle, int winner) {
        // The loser index 1 - winner assumes a two-actor battle: 0 maps to 1 and 1 maps to 0. The
        // list is taken before the battle is ended.
        List<BattleActor> actors = actors(battle);
        battle.end();
        CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(battle, List.of(actors.get(winner)), List.of(actors.get(1 - winner))));
    }
}
