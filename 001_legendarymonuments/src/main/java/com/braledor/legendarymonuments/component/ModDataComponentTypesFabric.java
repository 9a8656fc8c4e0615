/*
 * Registers six data component types in the class_7923.field_49658 registry, each under an id in
 * the legendarymonuments namespace, and stores each result in a static field of
 * ModDataComponentTypes. Each type is built with a Codec for its value type. All but the urn
 * progress type also get a second codec taken from class_9135. Those fields receive these values
 * only when registerComponentTypes runs, so it must be called before they are read.
 */
package com.braledor.legendarymonuments.component;

import com.mojang.serialization.Codec;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

public class ModDataComponentTypesFabric {
    public static void registerComponentTypes() {
        ModDataComponentTypes.PEDESTAL_DUMMY_ITEM = class_2378.method_10230(
                class_7923.field_49658,
                class_2960.method_60655("legendarymonuments", "pedestal_dummy_item"),
                class_9331.<Boolean>method_57873().method_57881(Codec.BOOL).method_57882(class_9135.field_48547).method_57880()
        );

        // Unlike its siblings, this builder gets only UrnProgressComponent.CODEC and no second
        // codec from class_9135.
        ModDataComponentTypes.URN_PROGRESS_COMPONENT = class_2378.method_10230(
                class_7923.field_49658,
                class_2960.method_60655("legendarymonuments", "urn_progress_component"),
                class_9331.<UrnProgressComponent>method_57873().method_57881(UrnProgressComponent.CODEC).method_57880()
        );

        ModDataComponentTypes.AZURE_FLUTE_ID = class_2378.method_10230(
                class_7923.field_49658,
                class_2960.method_60655("legendarymonuments", "azure_flute_id"),
                class_9331.<String>method_57873().method_57881(Codec.STRING).method_57882(class_9135.field_48554).method_57880()
        );

        ModDataComponentTypes.SUMMON_USES = class_2378.method_10230(
                class_7923.field_49658,
                class_2960.method_60655("legendarymonuments", "summon_uses"),
                class_9331.<Integer>method_57873().method_57881(Codec.INT).method_57882(class_9135.field_49675).method_57880()
        );

        // Both love letter ids go through registerString, which builds the same String component
        // setup as AZURE_FLUTE_ID, so only the id differs.
        ModDataComponentTypes.LOVE_LETTER_CRAFTER_NAME = registerString("love_letter_crafter_name");
        ModDataComponentTypes.LOVE_LETTER_CRAFTER_UUID = registerString("love_letter_crafter_uuid");
    }

    /**
     * The given id becomes the path, so "summon_uses" style names map to legendarymonuments:id.
     */
    private static class_9331<String> registerString(String id) {
        return class_2378.method_10230(
                class_7923.field_49658,
                class_2960.method_60655("legendarymonuments", id),
                class_9331.<String>method_57873().method_57881(Codec.STRING).method_57882(class_9135.field_48554).method_57880()
        );
    }
}
