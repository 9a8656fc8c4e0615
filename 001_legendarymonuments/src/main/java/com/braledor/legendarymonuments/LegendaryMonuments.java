/*
 * Registers every piece of shared game content in one fixed sequence from init, and keeps no state
 * of its own. The config is loaded and its pedestal overrides are applied before any block exists.
 * Blocks, dimensions, world generation, items, cauldron interactions, effects, triggers, particles
 * and gameplay listeners then follow in that order. ID validation against the config runs only
 * after all of these have registered, and clientInit only writes a log line.
 */
package com.braledor.legendarymonuments;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.effects.ModEffects;
import com.braledor.legendarymonuments.entities.CalyrexNpcManager;
import com.braledor.legendarymonuments.events.EssenceEventHandler;
import com.braledor.legendarymonuments.events.UrnEventHandler;
import com.braledor.legendarymonuments.fluids.ShadowCauldronBlock;
import com.braledor.legendarymonuments.items.MeltanCandyCountRequirement;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.particles.ModParticles;
import com.braledor.legendarymonuments.world.ModDimensions;
import com.braledor.legendarymonuments.world.ModFeatures;
import com.braledor.legendarymonuments.world.dimension.DistortionWorld;
import com.braledor.legendarymonuments.world.dimension.HallOfOriginWorld;
import com.braledor.legendarymonuments.world.dimension.ReawakeningSanctumWorld;
import com.braledor.legendarymonuments.world.gen.ModWorldGeneration;
import com.braledor.legendarymonuments.world.gen.NetherOpenAreaPlacementModifier;
import com.braledor.legendarymonuments.world.processor.NetherOpenAreaProcessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LegendaryMonuments {
    /**
     * Same value as Constants.MOD_ID, but this logger is named LegendaryMonuments while
     * Constants.LOG uses the spaced display name.
     */
    public static final String MOD_ID = "legendarymonuments";
    public static final Logger LOGGER = LoggerFactory.getLogger("LegendaryMonuments");

    /** Initialize all game content. Called from the NeoForge RegisterEvent handler. */
    public static void init() {
        LOGGER.info("Initializing LegendaryMonuments common module");

        // Config
        GameplayConfig.load();
        // Overrides are applied straight after loading and before ModBlocks registers anything, so
        // they are in place before any block is created.
        GameplayConfig.applyPedestalOverrides();

        // Blocks
        ModBlocks.registerBlocks();

        // Dimensions
        DistortionWorld.register();
        HallOfOriginWorld.register();
        ReawakeningSanctumWorld.register();
        ModDimensions.initialize();

        // World generation
        ModFeatures.registerFeatures();
        NetherOpenAreaPlacementModifier.register();
        NetherOpenAreaProcessor.register();
        ModWorldGeneration.generateModWorldGen();

        // Items
        ModItems.registerItems();

        // Shadow cauldron
        ShadowCauldronBlock.registerCauldronInteractions();

        // Effects
        ModEffects.registerEffects();
        ModTriggers.register();
        ModParticles.registerParticles();
        MeltanCandyCountRequirement.register();

        // Shared gameplay listeners
        UrnEventHandler.register();
        EssenceEventHandler.register();
        CalyrexNpcManager.register();

        // Runs after every register call above, so each ID it checks has already had its chance to
        // be registered.
        GameplayConfig.validateRegisteredIds();
        LOGGER.info("LegendaryMonuments common initialization complete");
    }

    /** Client-side initialization hook (no-op). */
    public static void clientInit() {
        LOGGER.info("LegendaryMonuments common client initialization (no-op)");
    }
}
