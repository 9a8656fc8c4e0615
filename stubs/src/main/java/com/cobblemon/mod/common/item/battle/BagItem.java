// Stand-in for Cobblemon's com.cobblemon.mod.common.item.battle.BagItem: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.item.battle;

/** An item usable from the bag during a battle. */
public interface BagItem {
}
