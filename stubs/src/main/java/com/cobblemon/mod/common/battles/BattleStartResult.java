// Stand-in for Cobblemon's com.cobblemon.mod.common.battles.BattleStartResult: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.battles;

/** Either a SuccessfulBattleStart or an ErroredBattleStart. */
public abstract class BattleStartResult {
}
