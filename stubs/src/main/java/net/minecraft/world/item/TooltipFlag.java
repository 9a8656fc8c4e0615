// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
