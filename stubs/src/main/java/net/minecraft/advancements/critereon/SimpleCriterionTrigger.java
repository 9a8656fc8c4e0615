// Stand-in for Minecraft's net.minecraft.advancements.critereon.SimpleCriterionTrigger: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/** No advancements are loaded, so a trigger records which players fired it, in order. */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final List<UUID> triggered = new ArrayList<>();

    protected void trigger(ServerPlayer player, Predicate<T> test) {
        triggered.add(player.getUUID());
    }

    /** How many times the player fired this trigger. */
    public int timesTriggered(UUID player) {
        return Collections.frequency(triggered, player);
    }

    public interface SimpleInstance {
        Optional<ContextAwarePredicate> player();
    }
}
