/*
 * Lets a player feed candy to their own Meltan, either by picking it from a selection menu or by
 * using the item on the Pokémon entity, and counts the candies toward a 64-candy goal stored
 * through MeltanCandyProgress. Both routes end in feedCandy, which rejects non-Meltan and
 * already-ready Pokémon, adds one candy, takes one item outside creative mode, and shows the new
 * count or a ready message on the action bar. At 64 it asks MeltanCandyProgress to refresh
 * evolution availability.
 */
package com.braledor.legendarymonuments.items;

import com.cobblemon.mod.common.api.interaction.PokemonEntityInteraction;
import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.battle.BagItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class MeltanCandyItem extends class_1792 implements PokemonSelectingItem, PokemonEntityInteraction {
    private static final String TOOLTIP_KEY = "tooltip.legendarymonuments.meltan_candy";

    public MeltanCandyItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Only a server player opens the Pokémon selection; on the client the stack is returned
        // unchanged with a success result.
        if (player instanceof class_3222 serverPlayer) {
            return PokemonSelectingItem.super.use(serverPlayer, player.method_5998(hand), false);
        }
        return class_1271.method_22427(player.method_5998(hand));
    }

    @Override
    public BagItem getBagItem() {
        return null;
    }

    @Override
    public class_1271<class_1799> applyToPokemon(class_3222 serverPlayer, class_1799 itemStack, Pokemon pokemon) {
        return feedCandy(serverPlayer, itemStack, pokemon);
    }

    @Override
    public boolean canUseOnPokemon(class_1799 itemStack, Pokemon pokemon) {
        // The selection list uses this gate: the Pokémon must be owned, be a Meltan and be below
        // the goal.
        return pokemon.isPlayerOwned() && isMeltan(pokemon) && !MeltanCandyProgress.isReady(pokemon);
    }

    @Override
    public Set<PokemonEntityInteraction.Ownership> getAccepted() {
        // Only the owner may use the item on the entity.
        return Set.of(PokemonEntityInteraction.Ownership.OWNER);
    }

    @Override
    public boolean processInteraction(class_3222 player, PokemonEntity targetEntity, class_1799 itemStack) {
        // True when feedCandy's result is accepted, e.g. success after a candy is added; a fail
        // result gives false.
        return feedCandy(player, itemStack, targetEntity.getPokemon()).method_5467().method_23665();
    }

    @Override
    public void method_7851(class_1799 itemstack, class_1792.class_9635 context,
                                List<class_2561> list, class_1836 flag) {
        list.add(class_2561.method_43471(TOOLTIP_KEY).method_27692(class_124.field_1080));
        super.method_7851(itemstack, context, list, flag);
    }

    private class_1271<class_1799> feedCandy(class_3222 player, class_1799 stack, Pokemon pokemon) {
        if (!isMeltan(pokemon)) {
            return class_1271.method_22431(stack);
        }

        if (MeltanCandyProgress.isReady(pokemon)) {
            player.method_7353(class_2561.method_43470("This Meltan is already ready to evolve.")
                    .method_27692(class_124.field_1080), true);
            return class_1271.method_22431(stack);
        }

        // addCandy returns the new total, e.g. 63 stored plus 1 gives 64, which takes the ready
        // branch below.
        int updated = MeltanCandyProgress.addCandy(pokemon, 1);
        if (!player.method_56992()) {
            stack.method_57008(1, player);
        }

        // This 64 matches the goal shown in the progress message.
        if (updated >= 64) {
            MeltanCandyProgress.refreshEvolutionAvailability(pokemon);
            player.method_7353(class_2561.method_43470("Meltan is ready to evolve!")
                    .method_27692(class_124.field_1065), true);
        } else {
            player.method_7353(class_2561.method_43470("Meltan Candy: " + updated + "/64")
                    .method_27692(class_124.field_1080), true);
        }

        return class_1271.method_22427(stack);
    }

    private boolean isMeltan(Pokemon pokemon) {
        class_2960 identifier = pokemon.getSpecies().getResourceIdentifier();
        // Only the identifier path is compared, so the namespace is ignored.
        return "meltan".equals(identifier.method_12832());
    }
}
