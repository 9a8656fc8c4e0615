/*
 * Holds the mod's menu types in static fields, which stay null until something assigns them.
 */
package com.braledor.legendarymonuments.menu;

import net.minecraft.world.inventory.MenuType;

public final class ModMenuTypes {

    public static MenuType<ArcPhoneMenu> ARC_PHONE_MENU;
    public static MenuType<KeyItemsMenu>  KEY_ITEMS_MENU;

    private ModMenuTypes() {}
}
