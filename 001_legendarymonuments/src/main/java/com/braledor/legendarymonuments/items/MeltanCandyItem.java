/*
 * Meltan Candy item that counts candies fed to a player's Meltan and, once the count reaches the
 * required total, asks its locked passive evolutions to try again. It can be applied in two ways.
 * Using it in the air on the server opens Cobblemon's Pokemon selection path, which checks
 * canUseOnPokemon and then calls applyToPokemon. Using it on a Pokemon entity calls
 * processInteraction. Both routes end in feedCandy. The stored count lives in MeltanCandyProgress,
 * which clamps and persists it, so this class only decides when feeding is allowed and which
 * message to show.
 */
package com.braledor.legendarymonuments.items;

import com.cobblemon.mod.common.api.interaction.PokemonEntityInteraction;
import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.battle.BagItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class MeltanCandyItem extends Item implements PokemonSelectingItem, PokemonEntityInteraction {

    private static final String TOOLTIP_KEY = "tooltip.legendarymonuments.meltan_candy";

    public MeltanCandyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        // Only the server-side player runs the selection flow; on the client the use is reported
        // as a success with the stack unchanged.
        if (user instanceof ServerPlayer player) {
            return PokemonSelectingItem.super.use(player, user.getItemInHand(hand), false);
        }
        return InteractionResultHolder.success(user.getItemInHand(hand));
    }

    @Override
    public BagItem getBagItem() {
        return null;
    }

    @Override
    public InteractionResultHolder<ItemStack> applyToPokemon(ServerPlayer player, ItemStack stack, Pokemon pokemon) {
        return feedCandy(player, stack, pokemon);
    }

    @Override
    public boolean canUseOnPokemon(ItemStack stack, Pokemon pokemon) {
        // Filters the selection list: the Pokemon must be player-owned, must be a Meltan and must
        // not already hold the full candy count.
        return pokemon.isPlayerOwned() && isMeltan(pokemon) && !MeltanCandyProgress.isReady(pokemon);
    }

    @Override
    public Set<PokemonEntityInteraction.Ownership> getAccepted() {
        // feedCandy has no owner check of its own, so this set is what limits direct feeding on an
        // entity to the Pokemon's owner.
        return Set.of(PokemonEntityInteraction.Ownership.OWNER);
    }

    @Override
    public boolean processInteraction(ServerPlayer player, PokemonEntity entity, ItemStack stack) {
        // Tells the interaction caller whether the action was consumed, which is true only after a
        // candy was counted.
        return feedCandy(player, stack, entity.getPokemon()).getResult().consumesAction();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable(TOOLTIP_KEY).withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    private InteractionResultHolder<ItemStack> feedCandy(ServerPlayer player, ItemStack stack, Pokemon pokemon) {
        // Checked again here because processInteraction reaches feedCandy without going through
        // canUseOnPokemon.
        if (!isMeltan(pokemon)) {
            return InteractionResultHolder.fail(stack);
        }
        if (MeltanCandyProgress.isReady(pokemon)) {
            player.displayClientMessage(
                    Component.literal("This Meltan is already ready to evolve.")
                            .withStyle(ChatFormatting.GRAY),
                    true
            );
            return InteractionResultHolder.fail(stack);
        }
        // The count is stored before the stack shrinks, and players with infinite materials keep
        // their candy. For example, a Meltan at 63 gets 1, addCandy returns 64 and the ready
        // branch runs; a Meltan at 10 gets 11 and the player sees "Meltan Candy: 11/64".
        int updated = MeltanCandyProgress.addCandy(pokemon, 1);
        if (!player.hasInfiniteMaterials()) {
            stack.consume(1, player);
        }
        if (updated >= MeltanCandyProgress.REQUIRED_CANDIES) {
            // This runs once, on the candy that reaches the target, because any later feed is
            // refused by the isReady check above.
            MeltanCandyProgress.refreshEvolutionAvailability(pokemon);
            player.displayClientMessage(
                    Component.literal("Meltan is ready to evolve!")
                            .withStyle(ChatFormatting.GOLD),
                    true
            );
        } else {
            player.displayClientMessage(
                    Component.literal("Meltan Candy: " + updated + "/" + MeltanCandyProgress.REQUIRED_CANDIES)
                            .withStyle(ChatFormatting.GRAY),
                    true
            );
        }
        return InteractionResultHolder.success(stack);
    }

    private boolean isMeltan(Pokemon pokemon) {
        // Compares only the path of the species identifier, so a species whose path is "meltan"
        // matches in any namespace.
        return "meltan".equals(pokemon.getSpecies().getResourceIdentifier().getPath());
    }
}
