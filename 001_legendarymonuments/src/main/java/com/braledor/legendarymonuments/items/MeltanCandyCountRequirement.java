/*
 * Adds a Cobblemon Requirement that passes once a Pokémon's Meltan candy count reaches amount, as
 * read through MeltanCandyProgress.getCount. register makes the type known to Cobblemon's
 * requirement adapter under ADAPTER_VARIANT.
 */
package com.braledor.legendarymonuments.items;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.adapters.CobblemonRequirementAdapter;

import java.lang.reflect.Method;

public class MeltanCandyCountRequirement implements Requirement {
    public static final String ADAPTER_VARIANT = "legendarymonuments:meltan_candy_count";
    /**
     * Public and mutable; the no-argument constructor keeps the default of 64.
     */
    public int amount = 64;

    public MeltanCandyCountRequirement() {}

    public MeltanCandyCountRequirement(int amount) {
        this.amount = amount;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        // Uses >=, so with amount 64 a count of exactly 64 passes and 63 does not.
        return MeltanCandyProgress.getCount(pokemon) >= amount;
    }

    // Registers this requirement type with Cobblemon's adapter through reflection on its Kotlin API
    public static void register() {
        // Turns the Java class into a Kotlin KClass via JvmClassMappingKt.getKotlinClass. It then
        // looks up registerType(String, KClass) on the adapter's runtime class and calls it. Any
        // failure is rethrown as a RuntimeException instead of being ignored.
        try {
            Class<?> kClassType = Class.forName("kotlin.reflect.KClass");
            Class<?> mappingType = Class.forName("kotlin.jvm.JvmClassMappingKt");
            Method getKotlinClass = mappingType.getMethod("getKotlinClass", Class.class);
            Object kClass = getKotlinClass.invoke(null, MeltanCandyCountRequirement.class);
            Method registerType = CobblemonRequirementAdapter.INSTANCE.getClass()
                    .getMethod("registerType", String.class, kClassType);
            registerType.invoke(CobblemonRequirementAdapter.INSTANCE, ADAPTER_VARIANT, kClass);
        } catch (Exception e) {
            throw new RuntimeException("Failed to register Meltan candy requirement", e);
        }
    }
}
