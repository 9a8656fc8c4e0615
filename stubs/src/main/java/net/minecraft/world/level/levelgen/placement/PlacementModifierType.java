// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.PlacementModifierType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

public interface PlacementModifierType<P extends PlacementModifier> {
    PlacementModifierType<CountPlacement> COUNT = () -> CountPlacement.CODEC;
    PlacementModifierType<InSquarePlacement> IN_SQUARE = () -> InSquarePlacement.CODEC;
    PlacementModifierType<HeightRangePlacement> HEIGHT_RANGE = () -> HeightRangePlacement.CODEC;
    PlacementModifierType<BiomeFilter> BIOME_FILTER = () -> BiomeFilter.CODEC;
    PlacementModifierType<RarityFilter> RARITY_FILTER = () -> RarityFilter.CODEC;

    MapCodec<P> codec();
}
