/*
 * Registers the mod's two menu types under the legendarymonuments namespace and stores the results
 * in ModMenuTypes' static fields, so register must run before any code reads ARC_PHONE_MENU or
 * KEY_ITEMS_MENU. Each type is built from its menu constructor and the same class_7701.field_40183
 * value. The ids arc_phone and key_items must stay unique within class_7923.field_41187.
 */
package com.braledor.legendarymonuments.arcphone;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.menu.ArcPhoneMenu;
import com.braledor.legendarymonuments.menu.KeyItemsMenu;
import com.braledor.legendarymonuments.menu.ModMenuTypes;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public final class ModMenuTypesFabric {
    private ModMenuTypesFabric() {}

    public static void register() {
        ModMenuTypes.ARC_PHONE_MENU = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("legendarymonuments", "arc_phone"),
            new class_3917<>(ArcPhoneMenu::new, class_7701.field_40183)
        );
        ModMenuTypes.KEY_ITEMS_MENU = class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655("legendarymonuments", "key_items"),
            new class_3917<>(KeyItemsMenu::new, class_7701.field_40183)
        );
        LegendaryMonuments.LOGGER.info("Registered menu types (Fabric)");
    }
}
