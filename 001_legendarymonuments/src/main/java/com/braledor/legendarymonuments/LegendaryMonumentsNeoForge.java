/*
 * Acts as the NeoForge entry point: the constructor takes the mod event bus and attaches the
 * deferred registers, packet, menu and networking registrars to it, then adds lifecycle and
 * game-bus listeners. Content is created later in onRegisterEvent, which branches on the registry
 * being filled. There it builds the shadow ichor fluid type, runs the shared
 * LegendaryMonuments.init during block registration, and creates the Sanctuary menu type. Game-bus
 * handlers send right-clicks to the Azure flute and sneaking clicks on teleport platforms to their
 * handlers, set fuel burn times and register commands. Client-only parts are gated on
 * FMLEnvironment.dist.
 */
package com.braledor.legendarymonuments;

import com.braledor.legendarymonuments.arcphone.ModClientNetworkingNeoForge;
import com.braledor.legendarymonuments.arcphone.ModMenuTypesNeoForge;
import com.braledor.legendarymonuments.arcphone.ModNetworkingNeoForge;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.TeleportPlatformManager;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntitiesRegistry;
import com.braledor.legendarymonuments.blocks.entity.TeleportPlatformBlockEntity;
import com.braledor.legendarymonuments.commands.CalyrexNpcCommand;
import com.braledor.legendarymonuments.commands.LegendaryMonumentsConfigCommand;
import com.braledor.legendarymonuments.component.ModDataComponentTypesNeoForge;
import com.braledor.legendarymonuments.entities.GruntEntity;
import com.braledor.legendarymonuments.entities.ModEntities;
import com.braledor.legendarymonuments.entities.ModEntityReferences;
import com.braledor.legendarymonuments.fluids.ModFluidsNeoForge;
import com.braledor.legendarymonuments.items.AzureFluteTeleporter;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.items.ModItemsTab;
import com.braledor.legendarymonuments.packets.RegiStatuePacketRegistrar;
import com.braledor.legendarymonuments.packets.SanctuaryPacketRegistrar;
import com.braledor.legendarymonuments.structures.LMStructuresNeoForge;
import com.braledor.legendarymonuments.util.NeoForgeLootTableModifiers;
import com.braledor.legendarymonuments.villagers.ModVillagersImpl;
import com.braledor.legendarymonuments.world.gen.ModOreGeneration;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * NeoForge mod entry point.
 */
@Mod("legendarymonuments")
public class LegendaryMonumentsNeoForge {

    /**
     * NeoForge calls this once with the mod event bus; everything here only attaches listeners and
     * deferred registers, and no content object exists until the matching RegisterEvent reaches
     * onRegisterEvent.
     */
    public LegendaryMonumentsNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        LegendaryMonuments.LOGGER.info("Initializing LegendaryMonuments on NeoForge");

