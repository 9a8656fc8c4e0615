// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return supplier.hasAttribute(attribute) ? instances.computeIfAbsent(attribute, a -> new AttributeInstance(a, supplier.getBaseValue(a))) : null;
    }

    /**
     * Falls back to the attribute's default, unlike Minecraft, which throws for an attribute the
     * supplier lacks.
     */
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        return instance != null ? instance.getValue() : attribute.value().getDefaultValue();
    }
}
