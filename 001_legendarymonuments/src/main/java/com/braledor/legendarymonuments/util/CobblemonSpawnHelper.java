/*
 * Builds and places PokemonEntity instances. createPokemonEntity calls the world, pokemon and
 * entity-type constructor directly; if that throws anything, it tries each public constructor
 * whose parameters buildArgs can fill. moveToAndSpawn then positions the entity and adds it to the
 * world.
 */
package com.braledor.legendarymonuments.util;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;

import java.lang.reflect.Constructor;

import net.minecraft.server.level.ServerLevel;

public final class CobblemonSpawnHelper {
    private CobblemonSpawnHelper() {}

    public static PokemonEntity createPokemonEntity(ServerLevel world, Pokemon pokemon) {
        try {
            return new PokemonEntity(world, pokemon, CobblemonEntities.POKEMON);
        } catch (Throwable directFailure) {
            for (Constructor<?> ctor : PokemonEntity.class.getConstructors()) {
                Object[] args = buildArgs(ctor.getParameterTypes(), world, pokemon);
                if (args == null) continue;
                try {
                    return (PokemonEntity) ctor.newInstance(args);
                } catch (Throwable ignored) {
                }
            }
            // Reached only when every candidate has failed; the direct failure is the one logged,
            // and callers get null to check for.
            LegendaryMonuments.LOGGER.error("Failed to construct PokemonEntity for {}",
                    pokemon.getSpecies().getName(),
                    directFailure);
            return null;
        }
    }

    /**
     * Position and rotation are set before addFreshEntity so the entity enters the world at the
     * target; the result is addFreshEntity's return value.
     */
    public static boolean moveToAndSpawn(ServerLevel world, PokemonEntity entity, double x, double y, double z, float yaw, float pitch) {
        entity.moveTo(x, y, z, yaw, pitch);
        return world.addFreshEntity(entity);
    }

    /**
     * Fills each parameter in order with the first unused value among world, pokemon and
     * CobblemonEntities.POKEMON that its type accepts, and returns null if a parameter takes none
     * or not all three are used. Example: (Pokemon, ServerLevel, EntityType) yields [pokemon,
     * world, POKEMON], while an Object parameter takes world if world is still unused.
     */
    private static Object[] buildArgs(Class<?>[] parameterTypes, ServerLevel world, Pokemon pokemon) {
        if (parameterTypes.length != 3) return null;

        Object[] args = new Object[3];
        boolean usedWorld = false;
        boolean usedPokemon = false;
        boolean usedType = false;

        for (int i = 0; i < parameterTypes.length; i++) {
            Class<?> parameterType = parameterTypes[i];
            if (!usedWorld && parameterType.isInstance(world)) {
                args[i] = world;
                usedWorld = true;
            } else if (!usedPokemon && parameterType.isInstance(pokemon)) {
                args[i] = pokemon;
                usedPokemon = true;
            } else if (!usedType && parameterType.isInstance(CobblemonEntities.POKEMON)) {
                args[i] = CobblemonEntities.POKEMON;
                usedType = true;
            } else {
                return null;
            }
        }

        return usedWorld && usedPokemon && usedType ? args : null;
    }
}
