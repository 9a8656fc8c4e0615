// Stand-in for Accessories' io.wispforest.accessories.api.client.AccessoriesRendererRegistry: only what this mod calls, with plain behaviour. Not the real thing.
package io.wispforest.accessories.api.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

/** The renderer of each accessory item, built once from its supplier when first asked for. */
public class AccessoriesRendererRegistry {
    private static final Map<Item, Supplier<AccessoryRenderer>> SUPPLIERS = new HashMap<>();
    private static final Map<Item, AccessoryRenderer> RENDERERS = new HashMap<>();

    public static void registerRenderer(Item item, Supplier<AccessoryRenderer> renderer) {
        SUPPLIERS.put(item, renderer);
    }

    public static AccessoryRenderer getRenderer(Item item) {
        Supplier<AccessoryRenderer> supplier = SUPPLIERS.get(item);
        return supplier == null ? null : RENDERERS.computeIfAbsent(item, i -> supplier.get());
    }
}
