/*
 * Speeds up the wearer while the pauldron is equipped by giving the Accessories builder a single
 * movement-speed modifier. The class has no ticking, tooltip or state of its own.
 */
package com.braledor.legendarymonuments.items.pauldrons;

import io.wispforest.accessories.api.AccessoryItem;
import io.wispforest.accessories.api.attributes.AccessoryAttributeBuilder;
import io.wispforest.accessories.api.slot.SlotReference;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public class ElectricPauldron extends AccessoryItem {

    public ElectricPauldron(Properties settings) {
        super(settings);
    }

    @Override
    public void getDynamicModifiers(ItemStack stack, SlotReference reference, AccessoryAttributeBuilder builder) {
        // ADD_MULTIPLIED_TOTAL scales the finished value by 1 + 0.2, so a base speed of 0.1 with
        // no other modifiers becomes 0.12.
        builder.addExclusive(Attributes.MOVEMENT_SPEED, new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("accessories", "electric_pauldron_speed"),
                0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
        );
    }
}
