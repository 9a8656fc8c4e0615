/*
 * Registers the mod's single creative tab through a DeferredRegister and fills it from ModItems
 * when the game builds tab contents. The static block queues the tab when the class loads. init
 * must then attach the register and the contents listener to the mod event bus, or the tab is
 * never registered or filled.
 */
package com.braledor.legendarymonuments.items;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItemsTab {
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(BuiltInRegistries.CREATIVE_MODE_TAB, "legendarymonuments");

    static {
        TABS.register("legendary_monuments_group",
                () -> CreativeModeTab.builder()
                        .title(Component.translatable("itemGroup.legendarymonuments.legendary_monuments_group"))
                        .icon(() -> new ItemStack(ModItems.ARC_PHONE))
                        .build()
        );
    }

    public static void init(IEventBus modEventBus) {
        TABS.register(modEventBus);
        modEventBus.addListener(ModItemsTab::addContents);
    }

    private static void addContents(BuildCreativeModeTabContentsEvent event) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "legendary_monuments_group"));
        // The contents event fires for each creative tab; the key rebuilt from the same namespace
        // and path limits filling to this mod's tab.
        if (event.getTabKey() == key) {
            ModItems.populateCreativeTab(event::accept);
        }
    }
}
