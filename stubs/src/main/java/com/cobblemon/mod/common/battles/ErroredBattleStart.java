// Stand-in for Cobblemon's com.cobblemon.mod.common.battles.ErroredBattleStart: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.battles;

import java.util.Set;

public class ErroredBattleStart extends BattleStartResult {
    private final Set<BattleStartError> errors;

    public ErroredBattleStart(Set<BattleStartError> errors) {
        this.errors = errors;
    }

    public Set<BattleStartError> getErrors() {
        return errors;
    }
}
