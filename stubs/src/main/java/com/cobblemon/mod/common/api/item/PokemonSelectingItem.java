// Stand-in for Cobblemon's com.cobblemon.mod.common.api.item.PokemonSelectingItem: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.item;

import com.cobblemon.mod.common.item.battle.BagItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;

/** An item used on a Pokémon the player picks from their party. */
public interface PokemonSelectingItem {
    BagItem getBagItem();

    InteractionResultHolder<ItemStack> applyToPokemon(ServerPlayer player, ItemStack stack, Pokemon pokemon);

    boolean canUseOnPokemon(ItemStack stack, Pokemon pokemon);

    /**
     * Cobblemon opens a party selection screen here; the stand-in has no screen and picks the first
     * party Pokémon the item can be used on.
     */
    default InteractionResultHolder<ItemStack> use(ServerPlayer player, ItemStack stack, boolean inBattle) {
        for (Pokemon pokemon : PlayerExtensionsKt.party(player)) {
            if (canUseOnPokemon(stack, pokemon)) return applyToPokemon(player, stack, pokemon);
        }
        return InteractionResultHolder.fail(stack);
    }
}