        // The config screen is set up only on the client distribution, so a dedicated server never
        // performs the reflective lookup.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            registerClientConfigScreen(modContainer);
        }
        // Registering the class object rather than an instance subscribes its static
        // @SubscribeEvent methods, here onFuelBurnTime; the instance listeners are added
        // separately with addListener further down.
        NeoForge.EVENT_BUS.register(LegendaryMonumentsNeoForge.class);
        NeoForge.EVENT_BUS.register(NeoForgeLootTableModifiers.class);

        // Deferred registries
        ModBlockEntitiesRegistry.init(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        // The lambdas postpone GRUNT.get() and SEAT.get() until a caller asks, since the deferred
        // entries are not yet filled while this constructor runs.
        ModEntityReferences.setGruntSupplier(() -> ModEntities.GRUNT.get());
        ModEntityReferences.setSeatSupplier(() -> ModEntities.SEAT.get());
        ModDataComponentTypesNeoForge.DATA_COMPONENTS.register(modEventBus);
        LMStructuresNeoForge.register(modEventBus);
        ModVillagersImpl.register(modEventBus);
        SanctuaryPacketRegistrar.init(modEventBus);
        RegiStatuePacketRegistrar.init(modEventBus);
        ModMenuTypesNeoForge.register(modEventBus);
        ModNetworkingNeoForge.register(modEventBus);
        // initServerEvents runs on both distributions, while init, which takes the mod bus, is
        // wired only on the client.
        ModClientNetworkingNeoForge.initServerEvents();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ModClientNetworkingNeoForge.init(modEventBus);
        }

        // Creative tab
        ModItemsTab.init(modEventBus);

        // Ore generation: biome feature additions are handled via JSON biome modifiers.
        ModOreGeneration.PLATFORM_ORE_HOOK = () -> {
            LegendaryMonuments.LOGGER.info("NeoForge ore hook fired — biome feature additions handled via JSON biome modifiers");
        };

        // Lifecycle events live on the mod bus
        modEventBus.addListener(this::onRegisterEvent);
        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::onEntityAttributes);

        // Game-bus event listeners
        NeoForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickItem event) -> {
            // Returns early unless the user is a server player on a server level; the event is
            // never cancelled, so the item's normal use still runs after the flute check.
            if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
            if (serverPlayer.level().isClientSide()) return;
            AzureFluteTeleporter.onUseItem(serverPlayer, event.getItemStack());
        });
        NeoForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickBlock event) -> {
            if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
            if (serverPlayer.level().isClientSide()) return;
            // Platform handling needs sneaking, so a plain right click falls through to ordinary
            // block use.
            if (!serverPlayer.isShiftKeyDown()) return;

            BlockEntity blockEntity = serverPlayer.level().getBlockEntity(event.getPos());
            if (!(blockEntity instanceof TeleportPlatformBlockEntity platform)) return;
            // Only when the manager reports the interaction handled is the event cancelled with
            // SUCCESS, which stops the normal block and item use for that click; a false result
            // leaves the click untouched.
            if (TeleportPlatformManager.handlePlatformInteraction(
                    serverPlayer, platform, event.getItemStack(), event.getHand(), true)) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        });

        // Commands
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);

        LegendaryMonuments.LOGGER.info("LegendaryMonuments NeoForge wiring complete — awaiting lifecycle events");
    }

    /**
     * Looks the bootstrap class up by name, so this class holds no compile-time reference to the
     * client code. Any reflective failure, such as a missing class or method, becomes an
     * IllegalStateException and aborts mod construction.
     */
    private static void registerClientConfigScreen(ModContainer modContainer) {
        try {
            Class<?> clientBootstrap =
                    Class.forName("com.braledor.legendarymonuments.client.NeoForgeClientBootstrap");
            clientBootstrap
                    .getMethod("registerConfigScreen", ModContainer.class)
                    .invoke(null, modContainer);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(
                    "Could not register the Legendary Monuments config screen", exception);
        }
    }

    /**
     * RegisterEvent fires once per registry, so each branch matches a single registry key and
     * every other registry passes through untouched.
     */
    private void onRegisterEvent(RegisterEvent event) {
        // Fluid types registry
        if (event.getRegistryKey().equals(NeoForgeRegistries.Keys.FLUID_TYPES)) {
            LegendaryMonuments.LOGGER.info("Registering FluidType for shadow_ichor");
            // One FluidType instance is built here and shared: the supplier below returns it, and
            // setFluidType hands the same object to the fluid code.
            FluidType shadowIchorType = new FluidType(FluidType.Properties.create()
                    .descriptionId("block.legendarymonuments.shadow_ichor")
                    .motionScale(0.014)
                    .canSwim(false)
                    .canDrown(true)
                    .density(3000)
                    .viscosity(6000)
                    .canPushEntity(true)
                    .supportsBoating(false)) {
                @Override
                public void setItemMovement(ItemEntity entity) {
                    Vec3 motion = entity.getDeltaMovement();
                    // Dampen horizontal drift and pull items downward.
                    double newX = motion.x * 0.95;
                    double newZ = motion.z * 0.95;
                    double newY = motion.y - 0.03;
                    entity.setDeltaMovement(newX, newY, newZ);
                }
            };

            event.register(
                    NeoForgeRegistries.Keys.FLUID_TYPES,
                    ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "shadow_ichor"),
                    () -> shadowIchorType
            );
            ModFluidsNeoForge.setFluidType(shadowIchorType);
        }

        // Blocks registry: run common init
        if (event.getRegistryKey().equals(Registries.BLOCK)) {
            LegendaryMonuments.LOGGER.info("Running LegendaryMonuments common init (RegisterEvent/BLOCK)");
            // Fluids are registered before LegendaryMonuments.init, and the whole common init runs
            // inside the block registry's event rather than in the constructor.
            ModFluidsNeoForge.registerFluids();
            LegendaryMonuments.init();
            LegendaryMonuments.LOGGER.info("LegendaryMonuments common init complete");
        }

        // Menus registry
        if (event.getRegistryKey().equals(Registries.MENU)) {
            LegendaryMonuments.LOGGER.info("Registering Sanctuary menu type (RegisterEvent/MENU)");
            // The Sanctuary menu type is created here, when the MENU registry is filled, rather
            // than by the registrar setup in the constructor.
            SanctuaryPacketRegistrar.registerMenuType();
        }
    }

    /** Sets furnace burn times for the mod's wood blocks and Galar particle items. */
    @SubscribeEvent
    public static void onFuelBurnTime(FurnaceFuelBurnTimeEvent event) {
        // Burn times are in ticks and a standard furnace smelts one item per 200 ticks, so 300
        // smelts 1.5 items, 150 smelts 0.75 and 100 half an item. An item matching none of the
        // branches keeps whatever burn time the event already holds.
        Item item = event.getItemStack().getItem();
        // Distortion wood
        if (item == ModBlocks.DISTORTION_LOG.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DISTORTION_PLANKS.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DISTORTION_SLAB.asItem()) event.setBurnTime(150);
        else if (item == ModBlocks.DISTORTION_STAIRS.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DISTORTION_FENCE.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DISTORTION_FENCE_GATE.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DISTORTION_SIGN.asItem()) event.setBurnTime(200);
        else if (item == ModBlocks.DISTORTION_PRESSURE_PLATE.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DISTORTION_BUTTON.asItem()) event.setBurnTime(100);
        else if (item == ModBlocks.DISTORTION_DOOR.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DISTORTION_TRAPDOOR.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DISTORTION_LEAVES.asItem()) event.setBurnTime(150);
        // Dyna wood
        else if (item == ModBlocks.DYNA_LOG.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DYNA_WOOD.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DYNA_PLANKS.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DYNA_SLAB.asItem()) event.setBurnTime(150);
        else if (item == ModBlocks.DYNA_STAIRS.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DYNA_FENCE.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DYNA_FENCE_GATE.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DYNA_SIGN.asItem()) event.setBurnTime(200);
        else if (item == ModBlocks.DYNA_PRESSURE_PLATE.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DYNA_BUTTON.asItem()) event.setBurnTime(100);
        else if (item == ModBlocks.DYNA_DOOR.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DYNA_TRAPDOOR.asItem()) event.setBurnTime(300);
        else if (item == ModBlocks.DYNA_LEAVES.asItem()) event.setBurnTime(150);
        else if (item == ModBlocks.SNOWY_DYNA_LEAVES.asItem()) event.setBurnTime(150);
        // Galar particle block and item
        else if (item == ModBlocks.GALAR_PARTICLE_BLOCK.asItem()) event.setBurnTime(16000);
        else if (item == ModItems.GALAR_PARTICLE) event.setBurnTime(1600);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Common setup fires after registration, so the data component types bound here already
        // exist.
        ModDataComponentTypesNeoForge.bindCommonTypes();
        LegendaryMonuments.LOGGER.info("LegendaryMonuments NeoForge initialization complete");
    }

    private void onEntityAttributes(EntityAttributeCreationEvent event) {
        // Gives the grunt entity type the attribute set built by GruntEntity.createAttributes.
        event.put(ModEntities.GRUNT.get(), GruntEntity.createAttributes().build());
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        // Both command trees are added to the dispatcher each time the game bus raises this event.
        CalyrexNpcCommand.register(event.getDispatcher());
        LegendaryMonumentsConfigCommand.register(event.getDispatcher());
    }
}
