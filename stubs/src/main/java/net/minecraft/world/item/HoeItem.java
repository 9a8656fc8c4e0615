// Stand-in for Minecraft's net.minecraft.world.item.HoeItem: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.item;

public class HoeItem extends Item {
    public HoeItem(Tier tier, Item.Properties properties) {
        super(properties);
    }
}
