/*
 * Provides a single tool tier, TITAN, as an enum constant whose durability, mining speed, damage
 * bonus, drop-restriction tag, enchantability and repair ingredient are fixed when the enum class
 * initializes. The constructor stores each argument in a final field, and every Tier getter
 * returns its field unchanged, so values never vary between calls.
 */
package com.braledor.legendarymonuments.items.titanhammer;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public enum TitanHammerMaterial implements Tier {
    /**
     * TitanHammer.createAttributes does not read the 8.0 bonus. The 6.0 speed is used by
     * getDestroySpeed only for blocks in the tag checked there.
     */
    TITAN(
            1500, // Durability
            6.0f, // Mining speed
            8.0f, // Attack damage bonus
            BlockTags.INCORRECT_FOR_NETHERITE_TOOL, // Blocks that drop nothing with this tool
            15, // Enchantability
            Ingredient.of(new ItemLike[]{Items.NETHERITE_INGOT}) // Repair ingredient
    );

    /**
     * Each field is final and assigned once per constant by the constructor below.
     */
    private final int uses;
    private final float speed;
    private final float attackDamageBonus;
    private final TagKey<Block> incorrectBlocksForDrops;
    private final int enchantmentValue;
    private final Ingredient repairItems;

    /**
     * Runs once for each constant during enum initialization; no argument is validated, so values
     * pass through exactly as written.
     */
    TitanHammerMaterial(int uses, float speed, float attackDamageBonus, TagKey<Block> incorrectBlocksForDrops, int enchantmentValue, Ingredient repairItems) {
        this.uses = uses;
        this.speed = speed;
        this.attackDamageBonus = attackDamageBonus;
        this.incorrectBlocksForDrops = incorrectBlocksForDrops;
        this.enchantmentValue = enchantmentValue;
        this.repairItems = repairItems;
    }

    @Override
    public int getUses() {
        return this.uses;
    }

    @Override
    public float getSpeed() {
        return this.speed;
    }

    @Override
    public float getAttackDamageBonus() {
        return this.attackDamageBonus;
    }

    /**
     * For TITAN this is the netherite tag, meaning blocks in that tag drop nothing when mined with
     * this tier.
     */
    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        return this.incorrectBlocksForDrops;
    }

    @Override
    public int getEnchantmentValue() {
        return this.enchantmentValue;
    }

    /**
     * The Ingredient is created once at enum initialization, and this same object is returned on
     * every call.
     */
    @Override
    public Ingredient getRepairIngredient() {
        return this.repairItems;
    }
}
