package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.GameTestBase;
import com.braledor.legendarymonuments.effects.ModEffects;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Arrays;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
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
        player.getInventory().clearContent();
        player.getInventory().selected = 0;
        player.messages.clear();
        player.setGameMode(GameType.SURVIVAL);
        player.setShiftKeyDown(false);
        player.stopSleeping();
        player.removeEffect(ModEffects.LUCID_DREAMING_HOLDER);
        player.removeEffect(MobEffects.HUNGER);
        player.removeEffect(MobEffects.WITHER);
    }

    static void standAt(BlockPos pos) {
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
    }

    static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    /** Right-click with the stack in the main hand: the item on the block first, the bare block if the item passes. */
    static InteractionResult use(BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        BlockState state = level.getBlockState(pos);
        ItemInteractionResult result = state.useItemOn(held, level, player, InteractionHand.MAIN_HAND, hit(pos));
        return result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION ? state.useWithoutItem(level, player, hit(pos)) : result.result();
    }

    static String chat() {
        return String.join("\n", player.messages.stream().map(Component::getString).toList());
    }

    static int count(Item item) {
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(item)) n += player.getInventory().getItem(i).getCount();
        }
        return n;
    }

    static List<PokemonEntity> pokemonNear(BlockPos pos, String species) {
        return level.getEntitiesOfClass(PokemonEntity.class, new AABB(pos).inflate(6),
                e -> e.getPokemon().getSpecies().getName().equalsIgnoreCase(species));
    }

    /** The one Pokémon of that species spawned near pos, at that level, with at least three perfect IVs. */
    static void assertSpawned(BlockPos pos, String species, int lvl) {
        List<PokemonEntity> found = pokemonNear(pos, species);
        assertEquals(1, found.size(), species + " near " + pos);
        Pokemon pokemon = found.get(0).getPokemon();
        assertEquals(lvl, pokemon.getLevel());
        assertTrue(Arrays.stream(Stats.values()).filter(s -> pokemon.getIvs().get(s) == IVs.MAX_VALUE).count() >= 3);
    }
}
