/*
 * Registers every block entity type of the mod with NeoForge's deferred registry and publishes
 * each built type into static fields that the block entity classes read in their constructors.
 * Class initialization only queues one supplier per type. Nothing is built until init attaches the
 * register to the mod event bus and the registry event then runs the suppliers. Each supplier
 * builds its type, stores it into a field of ModBlockEntities or ModBlockEntitiesSign as a side
 * effect, and returns it to the registry. Those fields are therefore null before registration and
 * hold the registered instance afterwards. The four sign types are also exposed as DeferredHolder
 * fields.
 */
package com.braledor.legendarymonuments.blocks.entity;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;
import com.braledor.legendarymonuments.blocks.dyna.entity.DynaSignBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.DialgaPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.EnteiPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.GiratinaPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.HeatranPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.HoOhPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.HoopaPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.KyuremPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.LatiasPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.LugiaPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.MewPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.PalkiaPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.PedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.RaikouPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.ReshiramPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.SteedPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.SuicunePedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.ZacianPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.ZamazentaPedestalBlockEntity;
import com.braledor.legendarymonuments.blocks.pedestals.entity.ZekromPedestalBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only static members are used, and calling init loads the class, so the static block and the
 * holder fields below have queued all their entries before the register is attached to the bus.
 */
public class ModBlockEntitiesRegistry {
    /**
     * This field must stay declared above the static block and the holder fields, because static
     * initializers run in source order and moving it below would make them call register on null.
     * Entries go under the "legendarymonuments" namespace, so "pedestal_be" becomes
     * legendarymonuments:pedestal_be.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "legendarymonuments");

    static {
        // Every entry follows one pattern. The lambda runs only when the registry event fires,
        // reads the ModBlocks field at that moment rather than when it is queued, builds a type
        // valid for the block passed to Builder.of, assigns it to ModBlockEntities and returns it
        // for the registry. The null passed to build is the data-fixer type, so no data fixing is
        // attached. Adding a block entity takes one such line plus a matching ModBlockEntities
        // field.
        BLOCK_ENTITY_TYPES.register("pedestal_be", () -> ModBlockEntities.PEDESTAL_BE = BlockEntityType.Builder.of(PedestalBlockEntity::new, ModBlocks.PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("dialga_pedestal_be", () -> ModBlockEntities.DIALGA_PEDESTAL_BE = BlockEntityType.Builder.of(DialgaPedestalBlockEntity::new, ModBlocks.DIALGA_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("palkia_pedestal_be", () -> ModBlockEntities.PALKIA_PEDESTAL_BE = BlockEntityType.Builder.of(PalkiaPedestalBlockEntity::new, ModBlocks.PALKIA_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("giratina_pedestal_be", () -> ModBlockEntities.GIRATINA_PEDESTAL_BE = BlockEntityType.Builder.of(GiratinaPedestalBlockEntity::new, ModBlocks.GIRATINA_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("mew_pedestal_be", () -> ModBlockEntities.MEW_PEDESTAL_BE = BlockEntityType.Builder.of(MewPedestalBlockEntity::new, ModBlocks.MEW_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("entei_pedestal_be", () -> ModBlockEntities.ENTEI_PEDESTAL_BE = BlockEntityType.Builder.of(EnteiPedestalBlockEntity::new, ModBlocks.ENTEI_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("suicune_pedestal_be", () -> ModBlockEntities.SUICUNE_PEDESTAL_BE = BlockEntityType.Builder.of(SuicunePedestalBlockEntity::new, ModBlocks.SUICUNE_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("raikou_pedestal_be", () -> ModBlockEntities.RAIKOU_PEDESTAL_BE = BlockEntityType.Builder.of(RaikouPedestalBlockEntity::new, ModBlocks.RAIKOU_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("lugia_pedestal_be", () -> ModBlockEntities.LUGIA_PEDESTAL_BE = BlockEntityType.Builder.of(LugiaPedestalBlockEntity::new, ModBlocks.LUGIA_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("ho_oh_pedestal_be", () -> ModBlockEntities.HO_OH_PEDESTAL_BE = BlockEntityType.Builder.of(HoOhPedestalBlockEntity::new, ModBlocks.HO_OH_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("heatran_pedestal_be", () -> ModBlockEntities.HEATRAN_PEDESTAL_BE = BlockEntityType.Builder.of(HeatranPedestalBlockEntity::new, ModBlocks.HEATRAN_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("latias_pedestal_be", () -> ModBlockEntities.LATIAS_PEDESTAL_BE = BlockEntityType.Builder.of(LatiasPedestalBlockEntity::new, ModBlocks.LATIAS_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("eternatus_cocoon_be", () -> ModBlockEntities.ETERNATUS_COCOON_BE = BlockEntityType.Builder.of(EternatusCocoonBlockEntity::new, ModBlocks.ETERNATUS_COCOON).build(null));
        BLOCK_ENTITY_TYPES.register("yveltal_cocoon_be", () -> ModBlockEntities.YVELTAL_COCOON_BLOCK_ENTITY = BlockEntityType.Builder.of(YveltalCocoonBlockEntity::new, ModBlocks.YVELTAL_COCOON).build(null));
        BLOCK_ENTITY_TYPES.register("dyna_tree_sapling_be", () -> ModBlockEntities.DYNA_TREE_SAPLING_BE = BlockEntityType.Builder.of(DynaTreeSaplingBlockEntity::new, ModBlocks.DYNA_SAPLING).build(null));
        BLOCK_ENTITY_TYPES.register("meltan_box_be", () -> ModBlockEntities.MELTAN_BOX_BE = BlockEntityType.Builder.of(MeltanBoxBlockEntity::new, ModBlocks.MELTAN_BOX).build(null));
        BLOCK_ENTITY_TYPES.register("zacian_pedestal_be", () -> ModBlockEntities.ZACIAN_PEDESTAL_BE = BlockEntityType.Builder.of(ZacianPedestalBlockEntity::new, ModBlocks.ZACIAN_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("zamazenta_pedestal_be", () -> ModBlockEntities.ZAMAZENTA_PEDESTAL_BE = BlockEntityType.Builder.of(ZamazentaPedestalBlockEntity::new, ModBlocks.ZAMAZENTA_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("hoopa_pedestal_be", () -> ModBlockEntities.HOOPA_PEDESTAL_BE = BlockEntityType.Builder.of(HoopaPedestalBlockEntity::new, ModBlocks.HOOPA_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("reshiram_pedestal_be", () -> ModBlockEntities.RESHIRAM_PEDESTAL_BE = BlockEntityType.Builder.of(ReshiramPedestalBlockEntity::new, ModBlocks.RESHIRAM_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("zekrom_pedestal_be", () -> ModBlockEntities.ZEKROM_PEDESTAL_BE = BlockEntityType.Builder.of(ZekromPedestalBlockEntity::new, ModBlocks.ZEKROM_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("kyurem_pedestal_be", () -> ModBlockEntities.KYUREM_PEDESTAL_BE = BlockEntityType.Builder.of(KyuremPedestalBlockEntity::new, ModBlocks.KYUREM_PEDESTAL).build(null));
        BLOCK_ENTITY_TYPES.register("steed_pedestal_be", () -> ModBlockEntities.STEED_PEDESTAL_BE = BlockEntityType.Builder.of(SteedPedestalBlockEntity::new, ModBlocks.STEED_PEDESTAL).build(null));
        // The registry id is the key saved with each of these block entities in chunk data.
        // Renaming any id here, including this one without the "_be" suffix, means block entities
        // saved under the old id no longer find their type when a world loads.
        BLOCK_ENTITY_TYPES.register("pokemon_trial_spawner", () -> ModBlockEntities.POKEMON_TRIAL_SPAWNER_BE = BlockEntityType.Builder.of(PokemonTrialSpawnerBlockEntity::new, ModBlocks.POKEMON_TRIAL_SPAWNER).build(null));
        BLOCK_ENTITY_TYPES.register("aurora_x_log_be", () -> ModBlockEntities.AURORA_X_LOG_BE = BlockEntityType.Builder.of(AuroraXLogBlockEntity::new, ModBlocks.AURORA_X_LOG).build(null));
        BLOCK_ENTITY_TYPES.register("sanctuary_be", () -> ModBlockEntities.SANCTUARY_BE = BlockEntityType.Builder.of(SanctuaryBlockEntity::new, ModBlocks.SANCTUARY_BLOCK).build(null));
        BLOCK_ENTITY_TYPES.register("victini_lock_be", () -> ModBlockEntities.VICTINI_LOCK_BE = BlockEntityType.Builder.of(VictiniLockBlockEntity::new, ModBlocks.VICTINI_LOCK).build(null));
        BLOCK_ENTITY_TYPES.register("teleport_platform_be", () -> ModBlockEntities.TELEPORT_PLATFORM_BE = BlockEntityType.Builder.of(TeleportPlatformBlockEntity::new, ModBlocks.TELEPORT_PLATFORM).build(null));
    }

    /**
     * Unlike the static block, these holders keep a DeferredHolder reference. The supplier also
     * copies the built type into ModBlockEntitiesSign, so code reading that plain static gets the
     * same instance as get() on the holder. Both are usable only after registration has run.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DistortionSignBlockEntity>> DISTORTION_SIGN_ENTITY = BLOCK_ENTITY_TYPES.register("distortion_sign", () -> {
        // One type is shared by the standing and the wall variant because either block places the
        // same block entity class. The lambda does the same as the constructor references used in
        // the static block.
        BlockEntityType<DistortionSignBlockEntity> type = BlockEntityType.Builder.of((pos, state) -> new DistortionSignBlockEntity(pos, state), ModBlocks.DISTORTION_SIGN, ModBlocks.DISTORTION_WALL_SIGN).build(null);
        ModBlockEntitiesSign.DISTORTION_SIGN_ENTITY = type;  // Set it here
        return type;
    });

    /**
     * This is a separate registry entry from the plain sign type even though it builds the same
     * DistortionSignBlockEntity class. The two are therefore distinct BlockEntityType instances,
     * and any check that compares types tells them apart.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DistortionSignBlockEntity>> DISTORTION_HANGING_SIGN_ENTITY = BLOCK_ENTITY_TYPES.register("distortion_hanging_sign", () -> {
        BlockEntityType<DistortionSignBlockEntity> type = BlockEntityType.Builder.of((pos, state) -> new DistortionSignBlockEntity(pos, state), ModBlocks.DISTORTION_HANGING_SIGN, ModBlocks.DISTORTION_WALL_HANGING_SIGN).build(null);
        ModBlockEntitiesSign.DISTORTION_HANGING_SIGN_ENTITY = type;
        return type;
    });

    /**
     * The Dyna pair repeats the Distortion pattern with DynaSignBlockEntity and the Dyna sign
     * blocks, filling the matching ModBlockEntitiesSign fields.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DynaSignBlockEntity>> DYNA_SIGN_ENTITY = BLOCK_ENTITY_TYPES.register("dyna_sign", () -> {
        BlockEntityType<DynaSignBlockEntity> type = BlockEntityType.Builder.of((pos, state) -> new DynaSignBlockEntity(pos, state), ModBlocks.DYNA_SIGN, ModBlocks.DYNA_WALL_SIGN).build(null);
        ModBlockEntitiesSign.DYNA_SIGN_ENTITY = type;
        return type;
    });

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DynaSignBlockEntity>> DYNA_HANGING_SIGN_ENTITY = BLOCK_ENTITY_TYPES.register("dyna_hanging_sign", () -> {
        BlockEntityType<DynaSignBlockEntity> type = BlockEntityType.Builder.of((pos, state) -> new DynaSignBlockEntity(pos, state), ModBlocks.DYNA_HANGING_SIGN, ModBlocks.DYNA_WALL_HANGING_SIGN).build(null);
        ModBlockEntitiesSign.DYNA_HANGING_SIGN_ENTITY = type;
        return type;
    });

    /** Attaches the DeferredRegister's listener to the bus; without calling this,
     *  entries in {@link #BLOCK_ENTITY_TYPES} are never instantiated. */
    public static void init(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
        // The message is logged when the register is attached, before the registry event has run
        // any supplier. At this point the ModBlockEntities and ModBlockEntitiesSign fields are
        // still null.
        LegendaryMonuments.LOGGER.info("Registered Block Entities for legendarymonuments");
    }
}
