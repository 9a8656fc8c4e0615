// Stand-in for Minecraft's net.minecraft.client.animation.AnimationChannel: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;
import org.joml.Vector3f;

/**
 * Only ROTATION and LINEAR exist here; Minecraft also has POSITION, SCALE and CATMULLROM.
 */
public record AnimationChannel(Target target, Keyframe... keyframes) {
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    public interface Interpolation {
        Vector3f apply(Vector3f dest, float alpha, Keyframe[] keyframes, int current, int target, float scale);
    }

    public static class Targets {
        public static final Target ROTATION = (p, v) -> p.setRotation(p.xRot + v.x, p.yRot + v.y, p.zRot + v.z);
    }

    public static class Interpolations {
        public static final Interpolation LINEAR = (dest, alpha, frames, current, target, scale) ->
                frames[current].target().lerp(frames[target].target(), alpha, dest).mul(scale);
    }
}
