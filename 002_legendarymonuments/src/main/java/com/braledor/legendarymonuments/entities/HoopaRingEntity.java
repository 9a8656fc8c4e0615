/*
 * Drives a floating ring along a scripted path. beginPlacement records a start point, a target
 * column and a surface height. Each server tick then places the entity at the point for the
 * current animation tick and advances that tick in synced data. The path glides smoothly from the
 * start to just above the surface, rises smoothly to the settled height, holds still, and finally
 * bobs. Clients keep their own counter for rendering and adopt the synced tick only when it runs
 * ahead; the path and tick are saved and restored with the entity.
 */
package com.braledor.legendarymonuments.entities;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

public class HoopaRingEntity extends class_1297 {

    public static final int TRAVEL_TICKS = 30;
    public static final int RISE_TICKS = 30;
    public static final int GROW_TICKS = 40;
    /**
     * With these values growth starts at tick 60 and the ring is settled from tick 100. During
     * ticks 60 to 99 its position stays fixed at the settled height.
     */
    public static final int GROW_START_TICK = TRAVEL_TICKS + RISE_TICKS;
    public static final int SETTLED_TICK = TRAVEL_TICKS + RISE_TICKS + GROW_TICKS;

    private static final double HOVER_ABOVE_SURFACE = 0.18;
    private static final double SETTLED_HEIGHT_ABOVE_SURFACE = 1.75;
    private static final double BOB_HEIGHT = 0.08;
    private static final double BOB_SPEED = 0.08;
    /**
     * Synced tracker that holds the server's animation tick. The data-builder override registers
     * it with a default of 0.
     */
    private static final class_2940<Integer> ANIMATION_TICK =
            class_2945.method_12791(HoopaRingEntity.class, class_2943.field_13327);

    private double startX;
    private double startY;
    private double startZ;
    private double targetX;
    private double surfaceY;
    private double targetZ;
    /**
     * Client-only render counter. The value -1 means it has not yet copied the synced tick.
     */
    private int clientAnimationTick = -1;

    public HoopaRingEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true;
        this.method_5875(true);
        this.method_5684(true);
    }

    /**
     * Call this after construction to set the path. Until then every path field is 0.
     */
    public void beginPlacement(class_243 start, double targetX, double surfaceY, double targetZ, float yaw) {
        this.startX = start.field_1352;
        this.startY = start.field_1351;
        this.startZ = start.field_1350;
        this.targetX = targetX;
        this.surfaceY = surfaceY;
        this.targetZ = targetZ;
        this.method_36456(yaw);
        this.method_36457(0.0f);
        this.method_33574(start);
        // Resetting the tick restarts the animation, so a second call replays the whole path from
        // the new start.
        this.field_6011.method_12778(ANIMATION_TICK, 0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(ANIMATION_TICK, 0);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Movement comes only from the explicit position set below, so the velocity is cleared
        // every tick.
        this.method_18799(class_243.field_1353);

        if (!this.method_37908().field_9236) {
            int animationTick = this.getAnimationTick();
            this.method_33574(positionAt(animationTick));
            // The position uses the tick before it is incremented. The first tick after
            // beginPlacement therefore puts the ring exactly at the start point.
            this.field_6011.method_12778(ANIMATION_TICK, animationTick + 1);
        } else {
            int syncedTick = this.getAnimationTick();
            // Advance locally; resync when the server tick is too far ahead
            if (this.clientAnimationTick < 0 || syncedTick > this.clientAnimationTick + 5) {
                // Copies the synced tick on first sync or when the server is more than 5 ticks
                // ahead. For example, client 10 and server 17 resets the client to 17, while
                // server 14 only advances the client to 11.
                this.clientAnimationTick = syncedTick;
            } else {
                // A client that runs ahead of the server is never pulled back, because only a
                // larger synced tick triggers a reset.
                this.clientAnimationTick++;
            }
        }
    }

    private class_243 positionAt(int animationTick) {
        double hoverY = surfaceY + HOVER_ABOVE_SURFACE;

        if (animationTick < TRAVEL_TICKS) {
            // Example: tick 15 gives 0.5, which smoothStep keeps at 0.5, so the ring is halfway
            // there. Tick 6 gives 0.2, which smooths to 0.104, so the glide starts slowly.
            double progress = smoothStep(animationTick / (double) TRAVEL_TICKS);
            return new class_243(
                    lerp(startX, targetX, progress),
                    lerp(startY, hoverY, progress),
                    lerp(startZ, targetZ, progress)
            );
        }

        double settledY = surfaceY + SETTLED_HEIGHT_ABOVE_SURFACE;
        if (animationTick < GROW_START_TICK) {
            double progress = smoothStep((animationTick - TRAVEL_TICKS) / (double) RISE_TICKS);
            return new class_243(targetX, lerp(hoverY, settledY, progress), targetZ);
        }

        // The bob starts at zero at tick 100. At speed 0.08 one cycle takes about 2π/0.08 ≈ 78.5
        // ticks, and the offset stays within ±0.08 blocks.
        double bob = animationTick < SETTLED_TICK ? 0.0 : Math.sin((animationTick - SETTLED_TICK) * BOB_SPEED) * BOB_HEIGHT;
        return new class_243(targetX, settledY + bob, targetZ);
    }

    private static double smoothStep(double value) {
        // Clamping pins out-of-range progress to 0 or 1. The curve 3t²−2t³ has zero slope at both
        // ends; for example, 0.25 maps to 0.15625.
        double clamped = Math.max(0.0, Math.min(1.0, value));
        return clamped * clamped * (3.0 - 2.0 * clamped);
    }

    private static double lerp(double start, double end, double progress) {
        return start + (end - start) * progress;
    }

    public int getAnimationTick() {
        return this.field_6011.method_12789(ANIMATION_TICK);
    }

    public float getRenderAnimationTick(float partialTick) {
        // Before the client's first tick the counter is -1, so rendering falls back to the synced
        // value. partialTick adds the fraction between ticks.
        int animationTick = this.clientAnimationTick >= 0 ? this.clientAnimationTick : this.getAnimationTick();
        return animationTick + partialTick;
    }

    @Override
    protected void method_5652(class_2487 tag) {
        // Saving the path endpoints together with the tick lets a reloaded ring resume at the same
        // point on the same path.
        tag.method_10549("StartX", startX);
        tag.method_10549("StartY", startY);
        tag.method_10549("StartZ", startZ);
        tag.method_10549("TargetX", targetX);
        tag.method_10549("SurfaceY", surfaceY);
        tag.method_10549("TargetZ", targetZ);
        tag.method_10569("AnimationTick", this.getAnimationTick());
    }

    @Override
    protected void method_5749(class_2487 tag) {
        this.startX = tag.method_10574("StartX");
        this.startY = tag.method_10574("StartY");
        this.startZ = tag.method_10574("StartZ");
        this.targetX = tag.method_10574("TargetX");
        this.surfaceY = tag.method_10574("SurfaceY");
        this.targetZ = tag.method_10574("TargetZ");
        // Writing the loaded tick into synced data lets the server continue from it and passes it
        // on to clients.
        this.field_6011.method_12778(ANIMATION_TICK, tag.method_10550("AnimationTick"));
    }

    @Override
    public boolean method_5640(double distance) {
        return true;
    }

    @Override
    public boolean method_5863() {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }
}
