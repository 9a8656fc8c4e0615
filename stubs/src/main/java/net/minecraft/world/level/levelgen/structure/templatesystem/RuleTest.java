// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Which block states a rule (an ore target ...) applies to. */
public abstract class RuleTest {
    public abstract boolean test(BlockState state, RandomSource random);
}
