/*
 * Holds the lucid dreaming effect instance and registers it in the built-in mob effect registry
 * under its namespaced id, keeping the returned holder for code that needs a Holder rather than
 * the raw effect.
 */
package com.braledor.legendarymonuments.effects;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class ModEffects {

    public static final ResourceLocation LUCID_DREAMING_ID = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "lucid_dreaming");

    public static final MobEffect LUCID_DREAMING = new LucidDreamingEffect();
    /**
     * Stays null until registerEffects has run, so reading it earlier yields null.
     */
    public static Holder<MobEffect> LUCID_DREAMING_HOLDER;

    public static void registerEffects() {
        LUCID_DREAMING_HOLDER = Registry.registerForHolder(
                BuiltInRegistries.MOB_EFFECT,
                LUCID_DREAMING_ID,
                LUCID_DREAMING
        );
    }
}
