/*
 * Defines a zombie variant that uses the standard zombie attributes, never burns in daylight and
 * can never become a baby.
 */
package com.braledor.legendarymonuments.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public class GruntEntity extends Zombie {

    public GruntEntity(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes();
    }

    @Override
    protected boolean isSunSensitive() {
        return false;
    }

    @Override
    public boolean isBaby() {
        return false;
    }

    /**
     * Every request, true included, is forwarded as false, so spawn logic that tries to make a
     * baby still gets an adult, consistent with isBaby.
     */
    @Override
    public void setBaby(boolean baby) {
        super.setBaby(false);
    }
}
