// Stand-in for Minecraft's net.minecraft.data.worldgen.BootstrapContext: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.data.worldgen;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** What a data-generation bootstrap registers its entries into, and looks other registries up from. */
public interface BootstrapContext<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey);
}
