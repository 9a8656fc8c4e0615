// Stand-in for Cobblemon's com.cobblemon.mod.common.CobblemonItems: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class CobblemonItems {
    public static final Item RELIC_COIN = register("relic_coin");
    public static final Item RELIC_COIN_POUCH = register("relic_coin_pouch");
    public static final Item EXPERIENCE_CANDY_XS = register("exp_candy_xs");
    public static final Item UPGRADE = register("upgrade");
    /**
     * Both PC and HEALING_MACHINE are plain Items in this stub; in Cobblemon they are block items
     * that place their blocks.
     */
    public static final Item PC = register("pc");
    public static final Item HEALING_MACHINE = register("healing_machine");
    public static final Item POKEDEX_WHITE = register("pokedex_white");
    public static final Item FIRE_GEM = register("fire_gem");
    public static final Item ELECTRIC_GEM = register("electric_gem");

    private CobblemonItems() {
    }

    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", name), new Item(new Item.Properties()));
    }
}
