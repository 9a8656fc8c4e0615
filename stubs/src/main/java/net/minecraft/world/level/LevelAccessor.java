// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkSource;
import org.jetbrains.annotations.Nullable;

public interface LevelAccessor extends CommonLevelAccessor {
    @Nullable
    MinecraftServer getServer();

    RandomSource getRandom();

    boolean isClientSide();

    long getDayTime();

    ChunkSource getChunkSource();

    void scheduleTick(BlockPos pos, Block block, int delay);

    default int getMoonPhase() {
        return (int) (getDayTime() / 24000L % 8L + 8L) % 8;
    }

    /**
     * Empty stub; Minecraft plays the sound here.
     */
    default void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /**
     * Empty stub; Minecraft shows the particle.
     */
    default void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /**
     * Empty stub; Minecraft sends the event.
     */
    default void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    default void levelEvent(int type, BlockPos pos, int data) {
        levelEvent(null, type, pos, data);
    }
}
