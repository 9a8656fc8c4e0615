/*
 * Gives a player an item stack and drops into the world whatever part of it the inventory cannot
 * hold.
 */
package com.braledor.legendarymonuments.util;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PlayerRewardHelper {

	private PlayerRewardHelper() {}

	public static void giveItemOrDrop(Player player, ItemStack stack) {
		if (player == null || stack.isEmpty()) return;
		// add shrinks the stack by what fits, so with room for 40 of 64 items only the remaining
		// 24 are dropped.
		if (!player.getInventory().add(stack) && !stack.isEmpty()) {
			player.drop(stack, false);
		}
	}
}
