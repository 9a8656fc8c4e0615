package com.braledor.legendarymonuments.items.titanhammer;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/**
 * Holds one fixed material instance. TitanHammer reads the mining speed and the repair ingredient
 * through whatever material it is constructed with.
 */
public class ModToolMaterials {
    /**
     * These values only matter when a hammer is built with this instance. TitanHammer.getDestroySpeed
     * returns getSpeed unchanged for tagged blocks, so 7.0 is the speed seen there.
     */
    public static final Tier CUSTOM_MATERIAL = new Tier() {
        @Override
        public int getUses() {
            return 1500; // Durability
        }

        @Override
        public float getSpeed() {
            return 7.0f; // Base mining speed
        }

        @Override
        public float getAttackDamageBonus() {
            return 3.0f; // Material attack damage bonus
        }

        @Override
        public TagKey<Block> getIncorrectBlocksForDrops() {
            return BlockTags.INCORRECT_FOR_IRON_TOOL;
        }

        @Override
        public int getEnchantmentValue() {
            return 15;
        }

        @Override
        public Ingredient getRepairIngredient() {
            return Ingredient.of(new ItemLike[]{Items.IRON_INGOT}); // Repair with iron ingot
        }
    };
}
