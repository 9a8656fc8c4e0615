// Stand-in for Accessories' io.wispforest.accessories.api.AccessoryItem: only what this mod calls, with plain behaviour. Not the real thing.
package io.wispforest.accessories.api;

import net.minecraft.world.item.Item;

/** An item that is its own Accessory. */
public class AccessoryItem extends Item implements Accessory {
    public AccessoryItem(Item.Properties properties) {
        super(properties);
    }
}
