// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** A template pool, known by its id; its elements are not loaded in the stand-in. */
public record StructureTemplatePool(ResourceLocation id) {
    public static final Codec<Holder<StructureTemplatePool>> CODEC = ResourceLocation.CODEC.xmap(id -> Holder.direct(new StructureTemplatePool(id)), h -> h.value().id());
}
