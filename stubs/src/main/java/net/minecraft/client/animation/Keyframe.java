// Stand-in for Minecraft's net.minecraft.client.animation.Keyframe: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {
}
