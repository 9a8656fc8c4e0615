/*
 * Registers the mod's client-only hooks on Fabric in one pass of onInitializeClient. It runs
 * shared client setup and networking first, then registers accessory renderers for the pauldron
 * items, block render layers, the shadow ichor fluid textures, the Distortion World effects, sky
 * and ambience, the HUD arrow, particle factories, block entity and entity renderers, and finally
 * the sanctuary and Regi statue packet handlers. Most lines hand a constructor reference, a lambda
 * or a layer to a Fabric or Accessories registry, so nothing is drawn here. The registries call
 * back later during rendering or ticking.
 */
package com.braledor.legendarymonuments;

import com.braledor.legendarymonuments.arcphone.ModClientNetworkingFabricClient;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntitiesSign;
import com.braledor.legendarymonuments.blocks.pedestals.entity.renderer.PedestalBlockEntityRenderer;
import com.braledor.legendarymonuments.client.dimension.DistortionWorldAmbience;
import com.braledor.legendarymonuments.client.dimension.DistortionWorldEffects;
import com.braledor.legendarymonuments.client.dimension.DistortionWorldSkyRenderer;
import com.braledor.legendarymonuments.entities.DistortionPortalModel;
import com.braledor.legendarymonuments.entities.DistortionPortalRenderer;
import com.braledor.legendarymonuments.entities.GruntRenderer;
import com.braledor.legendarymonuments.entities.ModEntities;
import com.braledor.legendarymonuments.entities.SeatRenderer;
import com.braledor.legendarymonuments.fluids.ModFluids;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderDragonPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderElectricPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderIcePauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderRockPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderSteelPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderTitanPauldron;
import com.braledor.legendarymonuments.packets.RegiStatuePacketRegistrarClient;
import com.braledor.legendarymonuments.packets.SanctuaryPacketRegistrarClient;
import com.braledor.legendarymonuments.particles.AuroraEssenceParticle;
import com.braledor.legendarymonuments.particles.GalarianFlameParticle;
import com.braledor.legendarymonuments.particles.Grow1Particle;
import com.braledor.legendarymonuments.particles.Grow2Particle;
import com.braledor.legendarymonuments.particles.Grow3Particle;
import com.braledor.legendarymonuments.particles.ModParticles;
import com.braledor.legendarymonuments.screens.LegendaryTrackingScreen;
import com.braledor.legendarymonuments.world.dimension.DistortionWorld;

import io.wispforest.accessories.api.client.AccessoriesRendererRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.SimpleFluidRenderHandler;
import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5616;
import net.minecraft.class_7761;
import net.minecraft.class_837;

/**
 * Entry point found through ClientModInitializer; it keeps no fields, so all of its work happens
 * in the single method below.
 */
public class LegendaryMonumentsFabricClient implements ClientModInitializer {

