/*
 * Holds one shared static slot per block entity type. The block entity constructors read these
 * slots when passing their type to the base class, as the constructors using DYNA_TREE_SAPLING_BE,
 * ETERNATUS_COCOON_BE and MELTAN_BOX_BE do. The fields are public and non-final, and they start as
 * null because nothing here assigns them. Each must therefore be filled in before any block entity
 * of that type is created. Every field is typed with the class it creates, so code reading one
 * gets a typed BlockEntityType without a cast.
 */
package com.braledor.legendarymonuments.blocks.entity;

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

import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModBlockEntities {

    /**
     * Typed with the shared PedestalBlockEntity class, while each pedestal field after it names
     * its own subclass.
     */
    public static BlockEntityType<PedestalBlockEntity> PEDESTAL_BE;
    public static BlockEntityType<DialgaPedestalBlockEntity> DIALGA_PEDESTAL_BE;
    public static BlockEntityType<PalkiaPedestalBlockEntity> PALKIA_PEDESTAL_BE;
    public static BlockEntityType<GiratinaPedestalBlockEntity> GIRATINA_PEDESTAL_BE;
    public static BlockEntityType<MewPedestalBlockEntity> MEW_PEDESTAL_BE;
    public static BlockEntityType<EnteiPedestalBlockEntity> ENTEI_PEDESTAL_BE;
    public static BlockEntityType<SuicunePedestalBlockEntity> SUICUNE_PEDESTAL_BE;
    public static BlockEntityType<RaikouPedestalBlockEntity> RAIKOU_PEDESTAL_BE;
    public static BlockEntityType<LugiaPedestalBlockEntity> LUGIA_PEDESTAL_BE;
    public static BlockEntityType<HoOhPedestalBlockEntity> HO_OH_PEDESTAL_BE;
    public static BlockEntityType<HeatranPedestalBlockEntity> HEATRAN_PEDESTAL_BE;
    public static BlockEntityType<LatiasPedestalBlockEntity> LATIAS_PEDESTAL_BE;
    /**
     * Read by the EternatusCocoonBlockEntity constructor, so it must be set before any cocoon
     * entity exists.
     */
    public static BlockEntityType<EternatusCocoonBlockEntity> ETERNATUS_COCOON_BE;
    /**
     * Named with the longer _BLOCK_ENTITY suffix, unlike its neighbours, so searches for the _BE
     * pattern will miss it.
     */
    public static BlockEntityType<YveltalCocoonBlockEntity> YVELTAL_COCOON_BLOCK_ENTITY;
    /**
     * Read by the DynaTreeSaplingBlockEntity constructor on every creation, including when saved
     * blocks are loaded back into the world.
     */
    public static BlockEntityType<DynaTreeSaplingBlockEntity> DYNA_TREE_SAPLING_BE;
    /**
     * Read by the MeltanBoxBlockEntity constructor in the same way, so it too must be assigned
     * first.
     */
    public static BlockEntityType<MeltanBoxBlockEntity> MELTAN_BOX_BE;

    // ===== Pedestais =====
    public static BlockEntityType<ZacianPedestalBlockEntity> ZACIAN_PEDESTAL_BE;
    /**
     * Each pedestal below has its own type field, so a new pedestal class needs a new field here
     * plus an assignment before any of its entities are built.
     */
    public static BlockEntityType<ZamazentaPedestalBlockEntity> ZAMAZENTA_PEDESTAL_BE;
    public static BlockEntityType<HoopaPedestalBlockEntity> HOOPA_PEDESTAL_BE;
    public static BlockEntityType<ReshiramPedestalBlockEntity> RESHIRAM_PEDESTAL_BE;
    public static BlockEntityType<ZekromPedestalBlockEntity> ZEKROM_PEDESTAL_BE;
    public static BlockEntityType<KyuremPedestalBlockEntity> KYUREM_PEDESTAL_BE;
    public static BlockEntityType<SteedPedestalBlockEntity> STEED_PEDESTAL_BE;

    // ===== Pokémon Trial Spawner =====
    public static BlockEntityType<PokemonTrialSpawnerBlockEntity> POKEMON_TRIAL_SPAWNER_BE;

    // ===== Aurora X =====
    public static BlockEntityType<AuroraXLogBlockEntity> AURORA_X_LOG_BE;

    // ===== Santuário / Victini =====
    public static BlockEntityType<SanctuaryBlockEntity> SANCTUARY_BE;
    /**
     * Separate from SANCTUARY_BE, so the lock and platform types must each be assigned on their
     * own before their entities are built.
     */
    public static BlockEntityType<VictiniLockBlockEntity> VICTINI_LOCK_BE;
    public static BlockEntityType<TeleportPlatformBlockEntity> TELEPORT_PLATFORM_BE;
}
