/*
 * Spawns the distortion dimension's client-side particles and sounds around the player. Each
 * qualifying call to tick bumps a shared counter, and multiples of that counter set how often each
 * effect fires. The counter drops to zero whenever the level or player is missing, the player is
 * in another dimension or the game is paused, so every cadence restarts on return.
 */
package com.braledor.legendarymonuments.client.dimension;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.world.dimension.DistortionWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public final class DistortionWorldAmbience {
    /**
     * Counts qualifying calls; it is incremented before the modulo checks below read it.
     */
    private static int ticks;

    private DistortionWorldAmbience() {}

    public static void tick(Minecraft client) {
        if (client.level == null || client.player == null
                || !client.level.dimension().equals(DistortionWorld.DISTORTION_WORLD_KEY)
                || client.isPaused()) {
            ticks = 0;
            return;
        }
        ticks++;
        RandomSource random = client.level.random;
        double x = client.player.getX();
        double y = client.player.getY();
        double z = client.player.getZ();
        // Every second call, a reverse-portal particle appears in a box 28 wide and deep around
        // the player, from 5 below to 7 above, drifting up at 0.015 to 0.04.
        if ((ticks & 1) == 0) {
            client.level.addParticle(ParticleTypes.REVERSE_PORTAL,
                    x + random.nextDouble() * 28.0 - 14.0,
                    y + random.nextDouble() * 12.0 - 5.0,
                    z + random.nextDouble() * 28.0 - 14.0,
                    0.0, 0.015 + random.nextDouble() * 0.025, 0.0);
        }
        if (ticks % 8 == 0) {
            client.level.addParticle(ParticleTypes.PORTAL,
                    x + random.nextDouble() * 18.0 - 9.0,
                    y + random.nextDouble() * 8.0 - 3.0,
                    z + random.nextDouble() * 18.0 - 9.0,
                    0.0, 0.01, 0.0);
        }
        // Once every 20 calls, up to 18 random offsets within ±12 horizontally and ±8 vertically
        // are probed. Only the first crystal hit glows, with a 12% chance of a chime, so each pass
        // makes at most one glow.
        if (ticks % 20 == 0) {
            // Sample a few random nearby positions and let the first crystal found glow
            BlockPos origin = client.player.blockPosition();
            for (int i = 0; i < 18; i++) {
                BlockPos pos = origin.offset(random.nextInt(25) - 12, random.nextInt(17) - 8, random.nextInt(25) - 12);
                if (client.level.getBlockState(pos).is(ModBlocks.DISTORTION_CRYSTAL) || client.level.getBlockState(pos).is(ModBlocks.DISTORTION_CRYSTAL_BLOCK)) {
                    client.level.addParticle(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5,
                            0.0, 0.025, 0.0);
                    if (random.nextFloat() < 0.12F) {
                        client.level.playLocalSound(pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.AMBIENT, 0.28F, 0.65F + random.nextFloat() * 0.5F, false);
                    }
                    break;
                }
            }
        }
        // Every 240th call rolls a 35% chance of a quiet portal hum at the player, pitched between
        // 0.55 and 0.8.
        if (ticks % 240 == 0 && random.nextFloat() < 0.35F) {
            client.level.playLocalSound(client.player.blockPosition(), SoundEvents.PORTAL_AMBIENT,
                    SoundSource.AMBIENT, 0.16F, 0.55F + random.nextFloat() * 0.25F, false);
        }
    }
}
