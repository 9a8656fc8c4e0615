/*
 * Registers four structure types under the legendarymonuments namespace and publishes them through
 * the static fields of LMStructures. Each holder's supplier builds a StructureType whose single
 * codec method returns the matching structure's CODEC. register must be given the mod event bus so
 * the deferred entries are created, and its common setup listener then copies each resolved type
 * across. Until that event fires, the LMStructures fields stay null.
 */
package com.braledor.legendarymonuments.structures;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class LMStructuresNeoForge {

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister.create(
            BuiltInRegistries.STRUCTURE_TYPE, "legendarymonuments");

    /**
     * The outer lambda is the registry supplier, and the inner lambda implements StructureType,
     * whose only abstract method returns the codec used to read this structure from data.
     */
    private static final DeferredHolder<StructureType<?>, StructureType<ExpandedJigsawStructure>> EXPANDED_JIGSAW_HOLDER =
            STRUCTURE_TYPES.register("expanded_jigsaw", () -> () -> ExpandedJigsawStructure.CODEC);

    private static final DeferredHolder<StructureType<?>, StructureType<HoopaPyramidStructure>> HOOPA_PYRAMID_HOLDER =
            STRUCTURE_TYPES.register("hoopa_pyramid", () -> () -> HoopaPyramidStructure.CODEC);

    private static final DeferredHolder<StructureType<?>, StructureType<EternatusCocoonStructure>> ETERNATUS_COCOON_HOLDER =
            STRUCTURE_TYPES.register("eternatus_cocoon", () -> () -> EternatusCocoonStructure.CODEC);

    private static final DeferredHolder<StructureType<?>, StructureType<SouthernIslandStructure>> SOUTHERN_ISLAND_HOLDER =
            STRUCTURE_TYPES.register("southern_island", () -> () -> SouthernIslandStructure.CODEC);

    public static void register(IEventBus modEventBus) {
        STRUCTURE_TYPES.register(modEventBus);
        // Attaching the listener here ties the copy step to common setup, which the mod lifecycle
        // runs after registries are filled.
        modEventBus.addListener(LMStructuresNeoForge::onCommonSetup);
    }

    private static void onCommonSetup(final FMLCommonSetupEvent event) {
        // get resolves the registered entry; waiting for common setup ensures each holder is bound
        // before it is read.
        LMStructures.EXPANDED_JIGSAW = EXPANDED_JIGSAW_HOLDER.get();
        LMStructures.HOOPA_PYRAMID    = HOOPA_PYRAMID_HOLDER.get();
        LMStructures.ETERNATUS_COCOON = ETERNATUS_COCOON_HOLDER.get();
        LMStructures.SOUTHERN_ISLAND  = SOUTHERN_ISLAND_HOLDER.get();
    }
}
