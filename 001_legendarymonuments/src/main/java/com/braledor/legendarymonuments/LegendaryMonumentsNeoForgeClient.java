/*
 * Client-only NeoForge wiring that hooks into the mod event bus and registers this mod's visuals.
 * Client setup runs shared client init, queues the wood-type and packet-sender steps for the main
 * thread, attaches pauldron accessory renderers and adds two game-bus listeners for the HUD arrow
 * and the Distortion World ambience. Separate handlers map block IDs to cutout or translucent
 * render types, bind the portal model layer, attach entity and block-entity renderers, and give
 * the shadow ichor fluid its textures, tint and dense fog. The handlers share no state of their
 * own; NeoForge fires each one once per matching lifecycle event.
 */
package com.braledor.legendarymonuments;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntitiesRegistry;
import com.braledor.legendarymonuments.blocks.pedestals.entity.renderer.PedestalBlockEntityRenderer;
import com.braledor.legendarymonuments.client.dimension.DistortionWorldAmbience;
import com.braledor.legendarymonuments.entities.DistortionPortalModel;
import com.braledor.legendarymonuments.entities.DistortionPortalRenderer;
import com.braledor.legendarymonuments.entities.GruntRenderer;
import com.braledor.legendarymonuments.entities.ModEntities;
import com.braledor.legendarymonuments.entities.SeatRenderer;
import com.braledor.legendarymonuments.fluids.ModFluidsNeoForge;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderDragonPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderElectricPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderIcePauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderRockPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderSteelPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderTitanPauldron;
import com.braledor.legendarymonuments.packets.RegiStatuePacketRegistrar;
import com.braledor.legendarymonuments.screens.LegendaryTrackingScreen;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import io.wispforest.accessories.api.client.AccessoriesRendererRegistry;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.HangingSignRenderer;
import net.minecraft.client.renderer.blockentity.SignRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterNamedRenderTypesEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "legendarymonuments", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LegendaryMonumentsNeoForgeClient {

    /**
     * Fired once during client loading, possibly on a worker thread in parallel with other mods,
     * which is why part of the work is deferred through enqueueWork.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        LegendaryMonuments.LOGGER.info("LegendaryMonuments NeoForge client setup");
        // Runs the loader-independent client init directly on the setup thread, before any of the
        // queued work below has executed.
        LegendaryMonuments.clientInit();
        // enqueueWork defers the lambda until the parallel setup phase ends and then runs it on
        // the main thread, so it executes after the accessory registrations further down even
        // though it is written first; Sheets keeps a shared, unsynchronized map of wood-type sign
        // materials, so it must not be touched from the setup worker.
        event.enqueueWork(() -> {
            // Registering both wood types gives them sign and hanging-sign materials; the vanilla
            // SignRenderer and HangingSignRenderer attached in registerRenderers look those
            // materials up by wood type.
            Sheets.addWoodType(ModBlocks.DISTORTION_WOOD_TYPE);
            Sheets.addWoodType(ModBlocks.DYNA_WOOD_TYPE);
            RegiStatuePacketRegistrar.registerClientSender();
        });
        // Each pauldron item gets its own renderer class; the constructor reference is a supplier,
        // so the accessories library decides when to build the renderer instance rather than one
        // being created here.
        AccessoriesRendererRegistry.registerRenderer(ModItems.STEEL_PAULDRON, RenderSteelPauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.ELECTRIC_PAULDRON, RenderElectricPauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.ROCK_PAULDRON, RenderRockPauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.TITAN_PAULDRON, RenderTitanPauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.ICE_PAULDRON, RenderIcePauldron::new);
        AccessoriesRendererRegistry.registerRenderer(ModItems.DRAGON_PAULDRON, RenderDragonPauldron::new);
        // Game-bus client hooks: the tracking HUD arrow over the HUD, and the Distortion World's
        // ambience once per client tick.
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post e) -> LegendaryTrackingScreen.renderHudArrow(e.getGuiGraphics(), Minecraft.getInstance()));
        // Both listeners use the Post variant, so the arrow is drawn after the vanilla HUD and the
        // ambience runs once the client tick has finished; Minecraft.getInstance() is looked up on
        // every call instead of being captured once.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> DistortionWorldAmbience.tick(Minecraft.getInstance()));
    }

    /**
     * Each call registers a named render type whose name is the block's registry ID, so a block
     * model can select it by that name; the second argument is the chunk layer used in the world
     * and the third is the render type used when the block is drawn as an item or entity.
     */
    @SubscribeEvent
    public static void onRegisterRenderTypes(RegisterNamedRenderTypesEvent event) {
        // Cutout layers keep pixels either fully opaque or fully discarded, which suits torches,
        // leaves, doors, trapdoors, fences and the other blocks with see-through gaps in this
        // first group.
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.GALARIAN_TORCH), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.GALARIAN_WALL_TORCH), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DREAM_CATCHER), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.RED_COUCH), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.TELEVISION), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.STOOL), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.STATUE), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_LEAVES), RenderType.cutout(), Sheets.cutoutBlockSheet());
        // Saplings alone use cutoutMipped, so their textures are mipmapped and thin edges look
        // smoother at a distance; the leaves keep plain cutout.
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_SAPLING), RenderType.cutoutMipped(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_TRAPDOOR), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_DOOR), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DYNA_LEAVES), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.SNOWY_DYNA_LEAVES), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DYNA_SAPLING), RenderType.cutoutMipped(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DYNA_TRAPDOOR), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DYNA_DOOR), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.CORRECT_REGI_LIGHT), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.FALSE_REGI_LIGHT), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.THALIC_DEAD_BUSH), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.SHADEROOT_CARROT), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.YVELTAL_COCOON), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_FENCE), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DYNA_FENCE), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_FENCE_GATE), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DYNA_FENCE_GATE), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_COBBLESTONE_BRICKS_WALL), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_DEEPSLATE_BRICKS_WALL), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.THALIC_SANDSTONE_WALL), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_SIGN), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_WALL_SIGN), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DYNA_SIGN), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DYNA_WALL_SIGN), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_HANGING_SIGN), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_WALL_HANGING_SIGN), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DYNA_HANGING_SIGN), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DYNA_WALL_HANGING_SIGN), RenderType.cutout(), Sheets.cutoutBlockSheet());
          // Lock, summon, cocoon and pedestal blocks also go to the cutout layer; only the block
          // list at the end of this method is drawn translucent.
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.VICTINI_LOCK), RenderType.cutout(), Sheets.cutoutBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.LUGIA_LOCK), RenderType.cutout(), Sheets.cutoutBlockSheet());
         event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.LUGIA_LOCK_ACTIVATED), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.TEMPLE_LOCK), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.REGIGIGAS_LOCK), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.REGISTEEL_LOCK), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.ELEKIDRAGO_LOCK), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.REGICE_LOCK), RenderType.cutout(), Sheets.cutoutBlockSheet());
        event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.REGIROCK_LOCK), RenderType.cutout(), Sheets.cutoutBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.COSMIC_DUST_BLOCK), RenderType.cutout(), Sheets.cutoutBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.HOOPA_BOSS_SUMMON), RenderType.cutout(), Sheets.cutoutBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.ETERNATUS_COCOON), RenderType.cutout(), Sheets.cutoutBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.SUITCASE_BLOCK), RenderType.cutout(), Sheets.cutoutBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.MELOETTA_JUKEBOX), RenderType.cutout(), Sheets.cutoutBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.STEED_PEDESTAL), RenderType.cutout(), Sheets.cutoutBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.TELEPORT_PLATFORM), RenderType.cutout(), Sheets.cutoutBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.POKEMON_TRIAL_SPAWNER), RenderType.cutout(), Sheets.cutoutBlockSheet());
          // From here to the end of the method every block uses the translucent layer with
          // translucentCullBlockSheet, so partial alpha is blended instead of clipped; this covers
          // the stakes, shrines, origin glass pieces, urns, crystal and sanctuary block.
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.FIRESCOURGE_STAKE), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.GRASSWITHER_STAKE), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.ICEREND_STAKE), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.GROUNDBLIGHT_STAKE), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.FIRESCOURGE_SHRINE), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.GRASSWITHER_SHRINE), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.ICEREND_SHRINE), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.GROUNDBLIGHT_SHRINE), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.ILEX_SHRINE), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          // The glass block, slab and stairs are registered separately because each is its own
          // block with its own registry ID, and each needs its own named entry.
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.ORIGIN_GLASS), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.ORIGIN_GLASS_SLAB), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.ORIGIN_GLASS_STAIRS), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.URN_OF_EMBERS_BLOCK), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.URN_OF_FROST_BLOCK), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.URN_OF_STORMS_BLOCK), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.GALARIAN_URN_OF_EMBERS_BLOCK), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.GALARIAN_URN_OF_FROST_BLOCK), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.GALARIAN_URN_OF_STORMS_BLOCK), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.DISTORTION_CRYSTAL), RenderType.translucent(), Sheets.translucentCullBlockSheet());
          event.register(BuiltInRegistries.BLOCK.getKey(ModBlocks.SANCTUARY_BLOCK), RenderType.translucent(), Sheets.translucentCullBlockSheet());
    }

    /**
     * Binds the portal model's layer location to the method that builds its mesh, so the model can
     * be baked from that location once entity models load.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(DistortionPortalModel.LAYER_LOCATION, DistortionPortalModel::createBodyLayer);
    }

    /**
     * Entity types come from deferred holders and are resolved with get(), so they must already be
     * registered when this event fires; the block entity types come either from ModBlockEntities
     * as plain fields or from ModBlockEntitiesRegistry through get().
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.DISTORTION_PORTAL.get(), DistortionPortalRenderer::new);
        event.registerEntityRenderer(ModEntities.GRUNT.get(), GruntRenderer::new);
        event.registerEntityRenderer(ModEntities.SEAT.get(), SeatRenderer::new);
        // One renderer class serves every pedestal block entity type; each registration passes the
        // constructor, so each type gets its own renderer instance of the same class.
        event.registerBlockEntityRenderer(ModBlockEntities.PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.DIALGA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.PALKIA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.GIRATINA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MEW_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ENTEI_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SUICUNE_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.RAIKOU_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.LUGIA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.HO_OH_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.HEATRAN_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.LATIAS_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ZACIAN_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ZAMAZENTA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.HOOPA_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.RESHIRAM_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ZEKROM_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.KYUREM_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.STEED_PEDESTAL_BE, PedestalBlockEntityRenderer::new);
        // The distortion and dyna signs reuse the vanilla sign renderers, which draw with the
        // wood-type materials added in onClientSetup.
        event.registerBlockEntityRenderer(ModBlockEntitiesRegistry.DISTORTION_SIGN_ENTITY.get(), SignRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntitiesRegistry.DISTORTION_HANGING_SIGN_ENTITY.get(), HangingSignRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntitiesRegistry.DYNA_SIGN_ENTITY.get(), SignRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntitiesRegistry.DYNA_HANGING_SIGN_ENTITY.get(), HangingSignRenderer::new);
    }

    /**
     * Supplies the client-side look of the shadow ichor fluid: its textures, tint, the overlay
     * shown while submerged, and the fog color and range used while the camera is inside it.
     */
    @SubscribeEvent
    public static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        // The anonymous extension is attached to the fluid type obtained from the shadow ichor
        // source fluid, so any fluid sharing that type renders the same way.
        event.registerFluidType(new IClientFluidTypeExtensions() {
            // Reuses the vanilla underwater overlay texture rather than shipping a dedicated one.
            private static final ResourceLocation UNDERWATER_LOCATION = ResourceLocation.withDefaultNamespace("textures/misc/underwater.png");
            @Override
            public ResourceLocation getStillTexture() {
                // Still and flowing textures are resolved under the mod namespace in the block
                // texture folder; a missing file would show up only as a missing texture when
                // drawn.
                return ResourceLocation.fromNamespaceAndPath("legendarymonuments", "block/shadow_ichor_still");
            }
            @Override
            public ResourceLocation getFlowingTexture() {
                return ResourceLocation.fromNamespaceAndPath("legendarymonuments", "block/shadow_ichor_flow");
            }
            @Override
            public int getTintColor() {
                // Colors are packed as ARGB, so the top byte 0xFF makes the tint fully opaque and
                // the remaining three bytes give the red, green and blue that multiply the
                // textures into a dark shade.
                return 0xFF1A0033;
            }
            @Override
            public ResourceLocation getRenderOverlayTexture(Minecraft mc) {
                // Drawn over the screen while the camera is inside the fluid, the same way water
                // shows its overlay.
                return UNDERWATER_LOCATION;
            }
            @Override
            public Vector3f modifyFogColor(Camera camera, float partialTick, ClientLevel level, int renderDistance, float darkenWorldAmount, Vector3f fluidFogColor) {
                // Ignores the incoming fluid fog color, level and darkening amount and always
                // returns a fresh grey of 0.15 on every channel, so the fog color never changes
                // with time or biome.
                return new Vector3f(0.15f, 0.15f, 0.15f);
            }
            @Override
            public void modifyFogRender(Camera camera, FogRenderer.FogMode mode, float renderDistance, float partialTick, float nearDistance, float farDistance, FogShape shape) {
                RenderSystem.setShaderFogStart(-1f);
                RenderSystem.setShaderFogEnd(3f);
            }
        }, ModFluidsNeoForge.SHADOW_ICHOR_SOURCE.getFluidType());
    }
}
