/*
 * Sets up the mod's client side on Fabric when the loader calls onInitializeClient. The single
 * method first runs the shared client setup, then hands constructor references, lambdas and
 * settings to Fabric, Accessories and game registries. Those registries cover extra models,
 * pauldron accessory renderers, block render layers, a fluid texture handler, Distortion World
 * sky, effects and per-tick ambience, a HUD arrow, particle factories, block entity renderers,
 * entity renderers and packet handlers. The registries call the supplied factories and callbacks
 * later, when the matching item, block, entity, particle, tick or frame comes up. The class keeps
 * no state of its own, and two log lines mark the start and end of the work.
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
import com.braledor.legendarymonuments.entities.HoopaRingRenderer;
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
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.SimpleFluidRenderHandler;
import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5616;
import net.minecraft.class_7761;
import net.minecraft.class_837;
import net.minecraft.class_9779;

/**
 * Implements Fabric's ClientModInitializer, so the loader calls onInitializeClient on the physical
 * client only; the class declares no fields.
 */
public class LegendaryMonumentsFabricClient implements ClientModInitializer {

    /**
     * Performs every registration in one straight pass. Nothing here depends on a world being
     * loaded, since each call only records a factory, layer or callback for later use.
     */
    @Override
    public void onInitializeClient() {
        // Logged before any registration, so if startup fails the log shows whether this method
        // was reached at all.
        LegendaryMonuments.LOGGER.info("Initializing LegendaryMonuments client on Fabric");

        // Shared client setup from LegendaryMonuments runs before any of the Fabric-only
        // registrations below.
        LegendaryMonuments.clientInit();

        // Asks the model loader to load and bake the model at HoopaRingRenderer.MODEL_ID as an
        // extra model, since the loader only adds models it is told about. The same class is
        // registered as the HOOPA_RING entity renderer near the end of this method.
        ModelLoadingPlugin.register(context ->
                context.addModels(HoopaRingRenderer.MODEL_ID));

        // Sets up the client half of the mod's networking before the packet registrars at the end
        // of this method run.
        ModClientNetworkingFabricClient.initClient();

        // Accessories renderer registrations
        AccessoriesRendererRegistry.registerRenderer(ModItems.STEEL_PAULDRON, RenderSteelPauldron::new);
        // Each pauldron item is paired with its own renderer class. The constructor reference acts
        // as a supplier, so Accessories creates the renderer instance itself rather than receiving
        // one built here.
        AccessoriesRendererRegistry.registerRenderer(ModItems.ELECTRIC_PAULDRON, RenderElectricPauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.ROCK_PAULDRON, RenderRockPauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.TITAN_PAULDRON, RenderTitanPauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.ICE_PAULDRON, RenderIcePauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.DRAGON_PAULDRON, RenderDragonPauldron::new);

        // Block render layers
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GALARIAN_TORCH, class_1921.method_23581());
        // Most blocks in this list go to the method_23581 layer. Blocks that never appear in the
        // list keep the game's default layer, so a new see-through block must be added here or it
        // will draw as solid.
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.GALARIAN_WALL_TORCH, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DREAM_CATCHER, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.RED_COUCH, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.TELEVISION, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.STOOL, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.STATUE, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.SCROLL_OF_WATER, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.SCROLL_OF_DARKNESS, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DISTORTION_LEAVES, class_1921.method_23581());
        // The two saplings, this one and DYNA_SAPLING below, are the only blocks mapped to
        // method_23579 instead of method_23581.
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
        // The four kinds of sign block for each wood set all need a layer entry here. Their block
        // entities also need renderers, which are registered further down with
        // ModBlockEntitiesSign.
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
        // From here to the end of the list every block goes to the method_23583 layer. That covers
        // the stakes, shrines, origin glass pieces, urns and the sanctuary block.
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

        // One handler is registered for both the source and the flowing fluid, so they share the
        // same textures. The first identifier is the still texture and the second the flowing one,
        // both in the legendarymonuments namespace under block/, so those textures must exist
        // there. The int 0x1A0033 is the RGB tint the simple handler applies to both textures.
        FluidRenderHandlerRegistry.INSTANCE.register(
                ModFluids.SHADOW_ICHOR_SOURCE,
                ModFluids.SHADOW_ICHOR_FLOWING,
                new SimpleFluidRenderHandler(
                        class_2960.method_60655("legendarymonuments", "block/shadow_ichor_still"),
                        class_2960.method_60655("legendarymonuments", "block/shadow_ichor_flow"),
                        0x1A0033
                )
        );

        // Distortion World client rendering
        DimensionRenderingRegistry.registerDimensionEffects(
                DistortionWorld.DISTORTION_WORLD_KEY.method_29177(),
                new DistortionWorldEffects()
        );
        // The dimension effects call just above looks its entry up by identifier, so it passes the
        // world key's identifier from method_29177. The sky renderer call is given the world key
        // itself.
        DimensionRenderingRegistry.registerSkyRenderer(
                DistortionWorld.DISTORTION_WORLD_KEY,
                (WorldRenderContext context) -> {
                    // Builds the sky from three values of the current frame: its position matrix,
                    // the value method_60637(false) reads from the tick counter, and the camera.
                    // The lambda only forwards these values.
                    DistortionWorldSkyRenderer.renderSky(
                            context.positionMatrix(),
                            context.tickCounter().method_60637(false),
                            context.camera()
                    );
                }
        );
        // DistortionWorldAmbience.tick runs at the end of every client tick. The HUD callback
        // below ignores the tick counter it receives and passes the client instance from
        // class_310.method_1551 to the arrow renderer.
        ClientTickEvents.END_CLIENT_TICK.register(DistortionWorldAmbience::tick);

        // Legendary tracking HUD arrow
        HudRenderCallback.EVENT.register((class_332 guiGraphics, class_9779 tickCounter) ->
                LegendaryTrackingScreen.renderHudArrow(guiGraphics, class_310.method_1551()));

        // Particle factories
        ParticleFactoryRegistry.getInstance().register(ModParticles.GALARIAN_FLAME, GalarianFlameParticle.Factory::new);
        // Each particle type is bound to the constructor of its Factory class. Fabric calls that
        // constructor with the sprite set of the particle type, so each factory is created with
        // its textures already resolved.
        ParticleFactoryRegistry.getInstance().register(ModParticles.GROW1, Grow1Particle.Factory::new);
        ParticleFactoryRegistry.getInstance().register(ModParticles.GROW2, Grow2Particle.Factory::new);
        ParticleFactoryRegistry.getInstance().register(ModParticles.GROW3, Grow3Particle.Factory::new);
        ParticleFactoryRegistry.getInstance().register(ModParticles.AURORA_ESSENCE, AuroraEssenceParticle.Factory::new);

        // Block entity renderers
        class_5616.method_32144(ModBlockEntities.PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        // Every pedestal block entity type, from the base PEDESTAL_BE through STEED_PEDESTAL_BE,
        // shares PedestalBlockEntityRenderer. A new pedestal type needs its own line here, because
        // a type with no renderer registered draws nothing.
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
        class_5616.method_32144(ModBlockEntities.STEED_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        // Plain sign entities use the class_837 renderer and hanging sign entities use class_7761.
        // The Distortion and Dyna types follow the same pattern, so a new wood set would add one
        // line of each kind.
        class_5616.method_32144(ModBlockEntitiesSign.DISTORTION_SIGN_ENTITY, class_837::new);
        class_5616.method_32144(ModBlockEntitiesSign.DISTORTION_HANGING_SIGN_ENTITY, class_7761::new);
        class_5616.method_32144(ModBlockEntitiesSign.DYNA_SIGN_ENTITY, class_837::new);
        class_5616.method_32144(ModBlockEntitiesSign.DYNA_HANGING_SIGN_ENTITY, class_7761::new);

        // Entity models and renderers
        EntityModelLayerRegistry.registerModelLayer(DistortionPortalModel.LAYER_LOCATION, DistortionPortalModel::createBodyLayer);
        // These renderers cover four mod entity types. The Distortion portal's model layer is
        // registered just above, with createBodyLayer as the supplier of its layer definition.
        EntityRendererRegistry.register(ModEntities.DISTORTION_PORTAL, DistortionPortalRenderer::new);
        EntityRendererRegistry.register(ModEntities.GRUNT, GruntRenderer::new);
        EntityRendererRegistry.register(ModEntities.SEAT, SeatRenderer::new);
        // HoopaRingRenderer is also the source of the MODEL_ID passed to the model loading plugin
        // at the top of this method.
        EntityRendererRegistry.register(ModEntities.HOOPA_RING, HoopaRingRenderer::new);

        // Client-side packet receivers and senders
        SanctuaryPacketRegistrarClient.registerClientReceivers();
        // Sanctuary packets are only received on the client, while the regi statue registrar sets
        // up the sending side. Both run after ModClientNetworkingFabricClient.initClient earlier
        // in this method.
        RegiStatuePacketRegistrarClient.registerClientSender();

        // This line is reached only if no registration above threw an exception, so its absence
        // from the log points to a failure during client setup.
        LegendaryMonuments.LOGGER.info("LegendaryMonuments Fabric client initialization complete");
    }
}
