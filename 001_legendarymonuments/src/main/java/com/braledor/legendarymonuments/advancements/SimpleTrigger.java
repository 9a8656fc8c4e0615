/*
 * Defines an advancement criterion that fires with no extra conditions. trigger(player) hands the
 * inherited SimpleCriterionTrigger logic a test that always passes, and TriggerInstance holds only
 * the optional player predicate, which CODEC reads and writes under the "player" key.
 */
package com.braledor.legendarymonuments.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public class SimpleTrigger extends SimpleCriterionTrigger<SimpleTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player) {
        // Every listening instance passes this test, so only the optional player predicate handled
        // by the base class can reject a match.
        this.trigger(player, conditions -> true);
    }

    public record TriggerInstance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                ContextAwarePredicate.CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player)
            ).apply(instance, TriggerInstance::new)
        );

        /**
         * An empty predicate places no limit on which player can match.
         */
        public static TriggerInstance create() {
            return new TriggerInstance(Optional.empty());
        }

        public Optional<ContextAwarePredicate> player() {
            return player;
        }
    }
}
