package com.braledor.legendarymonuments.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_3222;
import net.minecraft.class_4558;
import net.minecraft.class_5258;

/**
 * This is a trigger with no extra conditions. Any advancement criterion that listens to it
 * completes as soon as it fires for a player.
 */
public class SimpleTrigger extends class_4558<SimpleTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> method_54937() {
        return TriggerInstance.CODEC;
    }

    /**
     * The predicate accepts every instance, so each listening criterion for this player is
     * satisfied.
     */
    public void trigger(class_3222 player) {
        this.method_22510(player, conditions -> true);
    }

    /**
     * The player condition is optional, and create() leaves it empty.
     */
    public record TriggerInstance(Optional<class_5258> player) implements class_4558.class_8788 {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                class_5258.field_47234.optionalFieldOf("player").forGetter(TriggerInstance::comp_2029)
            ).apply(instance, TriggerInstance::new)
        );

        public static TriggerInstance create() {
            return new TriggerInstance(Optional.empty());
        }

        public Optional<class_5258> comp_2029() {
            return player;
        }
    }
}
