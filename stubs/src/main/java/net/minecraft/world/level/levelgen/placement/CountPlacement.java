// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.CountPlacement: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

/** The position, count times. */
public class CountPlacement extends PlacementModifier {
    /**
     * The count is a fixed int here; Minecraft's takes an int provider, sampled for each position.
     */
    static final MapCodec<CountPlacement> CODEC = Codec.intRange(0, 256).fieldOf("count").xmap(CountPlacement::of, c -> c.count);
    private final int count;

    private CountPlacement(int count) {
        this.count = count;
    }

    public static CountPlacement of(int count) {
        return new CountPlacement(count);
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return Stream.generate(() -> pos).limit(count);
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.COUNT;
    }
}
