/*
 * Declares five particle types and registers each one in the particle type registry under the
 * legendarymonuments namespace with its own lowercase id. The fields exist as soon as the class
 * loads, but the game can only look them up by id after registerParticles has run. Because each id
 * is registered once per call, registerParticles should be called only once.
 */
package com.braledor.legendarymonuments.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ModParticles {

    /**
     * The false argument means these particles do not bypass the client's particle limit. The
     * empty braces make an anonymous subclass that overrides nothing.
     */
    public static final SimpleParticleType GALARIAN_FLAME =
            new SimpleParticleType(false) {};

    public static final SimpleParticleType GROW1 =
            new SimpleParticleType(false) {};

    public static final SimpleParticleType GROW2 =
            new SimpleParticleType(false) {};

    public static final SimpleParticleType GROW3 =
            new SimpleParticleType(false) {};
    public static final SimpleParticleType AURORA_ESSENCE =
            new SimpleParticleType(false) {};

    public static void registerParticles() {


        //Register the GALARIAN_FLAME particle
        Registry.register(
                BuiltInRegistries.PARTICLE_TYPE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "galarian_flame"),
                GALARIAN_FLAME
        );

        // Every registration follows the same pattern: fixed namespace, a path string, and the
        // matching field.
        Registry.register(
                BuiltInRegistries.PARTICLE_TYPE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "grow1"),
                GROW1
        );

        Registry.register(
                BuiltInRegistries.PARTICLE_TYPE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "grow2"),
                GROW2
        );

        Registry.register(
                BuiltInRegistries.PARTICLE_TYPE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "grow3"),
                GROW3
        );

        Registry.register(
                BuiltInRegistries.PARTICLE_TYPE,
                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "aurora_essence"),
                AURORA_ESSENCE
        );
    }
}
