package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.GameTestBase;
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The player's right-click on a block and what it left behind, for the block jobs' tests. */
public abstract class BlockUseTestBase extends GameTestBase {
    protected static ServerLevel level() {
        return game.server.overworld();
    }

    /** The shared player, reset: survival, empty inventory and chat, standing at pos. */
    protected static void resetPlayerAt(BlockPos pos) {
        game.player.setGameMode(GameType.SURVIVAL);
        game.player.getInventory().clearContent();
        game.player.getInventory().selected = 0;
        game.player.messages.clear();
        game.player.teleportTo(level(), pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
    }

    /** The block's default state at pos, with a fresh block entity. */
    protected static BlockPos place(Block block, BlockPos pos) {
        level().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return pos;
    }

    /** The first stack of the item the player carries, or EMPTY. */
    protected static ItemStack find(Item item) {
        Inventory inventory = game.player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).is(item)) return inventory.getItem(slot);
        }
        return ItemStack.EMPTY;
    }

    /** How many of the item the player carries. */
    protected static int count(Item item) {
        Inventory inventory = game.player.getInventory();
        int n = 0;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).is(item)) n += inventory.getItem(slot).getCount();
        }
        return n;
    }

    protected static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    /** Selects the first empty hotbar slot and puts the stack in it, as a player takes an item in hand. */
    protected static ItemStack hold(ItemStack stack) {
        Inventory inventory = game.player.getInventory();
        for (int slot = 0; slot < 9; slot++) {
            if (inventory.getItem(slot).isEmpty()) {
                inventory.selected = slot;
                break;
            }
        }
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Holds the stack in the main hand and right-clicks the block, as the host does: useItemOn, then useWithoutItem if passed on. */
    protected static InteractionResult rightClick(BlockPos pos, ItemStack stack) {
        hold(stack);
        BlockState state = level().getBlockState(pos);
        ItemInteractionResult result = state.useItemOn(stack, level(), game.player, InteractionHand.MAIN_HAND, hit(pos));
        return result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                ? state.useWithoutItem(level(), game.player, hit(pos)) : result.result();
    }

    /** The Pokémon within r blocks of pos. */
    protected static List<PokemonEntity> pokemonNear(BlockPos pos, double r) {
        return level().getEntitiesOfClass(PokemonEntity.class, new AABB(pos).inflate(r), e -> true);
    }

    /** The one Pokémon spawned within r blocks of pos, checked for species and level (and at least three perfect IVs). */
    protected static PokemonEntity spawned(BlockPos pos, double r, String species, int lvl) {
        List<PokemonEntity> found = pokemonNear(pos, r);
        assertEquals(1, found.size(), "Pokémon near " + pos);
        Pokemon pokemon = found.get(0).getPokemon();
        assertEquals(species, pokemon.getSpecies().getName());
        assertEquals(lvl, pokemon.getLevel());
        assertTrue(Arrays.stream(Stats.values()).filter(s -> pokemon.getIvs().get(s) == IVs.MAX_VALUE).count() >= 3);
        return found.get(0);
    }

    protected static String chat() {
        return String.join("\n", game.player.messages.stream().map(Component::getString).toList());
    }
}
