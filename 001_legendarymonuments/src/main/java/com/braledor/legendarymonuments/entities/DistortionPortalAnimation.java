/*
 * Defines a single looping keyframe animation that turns the part named bone2 one full turn about
 * the Y axis every ten seconds, for use in client rendering.
 */
package com.braledor.legendarymonuments.entities;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

public class DistortionPortalAnimation {

    /**
     * Linear keys at 0, 5 and 10 seconds give a steady 36 degrees per second; since 360 matches 0,
     * the loop restarts without a visible jump.
     */
    public static final AnimationDefinition SPINNING = AnimationDefinition.Builder.withLength(10.0f)
            .looping()
            .addAnimation(
                    "bone2",
                    new AnimationChannel(
                            AnimationChannel.Targets.ROTATION,
                            new Keyframe[] {
                                    new Keyframe(0.0f, KeyframeAnimations.degreeVec(0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
                                    new Keyframe(5.0f, KeyframeAnimations.degreeVec(0.0f, 180.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
                                    new Keyframe(10.0f, KeyframeAnimations.degreeVec(0.0f, 360.0f, 0.0f), AnimationChannel.Interpolations.LINEAR)
                            }))
            .build();


}
