// Stand-in for Cobblemon's com.cobblemon.mod.common.battles.BattleBuilder: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.entity.npc.NPCBattleActor;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Starts battles after checking that both sides can fight. */
public final class BattleBuilder {
    public static final BattleBuilder INSTANCE = new BattleBuilder();

    private BattleBuilder() {
    }

    /** A player against an NPC; leadingPokemon, cloneParties and healFirst are not modelled. */
    public BattleStartResult pvn(ServerPlayer player, NPCEntity npc, UUID leadingPokemon, BattleFormat format,
            boolean cloneParties, boolean healFirst, PartyStore party) {
        Set<BattleStartError> errors = new LinkedHashSet<>();
        if (BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) != null) {
            errors.add(entity -> Component.literal(player.getName().getString() + " is already in a battle."));
        }
        if (!canFight(party)) {
            errors.add(entity -> Component.literal(player.getName().getString() + " has no Pokémon able to battle."));
        }
        if (!canFight(npc.getParty())) {
            errors.add(entity -> Component.literal("The NPC has no Pokémon able to battle."));
        }
        if (!errors.isEmpty()) return new ErroredBattleStart(errors);
        List<BattleActor> side1 = List.of(new PlayerBattleActor(player.getUUID(), party));
        List<BattleActor> side2 = List.of(new NPCBattleActor(npc, npc.getParty()));
        return new SuccessfulBattleStart(BattleRegistry.INSTANCE.startBattle(format, side1, side2));
    }

    private static boolean canFight(PartyStore party) {
        if (party == null) return false;
        for (Pokemon pokemon : party) {
            if (!pokemon.isFainted()) return true;
        }
        return false;
    }
}
