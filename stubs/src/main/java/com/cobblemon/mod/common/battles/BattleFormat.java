// Stand-in for Cobblemon's com.cobblemon.mod.common.battles.BattleFormat: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.battles;

/** The rules of a battle: how many Pokémon each side has out at once. */
public record BattleFormat(String battleType, int activePerSide) {
    public static final Companion Companion = new Companion();
    private static final BattleFormat GEN_9_SINGLES = new BattleFormat("singles", 1);

    public static final class Companion {
        private Companion() {
        }

        public BattleFormat getGEN_9_SINGLES() {
            return GEN_9_SINGLES;
        }
    }
}
