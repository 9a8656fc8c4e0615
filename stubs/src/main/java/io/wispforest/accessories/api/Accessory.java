// Stand-in for Accessories' io.wispforest.accessories.api.Accessory: only what this mod calls, with plain behaviour. Not the real thing.
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.attributes.AccessoryAttributeBuilder;
import io.wispforest.accessories.api.slot.SlotReference;
import net.minecraft.world.item.ItemStack;

/** Behaviour of an item worn in an accessory slot. */
public interface Accessory {
    /** Called each tick while the stack is worn. */
    default void tick(ItemStack stack, SlotReference reference) {
    }

    /** Adds the attribute modifiers the worn stack gives. */
    default void getDynamicModifiers(ItemStack stack, SlotReference reference, AccessoryAttributeBuilder builder) {
    }
}
