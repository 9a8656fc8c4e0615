// Stand-in for Minecraft's net.minecraft.client.animation.KeyframeAnimations: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public class KeyframeAnimations {
    public static Vector3f degreeVec(float x, float y, float z) {
        float toRad = (float) Math.PI / 180F;
        return new Vector3f(x * toRad, y * toRad, z * toRad);
    }
}
