// Stand-in for Minecraft's net.minecraft.world.item.ItemUtils: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public class ItemUtils {
    // Creative players keep the held stack; others swap one held item for it.
    public static ItemStack createFilledResult(ItemStack held, Player player, ItemStack filled) {
        if (player.getAbilities().instabuild) return held;
        held.shrink(1);
        if (held.isEmpty()) return filled;
        if (!player.getInventory().add(filled)) player.drop(filled, false);
        return held;
    }
}
