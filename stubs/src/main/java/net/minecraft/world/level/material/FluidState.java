// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.material;

import java.util.Map;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Every query goes to the owning fluid, which is passed this state where properties matter.
 */
public class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public boolean isSource() {
        return owner.isSource(this);
    }

    public boolean isEmpty() {
        return owner.isEmpty();
    }

    public int getAmount() {
        return owner.getAmount(this);
    }

    public boolean is(TagKey<Fluid> tag) {
        return owner.is(tag);
    }

    public BlockState createLegacyBlock() {
        return owner.createLegacyBlock(this);
    }
}
