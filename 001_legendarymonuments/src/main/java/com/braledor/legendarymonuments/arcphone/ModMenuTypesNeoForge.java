/*
 * Registers the Arc Phone and key items menu types through a NeoForge DeferredRegister, then
 * copies the registered instances into the shared ModMenuTypes fields that other code reads.
 * register(modBus) must be called so the holders get bound. Their values exist only after registry
 * registration has run, which is why the copy waits for FMLCommonSetupEvent.
 */
package com.braledor.legendarymonuments.arcphone;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.menu.ArcPhoneMenu;
import com.braledor.legendarymonuments.menu.KeyItemsMenu;
import com.braledor.legendarymonuments.menu.ModMenuTypes;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenuTypesNeoForge {

    private ModMenuTypesNeoForge() {}

    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "legendarymonuments");

    /**
     * Package-private so ModClientNetworkingNeoForge can pair this type with its screen. The
     * supplier runs when the registry is populated, not when this class loads.
     */
    static final DeferredHolder<MenuType<?>, MenuType<ArcPhoneMenu>> ARC_PHONE =
            MENUS.register("arc_phone", () -> new MenuType<>(ArcPhoneMenu::new, FeatureFlags.DEFAULT_FLAGS));

    static final DeferredHolder<MenuType<?>, MenuType<KeyItemsMenu>> KEY_ITEMS =
            MENUS.register("key_items", () -> new MenuType<>(KeyItemsMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static void register(IEventBus modBus) {
        MENUS.register(modBus);
        modBus.addListener(ModMenuTypesNeoForge::onCommonSetup);
    }

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        assignCommonFields();
    }

    public static void assignCommonFields() {
        ModMenuTypes.ARC_PHONE_MENU = ARC_PHONE.get();
        ModMenuTypes.KEY_ITEMS_MENU = KEY_ITEMS.get();
        LegendaryMonuments.LOGGER.info("Assigned common MenuType fields (NeoForge)");
    }
}
