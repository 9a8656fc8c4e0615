/*
 * Defines a beneficial mob effect that adds no behaviour beyond its category and color.
 */
package com.braledor.legendarymonuments.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class LucidDreamingEffect extends MobEffect {
    public LucidDreamingEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x5555FF);
    }
}
