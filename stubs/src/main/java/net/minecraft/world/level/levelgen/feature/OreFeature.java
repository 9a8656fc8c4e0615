// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.OreFeature: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** A vein: up to size blocks scattered within 2 of the origin, each replacing the first matching target. */
public class OreFeature extends Feature<OreConfiguration> {
    public OreFeature(Codec<OreConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<OreConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        boolean placed = false;
        for (int i = 0; i < context.config().size; i++) {
            BlockPos pos = context.origin().offset(random.nextInt(5) - 2, random.nextInt(5) - 2, random.nextInt(5) - 2);
            BlockState current = level.getBlockState(pos);
            for (OreConfiguration.TargetBlockState target : context.config().targetStates) {
                if (target.target.test(current, random)) {
                    placed |= level.setBlock(pos, target.state, 2);
                    break;
                }
            }
        }
        return placed;
    }
}
