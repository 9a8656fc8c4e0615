// Stand-in for Cobblemon's com.cobblemon.mod.common.battles.BattleRegistry: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

/** The battles under way. */
public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();
    private final List<PokemonBattle> battles = new ArrayList<>();

    private BattleRegistry() {
    }

    public PokemonBattle startBattle(BattleFormat format, List<BattleActor> side1, List<BattleActor> side2) {
        PokemonBattle battle = new PokemonBattle(format, side1, side2);
        battles.add(battle);
        return battle;
    }

    public void closeBattle(PokemonBattle battle) {
        battles.remove(battle);
    }

    public PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) {
        for (PokemonBattle battle : battles) {
            for (BattleActor actor : battle.getActors()) {
                if (actor.getUuid().equals(player.getUUID())) return battle;
            }
        }
        return null;
    }
}
