// Stand-in for Accessories' io.wispforest.accessories.api.attributes.AccessoryAttributeBuilder: only what this mod calls, with plain behaviour. Not the real thing.
package io.wispforest.accessories.api.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** Collects the attribute modifiers an accessory gives, by modifier id. */
public class AccessoryAttributeBuilder {
    private final Map<ResourceLocation, Map.Entry<Holder<Attribute>, AttributeModifier>> exclusives = new LinkedHashMap<>();

    /** Adds a modifier whose id is used by no other slot (a later one with the same id replaces it). */
    public AccessoryAttributeBuilder addExclusive(Holder<Attribute> attribute, AttributeModifier modifier) {
        exclusives.put(modifier.id(), Map.entry(attribute, modifier));
        return this;
    }

    public Map<ResourceLocation, Map.Entry<Holder<Attribute>, AttributeModifier>> getExclusiveAttributeModifiers() {
        return exclusives;
    }
}
