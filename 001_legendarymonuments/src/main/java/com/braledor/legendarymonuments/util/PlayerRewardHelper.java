package com.braledor.legendarymonuments.util;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public final class PlayerRewardHelper {

	private PlayerRewardHelper() {}

	/**
	 * Ignores an empty stack. The stack is dropped only when the insert call returns false and the
	 * stack is still non-empty.
	 */
	public static void giveItemOrDrop(class_1657 player, class_1799 stack) {
		if (player == null || stack.method_7960()) return;
		if (!player.method_31548().method_7394(stack) && !stack.method_7960()) {
			player.method_7328(stack, false);
		}
	}
}
