package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Invisible marker placed in the temple. TempleLockBlock gathers every marker around it and, when
 * its key is used, has Hoopa spawned at their averaged position.
 */
public class HoopaBossSummonBlock extends Block {
    /** The temple's Hoopa is a boss, stronger than the pedestal summon (level 60). */
    public static final int HOOPA_LEVEL = 70;

    public HoopaBossSummonBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Spawns Hoopa at the anchor, with the legendary effect at each marker. Returns whether the
     * level accepted the entity; the caller clears the markers only then.
     */
    public static boolean spawnHoopaFromMarkers(ServerLevel world, List<BlockPos> markers, BlockPos anchor) {
        try {
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies("hoopa");
            properties.setLevel(HOOPA_LEVEL);
            if (world.getRandom().nextDouble() < GameplayConfig.regularShinyChance()) {
                properties.setShiny(true);
            }
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, properties.create());
            if (entity == null) return false;
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            if (!CobblemonSpawnHelper.moveToAndSpawn(world, entity,
                    anchor.getX() + 0.5D, anchor.getY(), anchor.getZ() + 0.5D, 0.0F, 0.0F)) {
                return false;
            }
            for (BlockPos marker : markers) {
                LegendaryEffects.spawnLegendaryEffect(world, marker);
            }
            return true;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error spawning Hoopa from the temple markers", e);
            return false;
        }
    }
}
