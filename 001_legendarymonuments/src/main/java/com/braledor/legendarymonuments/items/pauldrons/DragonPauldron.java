/*
 * Adds a flat attack-damage bonus to the wearer through the Accessories modifier hook. The hook
 * only supplies a modifier while the pauldron sits in an accessory slot, and the class keeps no
 * state.
 */
package com.braledor.legendarymonuments.items.pauldrons;

import io.wispforest.accessories.api.AccessoryItem;
import io.wispforest.accessories.api.attributes.AccessoryAttributeBuilder;
import io.wispforest.accessories.api.slot.SlotReference;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public class DragonPauldron extends AccessoryItem {

    public DragonPauldron(Properties settings) {
        super(settings);
    }

    @Override
    public void getDynamicModifiers(ItemStack stack, SlotReference reference, AccessoryAttributeBuilder builder) {
        // ADD_VALUE adds 3.0 before any multipliers, so an attack damage of 1.0 becomes 4.0.
        builder.addExclusive(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("accessories", "dragon_pauldron_damage"),
                3.0, AttributeModifier.Operation.ADD_VALUE)
        );
    }
}
