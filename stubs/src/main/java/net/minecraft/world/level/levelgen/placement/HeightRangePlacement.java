// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.HeightRangePlacement: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;

/** Sets the position's y from a height provider. */
public class HeightRangePlacement extends PlacementModifier {
    static final MapCodec<HeightRangePlacement> CODEC = HeightProvider.CODEC.fieldOf("height").xmap(HeightRangePlacement::new, p -> p.height);
    private final HeightProvider height;

    private HeightRangePlacement(HeightProvider height) {
        this.height = height;
    }

    public static HeightRangePlacement uniform(VerticalAnchor min, VerticalAnchor max) {
        return new HeightRangePlacement(new HeightProvider(min, max, false));
    }

    public static HeightRangePlacement triangle(VerticalAnchor min, VerticalAnchor max) {
        return new HeightRangePlacement(new HeightProvider(min, max, true));
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return Stream.of(new BlockPos(pos.getX(), height.sample(random, context), pos.getZ()));
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.HEIGHT_RANGE;
    }
}
