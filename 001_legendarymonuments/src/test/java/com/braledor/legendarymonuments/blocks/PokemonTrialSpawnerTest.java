/*
 * Drives a Pokémon trial spawner through its whole cycle in the running game and reads the block's
 * TRIAL_SPAWNER_STATE after counted ticks. placeSpawner configures one wave and one reward, start
 * stands a player two blocks south and expects ACTIVE, and each test then either kills the wave or
 * walks the player away. Both tests share the one SPAWNER position, so each sets it to air at the
 * end, and placeSpawner clears it again before placing so that the configuration reaches a freshly
 * placed block entity.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.entity.PokemonTrialSpawnerBlockEntity;
import com.braledor.legendarymonuments.blocks.entity.PokemonTrialSpawnerBlockEntity.RewardEntry;
import com.braledor.legendarymonuments.blocks.entity.PokemonTrialSpawnerBlockEntity.SpawnEntry;
import com.braledor.legendarymonuments.blocks.entity.PokemonTrialSpawnerBlockEntity.Wave;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Pokémon trial spawner starts for a survival player nearby, spawns its waves, drops its rewards, cools down and resets. */
class PokemonTrialSpawnerTest extends PlacingTestBase {
    /**
     * Both tests build their spawner here, so each removes it before finishing.
     */
    private static final BlockPos SPAWNER = new BlockPos(13500, 70, 500);

    /** A spawner of one wave of two level 25 Zorua, rewarding three diamonds. */
    private static void placeSpawner() {
        set(SPAWNER, Blocks.AIR);
        set(SPAWNER, ModBlocks.POKEMON_TRIAL_SPAWNER);
        Wave wave = new Wave();
        // The Zorua at level 25, two of them, are what the first test checks on each spawned
        // Pokémon; the reward below is what it later finds as one stack of three diamonds.
        wave.spawns.add(new SpawnEntry("zorua", 25, 2));
        ((PokemonTrialSpawnerBlockEntity) level().getBlockEntity(SPAWNER))
                .configure(List.of(wave), List.of(new RewardEntry("minecraft:diamond", 3, 3, 1.0)), false);
    }

    /**
     * The trial state is a property of the block state, so it is read from the block rather than
     * from the block entity.
     */
    private static TrialSpawnerState state() {
        return at(SPAWNER).getValue(PokemonTrialSpawnerBlock.TRIAL_SPAWNER_STATE);
    }

    private static <T extends net.minecraft.world.entity.Entity> List<T> near(Class<T> type) {
        // Inflating the one-block box by 4 on every side gives a 9×9×9 search cube centred on the
        // spawner, and the always-true filter keeps every entity of the class found there.
        return level().getEntitiesOfClass(type, new AABB(SPAWNER).inflate(4), e -> true);
    }

    /** A survival player beside it starts the trial: its first wave spawns. */
    private static List<PokemonEntity> start() {
        resetPlayerAt(SPAWNER.south(2), 0);
        // Twelve ticks are enough here for the player to be noticed and the first wave to appear,
        // so the list read afterwards holds that wave.
        game.tick(12);
        assertEquals(TrialSpawnerState.ACTIVE, state());
        return near(PokemonEntity.class);
    }

    @Test
    void clearedWavesDropTheRewardsThenTheSpawnerCoolsDown() {
        resetPlayerAt(SPAWNER.south(2), 0);
        game.player.setGameMode(GameType.CREATIVE);
        placeSpawner();
        game.tick(20);
        // The creative player stands beside the spawner for 20 ticks, yet the trial does not
        // start.
        assertEquals(TrialSpawnerState.INACTIVE, state()); // creative players don't count

        // The state turns ACTIVE only after start has reset the player, so the creative mode set
        // above does not outlast that reset.
        List<PokemonEntity> wave = start();
        assertEquals(2, wave.size());
        for (PokemonEntity pokemon : wave) {
            assertEquals("Zorua", pokemon.getPokemon().getSpecies().getName());
            assertEquals(25, pokemon.getPokemon().getLevel());
            // A million damage is far above a level 25 Zorua's health, so each hit kills it
            // outright.
            pokemon.hurt(game.player.damageSources().playerAttack(game.player), 1_000_000F);
        }
        game.tick(45);
        assertEquals(TrialSpawnerState.COOLDOWN, state());
        List<ItemEntity> rewards = near(ItemEntity.class);
        assertEquals(1, rewards.size());
        assertTrue(rewards.get(0).getItem().is(Items.DIAMOND));
        assertEquals(3, rewards.get(0).getItem().getCount());
        rewards.get(0).discard();

        // 20 * 60 * 30 is 36,000 ticks, thirty minutes at 20 ticks a second; checking 100 ticks
        // short of that proves the cooldown still holds with a survival player standing right
        // beside it.
        game.tick(20 * 60 * 30 - 100);
        assertEquals(TrialSpawnerState.COOLDOWN, state()); // the player beside it starts nothing yet
        assertTrue(near(PokemonEntity.class).isEmpty());
        // With the player 40 blocks away, the end of the cooldown shows up as WAITING_FOR_PLAYERS
        // instead of a new trial starting.
        resetPlayerAt(SPAWNER.south(40), 0);
        game.tick(100);
        assertEquals(TrialSpawnerState.WAITING_FOR_PLAYERS, state());
        set(SPAWNER, Blocks.AIR);
    }

    @Test
    void everyoneLeavingResetsTheTrial() {
        // The spawner is placed with the player far away, so nothing starts until start brings the
        // player close.
        resetPlayerAt(SPAWNER.south(40), 0);
        placeSpawner();
        List<PokemonEntity> wave = start();
        resetPlayerAt(SPAWNER.south(40), 0);
        // The list still holds references to the spawned entities, so isRemoved can be checked
        // after they have left the level; 11 ticks after everyone leaves, the trial is back to
        // INACTIVE and its Pokémon are gone.
        game.tick(11);
        assertEquals(TrialSpawnerState.INACTIVE, state());
        assertEquals(2, wave.size());
        wave.forEach(pokemon -> assertTrue(pokemon.isRemoved()));
        set(SPAWNER, Blocks.AIR);
    }
}
