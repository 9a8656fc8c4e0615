// Stand-in for Minecraft's net.minecraft.world.level.ClipContext: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** A ray from one point to another, and which blocks and fluids stop it. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /** Whether the ray stops at this state: solid ones for COLLIDER, any non-liquid block otherwise; fluids as the fluid mode says. */
    public boolean stopsAt(BlockState state) {
        boolean blockHit = block == Block.COLLIDER ? state.blocksMotion() : !state.isAir() && !(state.getBlock() instanceof LiquidBlock);
        FluidState fluidState = state.getFluidState();
        boolean fluidHit = switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> fluidState.isSource();
            case ANY, WATER -> !fluidState.isEmpty();
        };
        return blockHit || fluidHit;
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
