package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.GameTestBase;
import com.braledor.legendarymonuments.effects.ModEffects;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;

/** A clean survival player in the overworld, and its right-click on a block as the server runs it. */
abstract class PlayerClickTestBase extends GameTestBase {
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeEach
    void resetPlayer() {
        level = game.server.overworld();
        player = game.player;
        if (player.level() != level) player.teleportTo(level, 0.5, 64, 0.5, 0, 0);
        resetSharedPlayer();
        player.stopSleeping();
        player.removeEffect(ModEffects.LUCID_DREAMING_HOLDER);
        player.removeEffect(MobEffects.HUNGER);
        player.removeEffect(MobEffects.WITHER);
    }

    static void standAt(BlockPos pos) {
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
    }

    /** Right-click with the stack in the main hand: the item on the block first, the bare block if the item passes. */
    static InteractionResult use(BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return rightClickBlock(pos, held);
    }

    static List<PokemonEntity> pokemonNear(BlockPos pos, String species) {
        return pokemonNear(pos, 6, species);
    }

    /** The one Pokémon of that species spawned near pos, at that level, with at least three perfect IVs. */
    static void assertSpawned(BlockPos pos, String species, int lvl) {
        assertSpawned(pokemonNear(pos, species), lvl, species + " near " + pos);
    }
}
