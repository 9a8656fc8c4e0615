// Stand-in for Cobblemon's com.cobblemon.mod.common.battles.SuccessfulBattleStart: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public class SuccessfulBattleStart extends BattleStartResult {
    private final PokemonBattle battle;

    public SuccessfulBattleStart(PokemonBattle battle) {
        this.battle = battle;
    }

    public PokemonBattle getBattle() {
        return battle;
    }
}
