/*
 * Decides whether using a summoning item removes one item from the stack or only advances a
 * per-stack use count kept in the SUMMON_USES data component. consume gets the allowed uses from
 * configuredMaximum, which reads the summoning config per item, urns by Pokémon name and Galarian
 * flag, and otherwise uses the item's max damage.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.component.ModDataComponentTypes;
import com.braledor.legendarymonuments.config.GameplayConfig;

import net.minecraft.world.item.ItemStack;

/** Shared consumption rule for every consumable Pokémon-summoning item. */
public final class SummonUseHelper {
    private SummonUseHelper() {}

    public static void consume(ItemStack stack) {
        if (stack.isEmpty()) return;
        int maximum = configuredMaximum(stack);
        // A maximum of 1 or less, including zero or negative config values, removes the item on
        // every use and never stores a count.
        if (maximum <= 1) {
            stack.shrink(1);
            return;
        }
        // With a maximum of 3, the first two uses store 1 and 2 and the third reaches 3, which
        // shrinks the stack.
        int next = stack.getOrDefault(ModDataComponentTypes.SUMMON_USES, 0) + 1;
        if (next >= maximum) {
            stack.shrink(1);
            // Clearing the count lets the next item in the stack start again from zero.
            if (!stack.isEmpty()) stack.remove(ModDataComponentTypes.SUMMON_USES);
        } else {
            stack.set(ModDataComponentTypes.SUMMON_USES, next);
        }
    }

    private static int configuredMaximum(ItemStack stack) {
        var c = GameplayConfig.get().summoning;
        if (stack.is(ModItems.NEWMOON_WHISTLE)) return c.newmoonWhistleMaxUse;
        if (stack.is(ModItems.FULLMOON_WHISTLE)) return c.fullmoonWhistleMaxUse;
        if (stack.is(ModItems.CURRY_OF_JUSTICE)) return c.justiceCurryMaxUse;
        if (stack.is(ModItems.AZURE_FLUTE)) return c.azureFluteMaxUse;
        if (stack.is(ModItems.PROOF_OF_CONQUEST_M)) return c.mespritProofMaxUse;
        if (stack.is(ModItems.PROOF_OF_CONQUEST_U)) return c.uxieProofMaxUse;
        if (stack.is(ModItems.PROOF_OF_CONQUEST_A)) return c.azelfProofMaxUse;
        if (stack.is(ModItems.LOVE_LETTER)) return c.loveLetterMaxUse;
        // Any urn name other than articuno or zapdos takes the Moltres values.
        if (stack.getItem() instanceof UrnItem urn) return switch (urn.getPokemonName().toLowerCase()) {
            case "articuno" -> urn.isGalarian() ? c.galarArticunoUrnMaxUse : c.articunoUrnMaxUse;
            case "zapdos" -> urn.isGalarian() ? c.galarZapdosUrnMaxUse : c.zapdosUrnMaxUse;
            default -> urn.isGalarian() ? c.galarMoltresUrnMaxUse : c.moltresUrnMaxUse;
        };
        // Other items fall back to their max damage as the use count (at least one use).
        return Math.max(1, stack.getMaxDamage());
    }
}
