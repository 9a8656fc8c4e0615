// Stand-in for Cobblemon's com.cobblemon.mod.common.battles.BattleStartError: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.battles;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;

/** Why a battle could not start, worded for the entity told about it. */
@FunctionalInterface
public interface BattleStartError {
    MutableComponent getMessageFor(Entity entity);
}
