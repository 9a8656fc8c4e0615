/*
 * Immutable urn progress counter, saved under the "progress" key. The constructor clamps negative
 * values to 0, so withProgress(-3) yields progress 0.
 */
package com.braledor.legendarymonuments.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record UrnProgressComponent(int progress) {
    public static final Codec<UrnProgressComponent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("progress").forGetter(UrnProgressComponent::progress)
    ).apply(instance, UrnProgressComponent::new));

    public UrnProgressComponent {
        if (progress < 0) {
            progress = 0;
        }
    }

    public UrnProgressComponent withIncrementedProgress() {
        return new UrnProgressComponent(this.progress + 1);
    }

    public UrnProgressComponent withProgress(int newProgress) {
        return new UrnProgressComponent(newProgress);
    }

    /**
     * Returns true once progress reaches maxProgress, so 5 against 5 is complete. A maxProgress of
     * 0 or less counts any progress as complete.
     */
    public boolean isComplete(int maxProgress) {
        return this.progress >= maxProgress;
    }
}
