// Stand-in for Minecraft's net.minecraft.advancements.CriterionTrigger: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T> {
    Codec<T> codec();
}
