/*
 * Wires up the mod's Fabric content when the loader calls onInitialize. It first installs the ore
 * hook and fluids, then runs the shared LegendaryMonuments.init() and the registries for blocks,
 * entities, components, villagers, structures, packets, menus and loot. Next it adds two
 * server-side event handlers: one passes item uses to the Azure Flute teleporter, the other passes
 * sneaking block uses to the teleport platform manager. It ends by setting furnace burn times for
 * the mod's fuel items and wood blocks. The order of the calls matters where a later step reads a
 * value an earlier step sets.
 */
package com.braledor.legendarymonuments;

import com.braledor.legendarymonuments.arcphone.ModClientNetworkingFabric;
import com.braledor.legendarymonuments.arcphone.ModMenuTypesFabric;
import com.braledor.legendarymonuments.arcphone.ModNetworkingFabric;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.TeleportPlatformManager;
import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;
import com.braledor.legendarymonuments.blocks.dyna.entity.DynaSignBlockEntity;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntitiesRegistry;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntitiesSign;
import com.braledor.legendarymonuments.blocks.entity.TeleportPlatformBlockEntity;
import com.braledor.legendarymonuments.commands.CalyrexNpcCommand;
import com.braledor.legendarymonuments.commands.LegendaryMonumentsConfigCommand;
import com.braledor.legendarymonuments.component.ModDataComponentTypesFabric;
import com.braledor.legendarymonuments.entities.GruntEntity;
import com.braledor.legendarymonuments.entities.ModEntities;
import com.braledor.legendarymonuments.fluids.ModFluidsFabric;
import com.braledor.legendarymonuments.items.AzureFluteTeleporter;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.items.ModItemsTab;
import com.braledor.legendarymonuments.packets.RegiStatuePacketRegistrar;
import com.braledor.legendarymonuments.packets.SanctuaryPacketRegistrar;
import com.braledor.legendarymonuments.structures.LMStructuresFabric;
import com.braledor.legendarymonuments.util.FabricLootTableModifiers;
import com.braledor.legendarymonuments.villagers.ModVillagersImpl;
import com.braledor.legendarymonuments.world.ModPlacedFeatures;
import com.braledor.legendarymonuments.world.gen.FabricBiomeModifications;
import com.braledor.legendarymonuments.world.gen.ModOreGeneration;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.registry.FuelRegistry;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Entry point that Fabric finds through ModInitializer; it keeps no state of its own and writes
 * only to static fields and global registries.
 */
