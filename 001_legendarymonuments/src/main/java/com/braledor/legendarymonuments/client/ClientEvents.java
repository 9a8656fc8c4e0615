/*
 * Registers client-only visuals on the mod event bus: a sprite-set particle factory for each
 * custom particle type, and the special dimension effects used for the Distortion World.
 */
package com.braledor.legendarymonuments.client;

import com.braledor.legendarymonuments.client.dimension.DistortionWorldEffectsNeo;
import com.braledor.legendarymonuments.particles.AuroraEssenceParticle;
import com.braledor.legendarymonuments.particles.GalarianFlameParticle;
import com.braledor.legendarymonuments.particles.Grow1Particle;
import com.braledor.legendarymonuments.particles.Grow2Particle;
import com.braledor.legendarymonuments.particles.Grow3Particle;
import com.braledor.legendarymonuments.particles.ModParticles;
import com.braledor.legendarymonuments.world.dimension.DistortionWorld;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * value = Dist.CLIENT limits this subscriber to the client, so the particle and effect classes it
 * references are only loaded there.
 */
@EventBusSubscriber(modid = "legendarymonuments", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {

    /**
     * A particle type added to ModParticles also needs its factory registered here for the client
     * to build and draw it.
     */
    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // Register the custom particle factories
        event.registerSpriteSet(ModParticles.GALARIAN_FLAME, GalarianFlameParticle.Factory::new);
        event.registerSpriteSet(ModParticles.GROW1, Grow1Particle.Factory::new);
        event.registerSpriteSet(ModParticles.GROW2, Grow2Particle.Factory::new);
        event.registerSpriteSet(ModParticles.GROW3, Grow3Particle.Factory::new);
        event.registerSpriteSet(ModParticles.AURORA_ESSENCE, AuroraEssenceParticle.Factory::new);
    }

    @SubscribeEvent
    public static void onRegisterDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        // Effects are registered under the Distortion World level key's location, so they apply to
        // dimension types whose effects id is that same location.
        event.register(DistortionWorld.DISTORTION_WORLD_KEY.location(), new DistortionWorldEffectsNeo());
    }

}
