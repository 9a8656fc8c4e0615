// Stand-in for Minecraft's net.minecraft.world.level.CommonLevelAccessor (with EntityGetter's queries): only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public interface CommonLevelAccessor extends LevelReader, LevelWriter {
    List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate);

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate);

    List<? extends Player> players();

    default List<Entity> getEntities(@Nullable Entity except, AABB box) {
        // Keeps spectators; Minecraft's two-argument form filters with
        // EntitySelector.NO_SPECTATORS.
        return getEntities(except, box, e -> true);
    }

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        // Spectators are included here too, unlike Minecraft's NO_SPECTATORS default.
        return getEntitiesOfClass(type, box, e -> true);
    }

    @Nullable
    default Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player player : players()) {
            double d = player.distanceToSqr(entity);
            if (!player.isSpectator() && d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }
}
