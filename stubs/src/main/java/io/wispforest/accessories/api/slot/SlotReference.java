// Stand-in for Accessories' io.wispforest.accessories.api.slot.SlotReference: only what this mod calls, with plain behaviour. Not the real thing.
package io.wispforest.accessories.api.slot;

import net.minecraft.world.entity.LivingEntity;

/** Where a worn accessory is: the wearer, the slot type name and the index in it. */
public record SlotReference(LivingEntity entity, String slotName, int slot) {
}
