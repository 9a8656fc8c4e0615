/*
 * Registers one creative inventory tab for the mod under a fixed identifier, with a translated
 * title and an icon made from ModItems.ARC_PHONE. Its contents come from
 * ModItems.populateCreativeTab, which receives a callback that adds each stack to the tab plus a
 * value from the display parameters.
 */
package com.braledor.legendarymonuments.items;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItemsTab {

    public static void register() {
        class_2378.method_10230(
                class_7923.field_44687,
                class_2960.method_60655("legendarymonuments", "legendary_monuments_group"),
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup.legendarymonuments.legendary_monuments_group"))
                        .method_47320(() -> new class_1799(ModItems.ARC_PHONE))
                        .method_47317((parameters, output) -> {
                            ModItems.populateCreativeTab(output::method_45420, parameters.comp_1253());
                        })
                        .method_47324()
        );
    }
}