public class LegendaryMonumentsFabric implements ModInitializer {
    /**
     * Runs once at mod load; each call below is a one-time registration, so running it twice would
     * register the same entries twice.
     */
    @Override
    public void onInitialize() {
        LegendaryMonuments.LOGGER.info("Initializing LegendaryMonuments on Fabric");
        
        // Platform-specific setup
        ModOreGeneration.PLATFORM_ORE_HOOK = () -> {
            // Fabric: Add modded ores using BiomeModifications API
            BiomeModifications.addFeature(
                    BiomeSelectors.foundInOverworld(),
                    class_2893.class_2895.field_13176,
                    ModPlacedFeatures.ANCIENT_RUBBLE_ORE_PLACED_KEY
            );
            // Each ore gets its own addFeature call with the same overworld selector and
            // generation step, so a new ore means adding another matching call here.
            BiomeModifications.addFeature(
                    BiomeSelectors.foundInOverworld(),
                    class_2893.class_2895.field_13176,
                    ModPlacedFeatures.GALAR_PARTICLE_ORE_PLACED_KEY
            );
            BiomeModifications.addFeature(
                    BiomeSelectors.foundInOverworld(),
                    class_2893.class_2895.field_13176,
                    ModPlacedFeatures.DEEPSLATE_GALAR_PARTICLE_ORE_PLACED_KEY
            );
        };
        // Fluids are registered before the shared init and block registries run, so code in those
        // steps that uses the fluid fields finds them set.
        ModFluidsFabric.registerFluids();

        // The hook above is assigned before this shared init, so any code here that reads
        // ModOreGeneration.PLATFORM_ORE_HOOK gets the Fabric version.
        LegendaryMonuments.init();
        FabricBiomeModifications.register();
        ModBlockEntitiesRegistry.register();
        
        // Register sign block entities explicitly
        registerSignBlockEntities();
        
        // Entities must be registered before the next line, which reads ModEntities.GRUNT to
        // attach its default attributes.
        ModEntities.register();
        
        // Without this attribute registration, GRUNT would have no default attributes set through
        // Fabric's registry.
        FabricDefaultAttributeRegistry.register(ModEntities.GRUNT, GruntEntity.createAttributes());
        
        // Register command using Fabric's command registration callback
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The lambda runs each time the command event fires and registers both commands on the
            // dispatcher it is given; registryAccess and environment are unused.
            CalyrexNpcCommand.register(dispatcher);
            LegendaryMonumentsConfigCommand.register(dispatcher);
        });
        
        // Register data component types
        ModDataComponentTypesFabric.registerComponentTypes();


        // Villagers, structure types and menu types are registered here, and the packet registrars
        // come right after.
        ModVillagersImpl.register();
        LMStructuresFabric.registerStructureTypes();
        SanctuaryPacketRegistrar.registerMenuType();
        // Payload types are registered here, before the server receivers on the next lines,
        // because Fabric's networking rejects a receiver whose payload type has not been
        // registered yet.
        SanctuaryPacketRegistrar.registerPayloadTypes();
        RegiStatuePacketRegistrar.registerPayloadType();
        SanctuaryPacketRegistrar.registerServerReceivers();
        RegiStatuePacketRegistrar.registerServerReceiver();
        // General networking is set up only after the sanctuary and regi statue packet handling is
        // in place.
        ModNetworkingFabric.register();
        ModClientNetworkingFabric.initServerEvents();
        ModMenuTypesFabric.register();
        
        // Register loot table modifiers
        FabricLootTableModifiers.register();

        // Set creative tabs for all items
        ModItemsTab.register();

        // Item use: let the Azure Flute teleporter handle the use on the server
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // The stack is read first because every return path, including the early ones, gives
            // it back in its result.
            var stack = player.method_5998(hand);
            // On the client side the use goes unhandled, so only the server's copy of the event
            // can reach the teleporter.
            if (world.method_8608()) {
                return class_1271.method_22430(stack);
            }
            // onUseItem takes a class_3222, so any other player type falls through with the same
            // result as the client case.
            if (!(player instanceof class_3222 serverPlayer)) {
                return class_1271.method_22430(stack);
            }
            // Only a true return from the teleporter changes the result; on false the use
            // continues as if this callback were absent.
            if (AzureFluteTeleporter.onUseItem(serverPlayer, stack)) {
                return class_1271.method_22427(stack);
            }
            return class_1271.method_22430(stack);
        });

        // Sneak + right-click on a teleport platform is handled on the server
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Like the item callback, the client copy of the event does nothing and returns
            // field_5811.
            if (world.method_8608()) {
                return class_1269.field_5811;
            }
            if (!(player instanceof class_3222 serverPlayer)) {
                return class_1269.field_5811;
            }
            // Without this sneak check, a plain right-click on a platform would go to the block's
            // normal use behaviour.
            if (!player.method_5715()) {
                return class_1269.field_5811;
            }
            // The block entity at the clicked position decides the case; a null result or any
            // other block entity type falls through to field_5811 at the end.
            class_2586 be = world.method_8321(hitResult.method_17777());
            if (be instanceof TeleportPlatformBlockEntity teleport) {
                // The held stack for the hand used is passed along with that hand; the true
                // argument marks the call as a sneaking interaction.
                class_1799 stack = player.method_5998(hand);
                return TeleportPlatformManager.handlePlatformInteraction(serverPlayer, teleport, stack, hand, true)
                        ? class_1269.field_5812 : class_1269.field_5811;
            }
            return class_1269.field_5811;
        });
        
        // One particle burns for 1600 and the particle block for 16000, so a block is worth ten
        // particles as fuel.
        FuelRegistry.INSTANCE.add(ModItems.GALAR_PARTICLE, 1600);
        // The block is turned into its item with method_8389 before being added, while the wood
        // entries below pass the block values directly.
        FuelRegistry.INSTANCE.add(ModBlocks.GALAR_PARTICLE_BLOCK.method_8389(), 16000);
        // Distortion tree blocks
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_LOG, 300);
        // Full wood pieces burn for 300, slabs and leaves for 150 (half), signs for 200 and
        // buttons for 100.
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_PLANKS, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_SLAB, 150);
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_STAIRS, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_FENCE, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_FENCE_GATE, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_SIGN, 200);
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_PRESSURE_PLATE, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_BUTTON, 100);
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_DOOR, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_TRAPDOOR, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DISTORTION_LEAVES, 150);
        // Dyna tree blocks
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_LOG, 300);
        // The dyna set has a DYNA_WOOD entry that the distortion set lacks, and it also has a
        // snowy leaves variant at the end.
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_WOOD, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_PLANKS, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_SLAB, 150);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_STAIRS, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_FENCE, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_FENCE_GATE, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_SIGN, 200);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_PRESSURE_PLATE, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_BUTTON, 100);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_DOOR, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_TRAPDOOR, 300);
        FuelRegistry.INSTANCE.add(ModBlocks.DYNA_LEAVES, 150);
        FuelRegistry.INSTANCE.add(ModBlocks.SNOWY_DYNA_LEAVES, 150);

        // Logged only when every step above has returned without throwing, so a missing message
        // means an earlier step failed.
        LegendaryMonuments.LOGGER.info("LegendaryMonuments Fabric initialization complete");
    }
    
    /**
     * Register the sign and hanging sign block entity types for the distortion and dyna woods.
     */
    public static void registerSignBlockEntities() {
        // Register distortion sign block entities
        ModBlockEntitiesSign.DISTORTION_SIGN_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("legendarymonuments", "distortion_sign"),
                class_2591.class_2592.method_20528(
                        (pos, state) -> new DistortionSignBlockEntity(pos, state),
                        ModBlocks.DISTORTION_SIGN, ModBlocks.DISTORTION_WALL_SIGN
                ).method_11034(null)
        );
        
        // Each type below is built from a factory and its standing and wall block variants,
        // registered under a legendarymonuments id, and stored in a static field of
        // ModBlockEntitiesSign. Code that reads those fields before this method runs gets whatever
        // they held before. This method runs after ModBlockEntitiesRegistry.register() in
        // onInitialize.
        ModBlockEntitiesSign.DISTORTION_HANGING_SIGN_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("legendarymonuments", "distortion_hanging_sign"),
                class_2591.class_2592.method_20528(
                        (pos, state) -> new DistortionSignBlockEntity(pos, state),
                        ModBlocks.DISTORTION_HANGING_SIGN, ModBlocks.DISTORTION_WALL_HANGING_SIGN
                ).method_11034(null)
        );
        
        // Register dyna sign block entities
        ModBlockEntitiesSign.DYNA_SIGN_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("legendarymonuments", "dyna_sign"),
                class_2591.class_2592.method_20528(
                        (pos, state) -> new DynaSignBlockEntity(pos, state),
                        ModBlocks.DYNA_SIGN, ModBlocks.DYNA_WALL_SIGN
                ).method_11034(null)
        );
        
        // The dyna pair repeats the distortion pattern with its own ids and factory, so adding a
        // new wood means copying all four blocks and changing the id, the blocks and the entity
        // class.
        ModBlockEntitiesSign.DYNA_HANGING_SIGN_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("legendarymonuments", "dyna_hanging_sign"),
                class_2591.class_2592.method_20528(
                        (pos, state) -> new DynaSignBlockEntity(pos, state),
                        ModBlocks.DYNA_HANGING_SIGN, ModBlocks.DYNA_WALL_HANGING_SIGN
                ).method_11034(null)
        );
    }
}
