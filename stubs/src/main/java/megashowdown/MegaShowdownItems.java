// Stand-in for the Mega Showdown mod's items: those this mod names by id, registered under mega_showdown as that mod registers its own. Not the real thing.
package megashowdown;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class MegaShowdownItems {
    public static final Item GRISEOUS_ORB = register("griseous_orb");
    public static final Item PRISON_BOTTLE = register("prison_bottle");

    private MegaShowdownItems() {
    }

    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("mega_showdown", name), new Item(new Item.Properties()));
    }
}