    /**
     * Runs once at client startup, top to bottom, with no error handling, so an exception in any
     * call stops every registration after it. The fluid handler pairs the source and flowing fluid
     * with a still and a flow texture under the legendarymonuments namespace, and passes 0x1A0033
     * as the tint. The dimension effects are keyed by the identifier taken from
     * DISTORTION_WORLD_KEY, while the sky renderer is keyed by the key itself. The sky lambda
     * replaces the sky by passing the context's position matrix, the tick counter's
     * method_60637(false) value and the camera to DistortionWorldSkyRenderer.
     * DistortionWorldAmbience::tick is cast to EndTick so the method reference targets that
     * listener type, and it runs at the end of every client tick.
     */
    @Override
    public void onInitializeClient() {
        // Paired with the completion message at the end, so a start line logged without a
        // completion line means a step in between threw.
        LegendaryMonuments.LOGGER.info("Initializing LegendaryMonuments client on Fabric");

        // Shared client-side initialization
        LegendaryMonuments.clientInit();

        // Initialize client networking
        ModClientNetworkingFabricClient.initClient();

        //Accessories Renderers
        AccessoriesRendererRegistry.registerRenderer(ModItems.STEEL_PAULDRON, RenderSteelPauldron::new);
        // Each pauldron item gets its own renderer class, passed as a constructor reference so the
        // registry creates the renderer instance itself. A new pauldron item needs its own line
        // here, or this method registers no accessory renderer for it.
        AccessoriesRendererRegistry.registerRenderer(ModItems.ELECTRIC_PAULDRON, RenderElectricPauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.ROCK_PAULDRON, RenderRockPauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.TITAN_PAULDRON, RenderTitanPauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.ICE_PAULDRON, RenderIcePauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.DRAGON_PAULDRON, RenderDragonPauldron::new);


        //RenderLayers
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GALARIAN_TORCH, class_1921.method_23581());
        // Each putBlock assigns one block to the layer that a class_1921 method returns. Most
        // blocks here use method_23581, the two saplings use method_23579, and the stakes,
        // shrines, origin glass, urns and sanctuary block use method_23583.
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GALARIAN_WALL_TORCH, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DREAM_CATCHER, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.RED_COUCH, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.TELEVISION, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.STOOL, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.STATUE, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_LEAVES, class_1921.method_23581());
        // The Distortion sapling, like the Dyna sapling below, is the only kind of block here put
        // on method_23579 rather than method_23581.
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_SAPLING, class_1921.method_23579());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_TRAPDOOR, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_DOOR, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DYNA_LEAVES, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.SNOWY_DYNA_LEAVES, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DYNA_SAPLING, class_1921.method_23579());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DYNA_TRAPDOOR, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DYNA_DOOR, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.CORRECT_REGI_LIGHT, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.FALSE_REGI_LIGHT, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.THALIC_DEAD_BUSH, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.SHADEROOT_CARROT, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.YVELTAL_COCOON, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_FENCE, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DYNA_FENCE, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_FENCE_GATE, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DYNA_FENCE_GATE, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_COBBLESTONE_BRICKS_WALL, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_DEEPSLATE_BRICKS_WALL, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.THALIC_SANDSTONE_WALL, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_SIGN, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_WALL_SIGN, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DYNA_SIGN, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DYNA_WALL_SIGN, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_HANGING_SIGN, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_WALL_HANGING_SIGN, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DYNA_HANGING_SIGN, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DYNA_WALL_HANGING_SIGN, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.VICTINI_LOCK, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.LUGIA_LOCK, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.LUGIA_LOCK_ACTIVATED, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.TEMPLE_LOCK, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.REGIGIGAS_LOCK, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.REGISTEEL_LOCK, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ELEKIDRAGO_LOCK, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.REGICE_LOCK, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.REGIROCK_LOCK, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.COSMIC_DUST_BLOCK, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.HOOPA_BOSS_SUMMON, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ETERNATUS_COCOON, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_CRYSTAL, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.SUITCASE_BLOCK, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.MELOETTA_JUKEBOX, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.STEED_PEDESTAL, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.TELEPORT_PLATFORM, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.POKEMON_TRIAL_SPAWNER, class_1921.method_23581());
        // From this line to the end of the render-layer group, every block is put on method_23583
        // instead.
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.FIRESCOURGE_STAKE, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GRASSWITHER_STAKE, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ICEREND_STAKE, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GROUNDBLIGHT_STAKE, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.FIRESCOURGE_SHRINE, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GRASSWITHER_SHRINE, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ICEREND_SHRINE, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GROUNDBLIGHT_SHRINE, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ILEX_SHRINE, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ORIGIN_GLASS, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ORIGIN_GLASS_SLAB, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ORIGIN_GLASS_STAIRS, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.URN_OF_EMBERS_BLOCK, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.URN_OF_FROST_BLOCK, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.URN_OF_STORMS_BLOCK, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GALARIAN_URN_OF_EMBERS_BLOCK, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GALARIAN_URN_OF_FROST_BLOCK, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GALARIAN_URN_OF_STORMS_BLOCK, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_CRYSTAL, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.SANCTUARY_BLOCK, class_1921.method_23583());

        //Fluid Textures
        FluidRenderHandlerRegistry.INSTANCE.register(ModFluids.SHADOW_ICHOR_SOURCE, ModFluids.SHADOW_ICHOR_FLOWING, new SimpleFluidRenderHandler(
                class_2960.method_60655("legendarymonuments", "block/shadow_ichor_still"),
                class_2960.method_60655("legendarymonuments", "block/shadow_ichor_flow"),
                0x1A0033
        ));

        //Distortion World Effects Registrar
        DimensionRenderingRegistry.registerDimensionEffects(
                DistortionWorld.DISTORTION_WORLD_KEY.method_29177(),
                new DistortionWorldEffects()
        );

        //Distortion World Sky Registrar
        DimensionRenderingRegistry.registerSkyRenderer(DistortionWorld.DISTORTION_WORLD_KEY, context -> {
            // Replace the sky with custom rendering
            DistortionWorldSkyRenderer.renderSky(context.positionMatrix(), context.tickCounter().method_60637(false), context.camera());
        });

        //Distortion World Ambience
        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) DistortionWorldAmbience::tick);

        // Register HUD arrow rendering
        HudRenderCallback.EVENT.register((guiGraphics, tickCounter) -> {
            // Runs on every HUD render, not once, and fetches the client through
            // class_310.method_1551 each time instead of capturing it at startup. The tickCounter
            // argument is not used.
            class_310 mc = class_310.method_1551();
            // The callback has no condition of its own, so any check on whether an arrow should be
            // drawn has to live in renderHudArrow.
            LegendaryTrackingScreen.renderHudArrow(guiGraphics, mc);
        });

        // Particle factories
        ParticleFactoryRegistry.getInstance().register(ModParticles.GALARIAN_FLAME, GalarianFlameParticle.Factory::new);
        // Each Factory::new reference serves as the registry's pending factory, so the registry
        // constructs the factory for that particle type when particles are set up. A ModParticles
        // type missing from this list gets no client factory from this method.
        ParticleFactoryRegistry.getInstance().register(ModParticles.GROW1, Grow1Particle.Factory::new);
        ParticleFactoryRegistry.getInstance().register(ModParticles.GROW2, Grow2Particle.Factory::new);
        ParticleFactoryRegistry.getInstance().register(ModParticles.GROW3, Grow3Particle.Factory::new);
        ParticleFactoryRegistry.getInstance().register(ModParticles.AURORA_ESSENCE, AuroraEssenceParticle.Factory::new);


        // ====== Block Entity Renderers ======

        // Pedestal block entity renderers
        class_5616.method_32144(ModBlockEntities.PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        // Every pedestal block entity type shares PedestalBlockEntityRenderer, but each type still
        // needs its own registration. A pedestal type added to ModBlockEntities without a line
        // here has no renderer registered by this method.
        class_5616.method_32144(ModBlockEntities.DIALGA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.PALKIA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.GIRATINA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.MEW_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.ENTEI_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.SUICUNE_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.RAIKOU_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.LUGIA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.HO_OH_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.HEATRAN_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.LATIAS_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.ZACIAN_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.ZAMAZENTA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.HOOPA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.RESHIRAM_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.ZEKROM_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        class_5616.method_32144(ModBlockEntities.KYUREM_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        // The steed pedestal uses the same renderer as the legendary pedestals; its block is also
        // given the method_23581 layer above.
        class_5616.method_32144(ModBlockEntities.STEED_PEDESTAL_BE, PedestalBlockEntityRenderer::new);

        // Sign block entity renderers
        class_5616.method_32144(ModBlockEntitiesSign.DISTORTION_SIGN_ENTITY, class_837::new);
        // These sign types come from ModBlockEntitiesSign rather than ModBlockEntities. Plain
        // signs use class_837 and hanging signs use class_7761, so a new wood type needs both
        // kinds of sign registered in the same pattern.
        class_5616.method_32144(ModBlockEntitiesSign.DISTORTION_HANGING_SIGN_ENTITY, class_7761::new);
        class_5616.method_32144(ModBlockEntitiesSign.DYNA_SIGN_ENTITY, class_837::new);
        class_5616.method_32144(ModBlockEntitiesSign.DYNA_HANGING_SIGN_ENTITY, class_7761::new);


        // ====== Entity Renderers ======

        // Distortion portal
        EntityModelLayerRegistry.registerModelLayer(DistortionPortalModel.LAYER_LOCATION, DistortionPortalModel::createBodyLayer);
        // The portal renderer is registered right after its model layer, which is built from
        // createBodyLayer under LAYER_LOCATION. The grunt and seat renderers below register no
        // model layer in this method.
        EntityRendererRegistry.register(ModEntities.DISTORTION_PORTAL, DistortionPortalRenderer::new);

        // Grunt
        EntityRendererRegistry.register(ModEntities.GRUNT, GruntRenderer::new);

        // Seat
        EntityRendererRegistry.register(ModEntities.SEAT, SeatRenderer::new);

        //Sanctuary client packet receivers
        SanctuaryPacketRegistrarClient.registerClientReceivers();

        //Regi statue client packet sender
        RegiStatuePacketRegistrarClient.registerClientSender();

        // Logged only when every registration above has returned normally.
        LegendaryMonuments.LOGGER.info("LegendaryMonuments Fabric client initialization complete");
    }
}
