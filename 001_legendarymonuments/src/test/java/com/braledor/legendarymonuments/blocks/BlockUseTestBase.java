package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.braledor.legendarymonuments.GameTestBase;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** The player's right-click on a block and what it left behind, for the block tests. */
public abstract class BlockUseTestBase extends GameTestBase {
    protected static ServerLevel level() {
        return game.server.overworld();
    }

    /** The shared player, reset: survival, empty inventory and chat, standing at pos. */
    protected static void resetPlayerAt(BlockPos pos) {
        resetSharedPlayer();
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
        return rightClickBlock(pos, stack);
    }

    /** The Pokémon within r blocks of pos. */
    protected static List<PokemonEntity> pokemonNear(BlockPos pos, double r) {
        return level().getEntitiesOfClass(PokemonEntity.class, new AABB(pos).inflate(r), e -> true);
    }

    /** The one Pokémon spawned within r blocks of pos, checked for species and level (and at least three perfect IVs). */
    protected static PokemonEntity spawned(BlockPos pos, double r, String species, int lvl) {
        PokemonEntity found = assertSpawned(pokemonNear(pos, r), lvl, "Pokémon near " + pos);
        assertEquals(species, found.getPokemon().getSpecies().getName());
        return found;
    }
}
