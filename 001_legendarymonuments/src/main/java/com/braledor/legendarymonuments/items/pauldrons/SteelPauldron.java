/*
 * Gives the wearer extra armor while the pauldron is equipped by handing the Accessories builder a
 * single flat modifier.
 */
package com.braledor.legendarymonuments.items.pauldrons;

import io.wispforest.accessories.api.AccessoryItem;
import io.wispforest.accessories.api.attributes.AccessoryAttributeBuilder;
import io.wispforest.accessories.api.slot.SlotReference;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public class SteelPauldron extends AccessoryItem {

    public SteelPauldron(Properties settings) {
        super(settings);
    }

    @Override
    public void getDynamicModifiers(ItemStack stack, SlotReference reference, AccessoryAttributeBuilder builder) {
        // ADD_VALUE adds 3 armor points, so a player with no armor shows 3 and one with 10 shows
        // 13.
        builder.addExclusive(Attributes.ARMOR, new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("accessories", "steel_pauldron_armor"),
                3.0, AttributeModifier.Operation.ADD_VALUE)
        );
    }
}
