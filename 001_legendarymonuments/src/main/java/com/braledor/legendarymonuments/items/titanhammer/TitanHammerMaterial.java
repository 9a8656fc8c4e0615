package com.braledor.legendarymonuments.items.titanhammer;

import net.minecraft.class_1802;
import net.minecraft.class_1832;
import net.minecraft.class_1856;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_3481;
import net.minecraft.class_6862;

/**
 * Enum-backed material with one constant. Each getter returns its constructor argument unchanged.
 */
public enum TitanHammerMaterial implements class_1832 {
    /**
     * TitanHammer.createAttributes does not read the 8.0 bonus. The 6.0 speed is used by
     * method_58404 only for blocks in the tag checked there.
     */
    TITAN(
            1500, // Durability
            6.0f, // Mining speed
            8.0f, // Attack damage bonus
            class_3481.field_49925, // Blocks that drop nothing with this tool
            15, // Enchantability
            class_1856.method_8091(new class_1935[]{class_1802.field_22020}) // Repair ingredient
    );

    private final int uses;
    private final float speed;
    private final float attackDamageBonus;
    private final class_6862<class_2248> incorrectBlocksForDrops;
    private final int enchantmentValue;
    private final class_1856 repairItems;

    TitanHammerMaterial(int uses, float speed, float attackDamageBonus, class_6862<class_2248> incorrectBlocksForDrops, int enchantmentValue, class_1856 repairItems) {
        this.uses = uses;
        this.speed = speed;
        this.attackDamageBonus = attackDamageBonus;
        this.incorrectBlocksForDrops = incorrectBlocksForDrops;
        this.enchantmentValue = enchantmentValue;
        this.repairItems = repairItems;
    }

    @Override
    public int method_8025() {
        return this.uses;
    }

    @Override
    public float method_8027() {
        return this.speed;
    }

    @Override
    public float method_8028() {
        return this.attackDamageBonus;
    }

    @Override
    public class_6862<class_2248> method_58419() {
        return this.incorrectBlocksForDrops;
    }

    @Override
    public int method_8026() {
        return this.enchantmentValue;
    }

    @Override
    public class_1856 method_8023() {
        return this.repairItems;
    }
}
