// Stand-in for Cobblemon's com.cobblemon.mod.common.api.battles.model.PokemonBattle: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import java.util.ArrayList;
import java.util.List;

/** A running battle between two sides; it stays in the BattleRegistry until it ends. */
public class PokemonBattle {
    private final BattleFormat format;
    private final List<BattleActor> side1;
    private final List<BattleActor> side2;
    private boolean ended;

    public PokemonBattle(BattleFormat format, List<BattleActor> side1, List<BattleActor> side2) {
        this.format = format;
        this.side1 = side1;
        this.side2 = side2;
    }

    public Iterable<BattleActor> getActors() {
        List<BattleActor> actors = new ArrayList<>(side1);
        actors.addAll(side2);
        return actors;
    }

    public boolean getEnded() {
        return ended;
    }

    public void end() {
        ended = true;
        BattleRegistry.INSTANCE.closeBattle(this);
    }
}
