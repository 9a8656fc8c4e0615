/*
 * Each public method plays one burst of sounds, visual-only lightning and particles around a block
 * position in a ServerLevel. Particles are produced in one of two ways. Some go through the
 * vanilla particle command, run by cmd with a command source from source that is centered on the
 * block. Others are sent directly with sendParticles. Many effects queue a second wave, or
 * staggered rings, through later, which waits on a timer thread and then hands the work back to
 * the server thread, so every method returns at once while world changes still happen on the
 * server thread. The class keeps no state, and the immediate steps touch the world directly, so
 * callers need only a ServerLevel and a BlockPos and should call from the server thread.
 */
package com.braledor.legendarymonuments.util;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static methods and no fields, so effects can be fired from any server-side code
 * without an instance, and several effects may overlap at the same position without affecting each
 * other.
 */
public class LegendaryEffects {

    /**
     * Builds the command source that every cmd call in an effect uses. It starts from the server's
     * own source and moves to the block's center (x+0.5, y+0.5, z+0.5), so ~ coordinates in
     * particle commands resolve there. It binds to the given level so particles appear in that
     * dimension, and it suppresses command feedback messages. For a block at (10, 64, -3), "~ ~1
     * ~" resolves to (10.5, 65.5, -2.5).
     */
    private static CommandSourceStack source(ServerLevel world, BlockPos pos) {
        return world.getServer().createCommandSourceStack()
                .withPosition(pos.getCenter())
                .withLevel(world)
                .withSuppressedOutput();
    }

    /**
     * Runs one command string, with no leading slash, through the server's dispatcher as the given
     * source. The particle commands here follow the vanilla form: name, position, delta box,
     * speed, count, then force, where force makes clients display the particles at long range and
     * despite reduced particle settings.
     */
    private static void cmd(ServerLevel world, CommandSourceStack source, String command) {
        world.getServer().getCommands().performPrefixedCommand(source, command);
    }

    /**
     * Queues task on the server thread once delayMs milliseconds have passed, without blocking the
     * calling thread.
     */
    private static void later(ServerLevel world, long delayMs, Runnable task) {
        // The server reference is read here, on the calling thread, and captured by the timer
        // lambda.
        var server = world.getServer();
        // delayedExecutor waits on a background timer without blocking anyone, then server.tell
        // queues a TickTask stamped with the tick count read when the timer fires, so the task
        // itself runs on the server thread when it drains its queue. Delays are wall-clock
        // milliseconds, not ticks, so on a lagging server the task lands later than nominal. A
        // later call made inside a later task starts its own delay from that moment, which is how
        // the nested waves in several effects add up.
        CompletableFuture.delayedExecutor(delayMs, TimeUnit.MILLISECONDS)
                .execute(() -> server.tell(new TickTask(server.getTickCount(), task)));
    }


    /**
     * Spawns count visual-only bolts scattered over a square of side spread, centered on the
     * block's minimum corner rather than its center, all at the block's own y. Each offset is
     * (random − 0.5) × spread, so spread 5.0 puts every bolt within 2.5 blocks on x and on z; a
     * count of zero spawns nothing.
     */
    private static void spawnLightning(ServerLevel world, BlockPos pos, int count, double spread) {
        var random = world.getRandom();
        for (int i = 0; i < count; i++) {
            double ox = (random.nextDouble() - 0.5) * spread;
            double oz = (random.nextDouble() - 0.5) * spread;
            LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, world);
            bolt.moveTo(pos.getX() + ox, pos.getY(), pos.getZ() + oz);
            // Visual-only bolts show the strike without setting fires or damaging entities.
            bolt.setVisualOnly(true);
            // Each bolt is a separate new entity added immediately, so this part of every effect
            // must run on the server thread.
            world.addFreshEntity(bolt);
        }
    }


    /** Lugia: azul/cinza místico, âncora de mar */
    public static void spawnLugiaEffect(ServerLevel world, BlockPos pos) {
        // src is built once and also captured by the delayed lambda, so both waves resolve ~
        // against the same block center.
        var src = source(world, pos);

        // A null player means no listener is excluded, so every nearby player hears it; pitch 0.5
        // plays it lower. Sounds throughout the class are placed at the block's corner
        // coordinates, not its center.
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.DOLPHIN_AMBIENT_WATER, SoundSource.AMBIENT, 1.0F, 0.5F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.PHANTOM_FLAP, SoundSource.AMBIENT, 1.0F, 0.8F);

        // Two bolts within 2.5 blocks of the corner, spawned before any particle command runs.
        spawnLightning(world, pos, 2, 5.0);

        // The first wave fires immediately: five commands, each centered one block above the block
        // center (1.5 above the base), most with a 3-block delta box and counts from 5 to 200.
        cmd(world, src, "particle minecraft:bubble_column_up ~ ~1 ~ 3 3 3 0.1 200 force");
        cmd(world, src, "particle minecraft:splash ~ ~1 ~ 3 3 3 0.5 200 force");
        cmd(world, src, "particle minecraft:cloud ~ ~1 ~ 3 3 3 0.2 100 force");
        cmd(world, src, "particle minecraft:end_rod ~ ~1 ~ 2 2 2 0.1 80 force");
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 1 1 1 0.1 5 force");

        // The second wave is queued to run on the server thread about 400 ms later, without
        // blocking the caller.
        later(world, 400, () -> {
                // Runs on the server thread roughly 400 ms after the call, using the pos and src
                // captured from the outer call.
                cmd(world, src, "particle minecraft:dolphin ~ ~1 ~ 3 3 3 0.5 150 force");
                cmd(world, src, "particle minecraft:cloud ~ ~1 ~ 4 3 4 0.1 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.PHANTOM_AMBIENT, SoundSource.AMBIENT, 0.8F, 0.6F);
        });
    }


    /** Efeito lendário: trovão, fogos de artifício e explosão de raios */
    public static void spawnLegendaryEffect(ServerLevel world, BlockPos pos) {
        // Same two-wave layout as the other command-based effects: sounds, five bolts, an
        // immediate particle wave, then a delayed one.
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.AMBIENT, 1.0F, 0.8F);
        // GENERIC_EXPLODE is a registry holder here, so value() unwraps the sound event before it
        // is passed to playSound.
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.AMBIENT, 0.7F, 1.2F);

        spawnLightning(world, pos, 5, 5.0);

        cmd(world, src, "particle minecraft:firework ~ ~1 ~ 3 3 3 0.1 100 force");
        cmd(world, src, "particle minecraft:end_rod ~ ~1 ~ 2 2 2 0.1 50 force");
        cmd(world, src, "particle minecraft:explosion ~ ~1 ~ 2 2 2 0.1 10 force");
        cmd(world, src, "particle minecraft:large_smoke ~ ~1 ~ 2 2 2 0.05 50 force");

        // The 500 ms delay is the longest first delay of any two-wave effect in the class; the
        // others use 300 or 400 ms.
        later(world, 500, () -> {
                cmd(world, src, "particle minecraft:soul_fire_flame ~ ~1 ~ 2 2 2 0.05 100 force");
                cmd(world, src, "particle minecraft:flash ~ ~1 ~ 1 1 1 0.1 5 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, SoundSource.AMBIENT, 1.0F, 0.7F);
        });
    }


    /** Eleki: poder dos raios — explosões elétricas intensas */
    public static void spawnElekiEffect(ServerLevel world, BlockPos pos) {
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.AMBIENT, 1.0F, 1.2F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.AMBIENT, 0.8F, 1.3F);

        // Eight bolts within 2.5 blocks of the corner, tied with two other effects for the most
        // bolts.
        spawnLightning(world, pos, 8, 5.0);

        // A speed of 1.0 is the highest speed among this method's commands, so these sparks fly
        // outward furthest.
        cmd(world, src, "particle minecraft:electric_spark ~ ~1 ~ 3 3 3 1.0 200 force");
        cmd(world, src, "particle minecraft:end_rod ~ ~1 ~ 2 2 2 0.2 100 force");
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 2 2 2 0.1 15 force");
        cmd(world, src, "particle minecraft:explosion ~ ~1 ~ 2 2 2 0.1 10 force");

        // The follow-up comes after only 300 ms and repeats the thunder at a higher pitch (1.5).
        later(world, 300, () -> {
                cmd(world, src, "particle minecraft:electric_spark ~ ~1 ~ 3 3 3 0.5 150 force");
                cmd(world, src, "particle minecraft:flash ~ ~1 ~ 1 1 1 0.1 5 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.AMBIENT, 0.7F, 1.5F);
        });
    }


    /** Regice: explosão de gelo — estilhaços glaciais e som de vidro quebrando */
    public static void spawnRegiceEffect(ServerLevel world, BlockPos pos) {
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.GLASS_BREAK, SoundSource.AMBIENT, 1.0F, 0.6F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.AMBIENT, 1.0F, 0.5F);

        spawnLightning(world, pos, 2, 5.0);

        cmd(world, src, "particle minecraft:snowflake ~ ~1 ~ 3 3 3 0.02 250 force");
        // falling_dust takes a block state that sets the dust's color. It starts at ~3, which is
        // 3.5 above the base, with a flat 1-high delta, so it drifts down over a wide area.
        cmd(world, src, "particle minecraft:falling_dust minecraft:blue_ice ~ ~3 ~ 3 1 3 0.05 150 force");
        cmd(world, src, "particle minecraft:sculk_soul ~ ~1 ~ 3 2 3 0.05 100 force");
        cmd(world, src, "particle minecraft:soul_fire_flame ~ ~1 ~ 2 2 2 0.05 50 force");
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 1 1 1 0.1 3 force");

        later(world, 400, () -> {
                cmd(world, src, "particle minecraft:item_snowball ~ ~1 ~ 2 2 2 0.1 100 force");
                // A speed of 0.0 gives these particles no push, so their spread comes only from
                // the 3 1 3 delta box.
                cmd(world, src, "particle minecraft:dolphin ~ ~1 ~ 3 1 3 0.0 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.GLASS_BREAK, SoundSource.AMBIENT, 0.8F, 0.4F);
        });
    }

    /** Yveltal: aura mórbida prolongada */
    public static void spawnYveltalEffect(ServerLevel world, BlockPos pos) {
        // Sends every particle directly with sendParticles and queues nothing, so the whole effect
        // happens within this call. The sounds use the HOSTILE category, so players' hostile
        // volume setting controls them.
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.WITHER_AMBIENT, SoundSource.HOSTILE, 1.0F, 0.55F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 0.8F, 0.7F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.SOUL_ESCAPE, SoundSource.HOSTILE, 1.0F, 0.8F);

        // sendParticles takes the type, an explicit position, count, x/y/z delta spread and speed.
        // The 0.5 is added to x and z by hand because there is no command source here to resolve
        // ~; y is 1.0 above the base.
        world.sendParticles(ParticleTypes.LARGE_SMOKE,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                180, 3.0, 1.6, 3.0, 0.02);
        world.sendParticles(ParticleTypes.DRAGON_BREATH,
                pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                220, 2.8, 1.8, 2.8, 0.04);
        world.sendParticles(ParticleTypes.REVERSE_PORTAL,
                pos.getX() + 0.5, pos.getY() + 1.3, pos.getZ() + 0.5,
                120, 1.6, 1.2, 1.6, 0.12);
        world.sendParticles(ParticleTypes.SCULK_SOUL,
                pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                140, 2.5, 1.6, 2.5, 0.08);
        world.sendParticles(ParticleTypes.SOUL,
                pos.getX() + 0.5, pos.getY() + 1.4, pos.getZ() + 0.5,
                200, 2.6, 2.0, 2.6, 0.03);
        world.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                120, 2.0, 1.4, 2.0, 0.02);
        // DustParticleOptions takes an RGB color with components from 0 to 1 plus a size. This
        // almost-black red and the brighter red below give two tones of dust.
        world.sendParticles(new DustParticleOptions(new Vector3f(0.05F, 0.0F, 0.0F), 1.8F),
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                160, 2.8, 1.2, 2.8, 0.03);
        world.sendParticles(new DustParticleOptions(new Vector3f(0.35F, 0.0F, 0.0F), 1.2F),
                pos.getX() + 0.5, pos.getY() + 1.6, pos.getZ() + 0.5,
                120, 2.1, 1.5, 2.1, 0.02);

        // Four stacked rings: ring n has radius 1.2 + 0.8n, 18 + 6n points and height 0.25 + 0.45n
        // above the base. Ring 1 is 24 points on radius 2.0 at +0.7, ring 4 is 42 points on radius
        // 4.4 at +2.05, and there are 132 positions in all.
        for (int ring = 1; ring <= 4; ring++) {
            double radius = 1.2 + ring * 0.8;
            int points = 18 + ring * 6;
            for (int i = 0; i < points; i++) {
                // Dividing a full turn by points spaces them evenly, and because i stops before
                // points the 0 and 2π positions are not both drawn.
                double angle = (2.0 * Math.PI * i) / points;
                double x = pos.getX() + 0.5 + Math.cos(angle) * radius;
                double y = pos.getY() + 0.25 + ring * 0.45;
                double z = pos.getZ() + 0.5 + Math.sin(angle) * radius;
                // Each position gets one particle with zero spread, so it sits on the ring, plus a
                // second type 0.1 higher: two sendParticles calls per point, 264 for all rings.
                world.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 1, 0.0, 0.02, 0.0, 0.0);
                world.sendParticles(ParticleTypes.SCULK_SOUL, x, y + 0.1, z, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    /** Glastrier: rajada congelante com névoa azul-esbranquiçada e vidro */
    public static void spawnGlastrierEffect(ServerLevel world, BlockPos pos) {
        // Plays a single immediate wave: two sounds and five direct particle bursts around the
        // block center, with no lightning and nothing queued.
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 1.0F, 0.6F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.HORSE_BREATHE, SoundSource.HOSTILE, 1.0F, 0.8F);

        world.sendParticles(ParticleTypes.SNOWFLAKE,
                pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                260, 2.8, 1.6, 2.8, 0.03);
        world.sendParticles(ParticleTypes.ITEM_SNOWBALL,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                120, 2.0, 1.0, 2.0, 0.02);
        world.sendParticles(ParticleTypes.SCULK_SOUL,
                pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                60, 1.8, 1.0, 1.8, 0.03);
        // Pale blue-white dust, RGB 0.7, 0.9, 1.0 at size 1.6, filling the same area as the snow
        // above.
        world.sendParticles(new DustParticleOptions(new Vector3f(0.7F, 0.9F, 1.0F), 1.6F),
                pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                160, 2.2, 1.2, 2.2, 0.02);
        world.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                40, 1.0, 0.8, 1.0, 0.01);
    }

    /** Spectrier: chamado fantasma azul-roxo com fumaça e portal espectral */
    public static void spawnSpectrierEffect(ServerLevel world, BlockPos pos) {
        // Same one-shot pattern as the frost effect above: two sounds and then six direct bursts,
        // with no bolts and no delay.
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.WITHER_AMBIENT, SoundSource.HOSTILE, 0.8F, 0.7F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.SKELETON_HORSE_AMBIENT, SoundSource.HOSTILE, 1.0F, 0.65F);

        world.sendParticles(ParticleTypes.LARGE_SMOKE,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                180, 2.6, 1.3, 2.6, 0.03);
        world.sendParticles(ParticleTypes.SOUL,
                pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                180, 2.3, 1.6, 2.3, 0.03);
        world.sendParticles(ParticleTypes.SCULK_SOUL,
                pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                130, 2.1, 1.4, 2.1, 0.05);
        world.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                90, 1.8, 1.0, 1.8, 0.015);
        world.sendParticles(ParticleTypes.REVERSE_PORTAL,
                pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                100, 1.2, 1.0, 1.2, 0.08);
        // Dark purple dust, RGB 0.18, 0.0, 0.26, drawn last over the smoke and soul particles.
        world.sendParticles(new DustParticleOptions(new Vector3f(0.18F, 0.0F, 0.26F), 1.5F),
                pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                140, 2.0, 1.1, 2.0, 0.02);
    }

    /**
     * Plays a smaller, tighter burst than the full effect below. It uses two BLOCKS-category
     * sounds and four direct particle sets with deltas of about one block, centered just above the
     * block, and queues nothing, so every call finishes at once.
     */
    public static void spawnXerneasChargingEffect(ServerLevel world, BlockPos pos) {
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.8F, 1.2F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 0.5F, 1.5F);

        world.sendParticles(ParticleTypes.END_ROD,
                pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5,
                80, 0.8, 1.0, 0.8, 0.02);
        world.sendParticles(ParticleTypes.ENCHANT,
                pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5,
                120, 1.0, 1.2, 1.0, 0.08);
        world.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                60, 1.1, 1.1, 1.1, 0.04);
        // Mint-green dust, RGB 0.4, 1.0, 0.8, spread slightly taller than the other three sets.
        world.sendParticles(new DustParticleOptions(new Vector3f(0.4F, 1.0F, 0.8F), 1.4F),
                pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                90, 1.0, 1.3, 1.0, 0.02);
    }

    /** Xerneas: florescimento revigorante RGY + halo de vida da floresta */
    public static void spawnXerneasEffect(ServerLevel world, BlockPos pos) {
        // Three sounds in the HOSTILE category play together before any particles.
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.BEACON_POWER_SELECT, SoundSource.HOSTILE, 1.0F, 1.35F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM, SoundSource.HOSTILE, 0.8F, 0.8F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 1.0F, 0.75F);

        world.sendParticles(ParticleTypes.END_ROD,
                pos.getX() + 0.5, pos.getY() + 1.4, pos.getZ() + 0.5,
                220, 2.5, 2.0, 2.5, 0.03);
        world.sendParticles(ParticleTypes.ENCHANT,
                pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                260, 2.8, 2.2, 2.8, 0.12);
        world.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                120, 2.0, 1.4, 2.0, 0.08);
        // Three dust layers at rising heights (+1.1, +1.4, +1.7) in green, gold and light blue
        // share roughly the same spread.
        world.sendParticles(new DustParticleOptions(new Vector3f(0.15F, 0.9F, 0.55F), 1.5F),
                pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                140, 2.5, 1.8, 2.5, 0.03);
        world.sendParticles(new DustParticleOptions(new Vector3f(0.95F, 0.8F, 0.2F), 1.5F),
                pos.getX() + 0.5, pos.getY() + 1.4, pos.getZ() + 0.5,
                140, 2.5, 1.8, 2.5, 0.03);
        world.sendParticles(new DustParticleOptions(new Vector3f(0.3F, 0.8F, 1.0F), 1.4F),
                pos.getX() + 0.5, pos.getY() + 1.7, pos.getZ() + 0.5,
                120, 2.2, 1.6, 2.2, 0.02);

        // Rings start at ring 0 here, unlike the loop in the dark-aura effect. Radius is 1.3 +
        // 0.7n, points 18 + 8n and height 0.25 + 0.55n, giving 18, 26, 34 and 42 points on radii
        // 1.3, 2.0, 2.7 and 3.4, 120 positions in all.
        for (int ring = 0; ring < 4; ring++) {
            double radius = 1.3 + ring * 0.7;
            int points = 18 + ring * 8;
            for (int i = 0; i < points; i++) {
                double angle = (Math.PI * 2.0 * i) / points;
                double x = pos.getX() + 0.5 + Math.cos(angle) * radius;
                double y = pos.getY() + 0.25 + ring * 0.55;
                double z = pos.getZ() + 0.5 + Math.sin(angle) * radius;
                // Each point pairs a fixed light particle with an enchant glyph 0.1 higher, both
                // with zero horizontal spread so they stay on the ring.
                world.sendParticles(ParticleTypes.END_ROD, x, y, z, 1, 0.0, 0.02, 0.0, 0.0);
                world.sendParticles(ParticleTypes.ENCHANT, x, y + 0.1, z, 1, 0.0, 0.04, 0.0, 0.0);
            }
        }
    }


    /** Regirock: retumbar de pedras — terremoto de partículas de terracota e barro */
    public static void spawnRegirockEffect(ServerLevel world, BlockPos pos) {
        // Command-based two-wave effect: two sounds, three bolts, five immediate commands, then
        // debris and a second stone sound at 400 ms.
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.STONE_BREAK, SoundSource.AMBIENT, 1.0F, 0.5F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.AMBIENT, 0.7F, 0.6F);

        spawnLightning(world, pos, 3, 5.0);

        // Dust starts 3 above the center, which is 3.5 above the base, and rains down over a flat
        // 6-block-wide area.
        cmd(world, src, "particle minecraft:falling_dust minecraft:terracotta ~ ~3 ~ 3 1 3 0.05 150 force");
        cmd(world, src, "particle minecraft:block minecraft:brown_terracotta ~ ~1 ~ 3 1 3 0.2 150 force");
        // In these commands, dust takes red, green and blue and then a size before the position;
        // here a brown at size 2.0.
        cmd(world, src, "particle minecraft:dust 0.6 0.4 0.2 2.0 ~ ~1 ~ 3 2 3 0.05 200 force");
        // A y delta of 0.5 keeps the few explosion puffs close to one horizontal layer.
        cmd(world, src, "particle minecraft:explosion ~ ~1 ~ 2 0.5 2 0.1 5 force");
        cmd(world, src, "particle minecraft:large_smoke ~ ~1 ~ 2 1 2 0.05 70 force");

        later(world, 400, () -> {
                // ~0.1 puts the fragments 0.6 above the base with only a 0.1 vertical spread, so
                // they hug the ground.
                cmd(world, src, "particle minecraft:block minecraft:cracked_stone_bricks ~ ~0.1 ~ 2 0.1 2 0.1 50 force");
                cmd(world, src, "particle minecraft:dust 0.8 0.6 0.3 1.5 ~ ~1 ~ 3 2 3 0.02 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.STONE_BREAK, SoundSource.AMBIENT, 0.8F, 0.5F);
        });
    }

    /** Registeel: forja metálica — faíscas de ferro e brilho de aço */
    public static void spawnRegisteelEffect(ServerLevel world, BlockPos pos) {
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ANVIL_LAND, SoundSource.AMBIENT, 1.0F, 0.7F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.IRON_GOLEM_HURT, SoundSource.AMBIENT, 0.8F, 0.6F);

        // Four bolts within 2.5 blocks of the corner, between the counts used by the stone and
        // giant effects.
        spawnLightning(world, pos, 4, 5.0);

        // A block particle with a block state shows fragments textured like that block.
        cmd(world, src, "particle minecraft:block minecraft:iron_block ~ ~1 ~ 3 2 3 0.1 150 force");
        cmd(world, src, "particle minecraft:dust 0.7 0.7 0.75 2.0 ~ ~1 ~ 3 2 3 0.05 200 force");
        cmd(world, src, "particle minecraft:enchant ~ ~1 ~ 3 2 3 0.5 100 force");
        cmd(world, src, "particle minecraft:crit ~ ~1 ~ 3 2 3 0.5 100 force");
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 1 1 1 0.1 3 force");

        later(world, 400, () -> {
                cmd(world, src, "particle minecraft:block minecraft:iron_block ~ ~1 ~ 2 2 2 0.1 50 force");
                cmd(world, src, "particle minecraft:electric_spark ~ ~1 ~ 2 2 2 0.1 50 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.ANVIL_USE, SoundSource.AMBIENT, 0.7F, 0.6F);
        });
    }

    /** Regigigas: terremoto devastador — pedras, gelo e poeira */
    public static void spawnRegigigasEffect(ServerLevel world, BlockPos pos) {
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ANVIL_LAND, SoundSource.AMBIENT, 1.5F, 0.4F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.AMBIENT, 1.0F, 0.5F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.IRON_GOLEM_STEP, SoundSource.AMBIENT, 1.2F, 0.4F);

        // The widest scatter in the class: eight bolts over an 8-block square, up to 4 blocks from
        // the corner on each axis.
        spawnLightning(world, pos, 8, 8.0);

        cmd(world, src, "particle minecraft:block minecraft:stone ~ ~0.1 ~ 4 0.1 4 0.1 100 force");
        cmd(world, src, "particle minecraft:dust 1.0 0.9 0.4 2.0 ~ ~1 ~ 4 3 4 0.05 150 force");
        cmd(world, src, "particle minecraft:dust 0.9 0.9 0.9 2.0 ~ ~1 ~ 4 3 4 0.05 150 force");
        cmd(world, src, "particle minecraft:dust 0.6 0.6 0.7 2.0 ~ ~1 ~ 4 3 4 0.05 150 force");
        // explosion_emitter particles each emit further explosion puffs, so ten of them give a
        // large burst.
        cmd(world, src, "particle minecraft:explosion_emitter ~ ~1 ~ 3 1 3 0.1 10 force");
        cmd(world, src, "particle minecraft:soul_fire_flame ~ ~1 ~ 3 3 3 0.1 100 force");
        cmd(world, src, "particle minecraft:snowflake ~ ~1 ~ 3 3 3 0.01 100 force");
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 2 2 2 0.1 8 force");

        // The 400 ms wave adds debris, cloud and smoke plus two more low-pitched sounds, for five
        // sounds across both waves.
        later(world, 400, () -> {
                cmd(world, src, "particle minecraft:block minecraft:cracked_stone_bricks ~ ~0.1 ~ 3 0.1 3 0.1 80 force");
                cmd(world, src, "particle minecraft:cloud ~ ~0.5 ~ 3 0.5 3 0.02 50 force");
                cmd(world, src, "particle minecraft:explosion ~ ~1 ~ 3 2 3 0.1 15 force");
                cmd(world, src, "particle minecraft:large_smoke ~ ~1 ~ 3 2 3 0.05 80 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.WITHER_AMBIENT, SoundSource.AMBIENT, 0.8F, 0.4F);
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.IRON_GOLEM_HURT, SoundSource.AMBIENT, 1.0F, 0.5F);
        });
    }


    /** Ho-Oh: cor RGB de arco-íris seguida de chama purificadora */
    public static void spawnHoOhEffect(ServerLevel world, BlockPos pos) {
        var src = source(world, pos);

        // Two low-pitched sounds play before the lightning and the color burst.
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.BLAZE_AMBIENT, SoundSource.AMBIENT, 1.0F, 0.5F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.PHANTOM_FLAP, SoundSource.AMBIENT, 0.8F, 0.6F);

        spawnLightning(world, pos, 3, 5.0);

        // Rainbow burst — RGB cycle
        cmd(world, src, "particle minecraft:dust 1.0 0.2 0.2 1.5 ~ ~1 ~ 3 3 3 0.05 50 force");
        cmd(world, src, "particle minecraft:dust 1.0 0.6 0.2 1.5 ~ ~1 ~ 3 3 3 0.05 50 force");
        cmd(world, src, "particle minecraft:dust 1.0 1.0 0.2 1.5 ~ ~1 ~ 3 3 3 0.05 50 force");
        cmd(world, src, "particle minecraft:dust 0.2 1.0 0.2 1.5 ~ ~1 ~ 3 3 3 0.05 50 force");
        cmd(world, src, "particle minecraft:dust 0.2 0.2 1.0 1.5 ~ ~1 ~ 3 3 3 0.05 50 force");
        cmd(world, src, "particle minecraft:dust 0.6 0.2 1.0 1.5 ~ ~1 ~ 3 3 3 0.05 50 force");
        cmd(world, src, "particle minecraft:flame ~ ~1 ~ 3 3 3 0.1 150 force");
        // Firework sparks start 3 above the center with a flat 1-high, 8-wide delta, spreading
        // above the dust layers.
        cmd(world, src, "particle minecraft:firework ~ ~3 ~ 4 1 4 0.05 100 force");
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 1 1 1 0.1 5 force");

        later(world, 400, () -> {
                // dust_color_transition takes a start color, a size and an end color, so each
                // particle fades from red to cyan.
                cmd(world, src, "particle minecraft:dust_color_transition 1.0 0.0 0.0 1.5 0.0 1.0 1.0 ~ ~2 ~ 4 2 4 0.1 100 force");
                cmd(world, src, "particle minecraft:lava ~ ~1 ~ 2 1 2 0.1 30 force");
                cmd(world, src, "particle minecraft:end_rod ~ ~1 ~ 3 3 3 0.05 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.FIRE_AMBIENT, SoundSource.AMBIENT, 1.0F, 1.0F);
        });
    }

    /** Drago: dragões de fogo e energia — sopro dracônico */
    public static void spawnDragoEffect(ServerLevel world, BlockPos pos) {
        // Command-based two-wave effect; its second wave at 400 ms repeats the growl more quietly.
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ENDER_DRAGON_GROWL, SoundSource.AMBIENT, 1.0F, 0.6F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.AMBIENT, 0.7F, 0.8F);

        spawnLightning(world, pos, 3, 5.0);

        cmd(world, src, "particle minecraft:dragon_breath ~ ~1 ~ 3 3 3 0.1 200 force");
        cmd(world, src, "particle minecraft:soul_fire_flame ~ ~1 ~ 3 3 3 0.1 100 force");
        cmd(world, src, "particle minecraft:explosion ~ ~1 ~ 2 2 2 0.1 10 force");
        cmd(world, src, "particle minecraft:large_smoke ~ ~1 ~ 2 2 2 0.05 50 force");

        later(world, 400, () -> {
                cmd(world, src, "particle minecraft:dragon_breath ~ ~1 ~ 3 3 3 0.1 150 force");
                // A speed of 0.5 throws these hit particles further than the slower breath
                // particles around them.
                cmd(world, src, "particle minecraft:enchanted_hit ~ ~1 ~ 2 2 2 0.5 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.ENDER_DRAGON_GROWL, SoundSource.AMBIENT, 0.5F, 0.7F);
        });
    }

    /** Raikou: tempestade de raios — sequência de trovões e partículas elétricas enormes */
    public static void spawnRaikouEffect(ServerLevel world, BlockPos pos) {
        // Raikou: the bolts are queued spaced in time while the particles are sent at once. The
        // rest of the storm follows in a queued task.
        var random = world.getRandom();
        // src is shared by the immediate commands, the 400 ms wave and the spark spreads that wave
        // queues.
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.AMBIENT, 1.0F, 0.8F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.AMBIENT, 0.9F, 1.2F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 0.8F, 1.0F);

        // 8 raios em sequência rápida — tempestade Raikou
        for (int i = 0; i < 8; i++) {
            // Offsets span ±3 blocks from the corner on x and z and are fixed on the bolt now,
            // although the bolt is only added later.
            double ox = (random.nextDouble() - 0.5) * 6.0;
            double oz = (random.nextDouble() - 0.5) * 6.0;
            // Each bolt is created and placed on the calling thread; only addFreshEntity is
            // deferred, and the lambda captures this exact bolt object.
            LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, world);
            bolt.moveTo(pos.getX() + ox, pos.getY(), pos.getZ() + oz);
            bolt.setVisualOnly(true);
            // Eight bolts are queued 150 ms apart, spanning about 1.05 s without blocking the
            // calling thread. The particle commands below run at once.
            later(world, 150L * i, () -> world.addFreshEntity(bolt));
        }

        // These three commands run immediately, so they appear with the first bolt (delay 0) and
        // before the other seven.
        cmd(world, src, "particle minecraft:dust 1.0 1.0 0.1 1.8 ~ ~1 ~ 3 2 3 0.1 200 force");
        cmd(world, src, "particle minecraft:electric_spark ~ ~1 ~ 4 3 4 0.5 300 force");
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 2 2 2 0.1 10 force");

        // Faíscas espalhadas enormes
        for (int i = 0; i < 30; i++) {
            // Each of the 30 crit bursts gets its own random point in an 8-wide square around the
            // corner, written as absolute coordinates because it differs from src's center. ox is
            // a float, so pos.getX() + ox prints as a float, while the y value prints as a double.
            float ox = (random.nextFloat() - 0.5F) * 8.0F;
            float oz = (random.nextFloat() - 0.5F) * 8.0F;
            cmd(world, src, "particle minecraft:crit " +
                    (pos.getX() + ox) + " " + (pos.getY() + 0.1) + " " + (pos.getZ() + oz) + " 0.1 0.1 0.1 0.5 3 force");
        }

        // This 400 ms task itself queues five spark spreads, radius 1 to 5 at 100 ms steps, so
        // they land about 400, 500, 600, 700 and 800 ms after the call. Bolts from the first loop
        // are still arriving until 1050 ms.
        later(world, 400, () -> {
                cmd(world, src, "particle minecraft:dust 1.0 0.9 0.0 1.5 ~ ~1 ~ 4 2 4 0.2 150 force");
                for (int radius = 1; radius < 6; radius++) {
                    // r copies the loop variable because a lambda may capture only effectively
                    // final locals.
                    int r = radius;
                    later(world, 100L * (r - 1), () ->
                            cmd(world, src, "particle minecraft:electric_spark ~ ~0.2 ~ " + r + " 0.1 " + r + " 0.05 80 force"));
                }
                // One final bolt strikes exactly at the block corner with no offset, together with
                // the thunder below.
                LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, world);
                bolt.moveTo(pos.getX(), pos.getY(), pos.getZ());
                bolt.setVisualOnly(true);
                world.addFreshEntity(bolt);
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.AMBIENT, 1.0F, 0.9F);
        });
    }

    /** Entei: erupção vulcânica — chamas, lava extravasando e explosões */
    public static void spawnEnteiEffect(ServerLevel world, BlockPos pos) {
        // The world random is read once and reused for the 30 scattered flames.
        var random = world.getRandom();
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.LAVA_AMBIENT, SoundSource.AMBIENT, 1.2F, 0.6F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 1.0F, 0.7F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.0F, 0.6F);

        spawnLightning(world, pos, 3, 5.0);

        // Fires immediately, before any ring is queued, so the lava shows together with the first
        // ring at delay 0.
        cmd(world, src, "particle minecraft:lava ~ ~1 ~ 2 2 2 0.2 100 force");
        // Flame rings grow from radius 1 to 7, queued 150 ms apart without blocking the calling
        // thread.
        for (int radius = 1; radius < 8; radius++) {
            // Same effectively final copy as in the storm effect: radius 1 fires at once and
            // radius 7 at 900 ms.
            int r = radius;
            later(world, 150L * (r - 1), () ->
                    cmd(world, src, "particle minecraft:flame ~ ~0.2 ~ " + r + " 0.1 " + r + " 0.05 80 force"));
        }
        // These run immediately, alongside the first ring, because only the ring commands were
        // deferred.
        cmd(world, src, "particle minecraft:large_smoke ~ ~1 ~ 3 3 3 0.05 150 force");
        cmd(world, src, "particle minecraft:dust 1.0 0.3 0.0 2.0 ~ ~1 ~ 3 2 3 0.1 150 force");
        cmd(world, src, "particle minecraft:explosion ~ ~1 ~ 2 1 2 0.1 8 force");
        for (int i = 0; i < 30; i++) {
            // Thirty flame spots in a 10-wide square, up to 5 blocks from the corner and 0.1 above
            // the base, written as absolute coordinates.
            float ox = (random.nextFloat() - 0.5F) * 10.0F;
            float oz = (random.nextFloat() - 0.5F) * 10.0F;
            cmd(world, src, "particle minecraft:flame " +
                    (pos.getX() + ox) + " " + (pos.getY() + 0.1) + " " + (pos.getZ() + oz) + " 0.1 0.1 0.1 0.01 3 force");
        }

        // Runs at 400 ms, while the rings for radius 4 onward (450, 600, 750 and 900 ms) are still
        // pending.
        later(world, 400, () -> {
                cmd(world, src, "particle minecraft:flame ~ ~1 ~ 2 2 2 0.2 100 force");
                cmd(world, src, "particle minecraft:lava ~ ~1 ~ 1 1 1 0.1 30 force");
                cmd(world, src, "particle minecraft:dust 1.0 0.5 0.0 1.0 ~ ~2 ~ 3 3 3 0.05 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.FIRE_AMBIENT, SoundSource.AMBIENT, 1.0F, 0.8F);
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.0F, 0.5F);
        });
    }


    /** Suicune: onda de maré purificadora — água ascendendo e espirrando longe */
    public static void spawnSuicuneEffect(ServerLevel world, BlockPos pos) {
        // Three sounds, two bolts, a water column built up in timed layers, immediate splashes,
        // widening dolphin spreads, then a 400 ms wave.
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.AMBIENT_UNDERWATER_ENTER, SoundSource.AMBIENT, 1.0F, 0.8F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.DOLPHIN_SPLASH, SoundSource.NEUTRAL, 1.0F, 0.9F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.WOLF_HOWL, SoundSource.NEUTRAL, 0.8F, 0.7F);

        spawnLightning(world, pos, 2, 5.0);

        // Ten column layers, one per block of height, queued 80 ms apart without blocking the
        // calling thread.
        for (int height = 0; height < 10; height++) {
            // The y value is absolute, pos.getY() + h with no ~. At a base of y 64, layer h = 3
            // sits at y 67, while x and z stay relative to the center; the layers span 0 to 720
            // ms.
            int h = height;
            later(world, 80L * h, () ->
                    cmd(world, src, "particle minecraft:falling_water ~ " + (pos.getY() + h) + " ~ 1.5 0.1 1.5 0.1 20 force"));
        }
        cmd(world, src, "particle minecraft:dust 0.0 0.5 1.0 1.5 ~ ~1 ~ 3 2 3 0.05 150 force");
        cmd(world, src, "particle minecraft:splash ~ ~1 ~ 3 2 3 0.4 200 force");
        cmd(world, src, "particle minecraft:bubble_column_up ~ ~1 ~ 3 3 3 0.2 150 force");
        cmd(world, src, "particle minecraft:cloud ~ ~0.5 ~ 4 0.5 4 0.01 80 force");
        // Radius steps by 2, giving 1, 3, 5 and 7, with delays of 75 × (r − 1) = 0, 150, 300 and
        // 450 ms.
        for (int radius = 1; radius < 8; radius += 2) {
            int r = radius;
            later(world, 75L * (r - 1), () ->
                    cmd(world, src, "particle minecraft:dolphin ~ ~0.5 ~ " + r + " 0.1 " + r + " 0.01 40 force"));
        }

        // At 400 ms the column is still rising: later water layers (up to 720 ms) and the radius-7
        // spread (450 ms) are still pending.
        later(world, 400, () -> {
                cmd(world, src, "particle minecraft:splash ~ ~1 ~ 2 2 2 0.2 100 force");
                cmd(world, src, "particle minecraft:dust 0.0 0.8 0.8 1.0 ~ ~3 ~ 5 2 5 0.05 100 force");
                cmd(world, src, "particle minecraft:dust 0.2 0.4 0.8 1.0 ~ ~4 ~ 5 2 5 0.05 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.AMBIENT_UNDERWATER_LOOP, SoundSource.AMBIENT, 0.8F, 1.0F);
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.WOLF_HOWL, SoundSource.NEUTRAL, 1.0F, 0.7F);
        });
    }

    /** Virizion: campo de força — flores e relva brotando */
    public static void spawnVirizionEffect(ServerLevel world, BlockPos pos) {
        // Command-based effect with green dust, leaf and grass fragments, widening ground rings
        // and flower fragments at 400 ms.
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.GRASS_BREAK, SoundSource.BLOCKS, 1.2F, 0.6F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.HORSE_GALLOP, SoundSource.NEUTRAL, 1.0F, 0.8F);

        spawnLightning(world, pos, 2, 5.0);

        cmd(world, src, "particle minecraft:dust 0.2 0.8 0.2 1.5 ~ ~1 ~ 4 3 4 0.05 250 force");
        cmd(world, src, "particle minecraft:block minecraft:oak_leaves ~ ~2 ~ 4 2 4 0.1 150 force");
        // Leaf and grass block states give fragments with those textures, spread near the ground.
        cmd(world, src, "particle minecraft:block minecraft:grass ~ ~0.5 ~ 4 0.5 4 0.1 100 force");
        cmd(world, src, "particle minecraft:dust 0.9 0.9 0.2 1.0 ~ ~1 ~ 4 3 4 0.01 150 force");
        cmd(world, src, "particle minecraft:dust 0.4 1.0 0.4 1.0 ~ ~1 ~ 5 2 5 0.02 150 force");
        // Same 1, 3, 5, 7 radius steps and 0 to 450 ms delays as the water effect above, here with
        // flat green dust.
        for (int radius = 1; radius < 8; radius += 2) {
            int r = radius;
            later(world, 75L * (r - 1), () ->
                    cmd(world, src, "particle minecraft:dust 0.0 0.8 0.0 1.0 ~ ~0.2 ~ " + r + " 0.1 " + r + " 0.01 80 force"));
        }

        later(world, 400, () -> {
                // Flower block states give petal-textured fragments scattered in a flat band
                // around the base.
                cmd(world, src, "particle minecraft:block minecraft:azure_bluet ~ ~0.2 ~ 3 0.1 3 0.05 30 force");
                cmd(world, src, "particle minecraft:block minecraft:poppy ~ ~0.2 ~ 3 0.1 3 0.05 30 force");
                cmd(world, src, "particle minecraft:block minecraft:dandelion ~ ~0.2 ~ 3 0.1 3 0.05 30 force");
                cmd(world, src, "particle minecraft:block minecraft:oak_leaves ~ ~3 ~ 5 2 5 0.02 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.AZALEA_LEAVES_BREAK, SoundSource.BLOCKS, 0.8F, 0.9F);
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.HORSE_AMBIENT, SoundSource.NEUTRAL, 1.2F, 0.8F);
        });
    }


    /** Terrakion: impacto sísmico — pedras, poeira e vibração */
    public static void spawnTerrakionEffect(ServerLevel world, BlockPos pos) {
        // Three sounds, three bolts, five immediate commands, stone layers stacked in time, then
        // cobblestone rings queued from the 400 ms wave.
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 1.3F, 0.5F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 0.8F, 0.6F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.HORSE_GALLOP, SoundSource.NEUTRAL, 1.0F, 0.5F);

        spawnLightning(world, pos, 3, 5.0);

        cmd(world, src, "particle minecraft:block minecraft:stone ~ ~1 ~ 3 2 3 0.2 150 force");
        cmd(world, src, "particle minecraft:block minecraft:cobblestone ~ ~1 ~ 3 2 3 0.2 100 force");
        cmd(world, src, "particle minecraft:dust 0.6 0.5 0.3 2.0 ~ ~1 ~ 4 2 4 0.05 200 force");
        cmd(world, src, "particle minecraft:explosion ~ ~0.5 ~ 3 0.5 3 0.1 10 force");
        cmd(world, src, "particle minecraft:large_smoke ~ ~1 ~ 3 2 3 0.05 80 force");
        // Five stone layers at absolute heights base+0 to base+4, 100 ms apart (0 to 400 ms), so
        // the top layer lands about when the second wave starts.
        for (int height = 0; height < 5; height++) {
            int h = height;
            later(world, 100L * h, () ->
                    cmd(world, src, "particle minecraft:block minecraft:stone ~ " + (pos.getY() + h) + " ~ 1.5 0.1 1.5 0.3 20 force"));
        }

        // Inner later calls count from when this task runs, so the cobblestone spreads for radius
        // 1 to 5 land about 400, 500, 600, 700 and 800 ms after the call.
        later(world, 400, () -> {
                for (int radius = 1; radius < 6; radius++) {
                    int r = radius;
                    later(world, 100L * (r - 1), () ->
                            cmd(world, src, "particle minecraft:block minecraft:cobblestone ~ ~0.2 ~ " + r + " 0.1 " + r + " 0.1 40 force"));
                }
                cmd(world, src, "particle minecraft:dust 0.5 0.4 0.3 1.5 ~ ~1 ~ 3 2 3 0.05 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 1.0F, 0.6F);
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.HORSE_AMBIENT, SoundSource.NEUTRAL, 1.2F, 0.5F);
        });
    }

    /** Cobalion: brilho de aço místico — lâminas de ferro e energia azulada */
    public static void spawnCobalionEffect(ServerLevel world, BlockPos pos) {
        // Immediate burst with widening blue rings, then five short arcs of dust on a half circle
        // at 400 ms.
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 1.0F, 0.8F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.CHAIN_BREAK, SoundSource.BLOCKS, 0.9F, 0.8F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.HORSE_GALLOP, SoundSource.NEUTRAL, 1.0F, 0.7F);

        spawnLightning(world, pos, 3, 5.0);

        cmd(world, src, "particle minecraft:dust 0.4 0.5 0.8 1.8 ~ ~1 ~ 3 2 3 0.05 200 force");
        cmd(world, src, "particle minecraft:block minecraft:iron_block ~ ~1 ~ 3 2 3 0.1 100 force");
        cmd(world, src, "particle minecraft:crit ~ ~1 ~ 3 2 3 0.5 150 force");
        // Radius 1 to 6 at 100 ms steps, so the spreads run from 0 to 500 ms and the last ones
        // overlap the 400 ms wave.
        for (int radius = 1; radius < 7; radius++) {
            int r = radius;
            later(world, 100L * (r - 1), () ->
                    cmd(world, src, "particle minecraft:dust 0.3 0.3 0.9 1.2 ~ ~0.3 ~ " + r + " 0.2 " + r + " 0.05 80 force"));
        }
        // Runs immediately even though it comes after the loop, because only the ring commands
        // were deferred.
        cmd(world, src, "particle minecraft:enchant ~ ~1 ~ 3 2 3 0.5 80 force");

        later(world, 400, () -> {
                cmd(world, src, "particle minecraft:block minecraft:iron_block ~ ~1 ~ 2 2 2 0.1 50 force");
                for (int i = 0; i < 5; i++) {
                    // angle = π·i/5 gives 0°, 36°, 72°, 108° and 144°: five points across half a
                    // circle of radius 3 around the block corner. Each pairs with a second point
                    // 22.5° (π/8) further on.
                    double angle = (Math.PI * i) / 5;
                    double x1 = pos.getX() + Math.cos(angle) * 3.0;
                    double z1 = pos.getZ() + Math.sin(angle) * 3.0;
                    double x2 = pos.getX() + Math.cos(angle + Math.PI / 8) * 3.0;
                    double z2 = pos.getZ() + Math.sin(angle + Math.PI / 8) * 3.0;
                    // x2 − x1 and z2 − z1 go into the delta slots, so each burst's x and z spread
                    // is sized by the chord between the two points at 1.5 above the base. %s
                    // formats doubles with Double.toString, so the decimal separator does not
                    // depend on locale.
                    cmd(world, src, String.format(
                            "particle minecraft:dust 0.2 0.2 0.8 1.0 %s %s %s %s %s %s 0.05 20 force",
                            x1, pos.getY() + 1.5, z1, x2 - x1, 0.0, z2 - z1));
                }
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.7F, 0.9F);
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.HORSE_AMBIENT, SoundSource.NEUTRAL, 1.2F, 0.7F);
        });
    }

    /** Cosmog: estrelas cósmicas — energia roxo-azul espiralando */
    public static void spawnCosmogEffect(ServerLevel world, BlockPos pos) {
        // Two immediate dust colors, a circle traced point by point, then at 400 ms a spoked disc
        // of dust.
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 1.0F, 0.6F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0F, 1.2F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.ILLUSIONER_PREPARE_MIRROR, SoundSource.NEUTRAL, 0.8F, 1.5F);

        cmd(world, src, "particle minecraft:dust 0.5 0.0 1.0 1.5 ~ ~1 ~ 3 3 3 0.03 150 force");
        cmd(world, src, "particle minecraft:dust 0.0 0.3 1.0 1.5 ~ ~1 ~ 3 3 3 0.03 150 force");
        cmd(world, src, "particle minecraft:end_rod ~ ~1 ~ 3 3 3 0.02 100 force");

        // i runs from 0 to 350 in steps of 10, giving 36 points on the circle.
        for (int i = 0; i < 360; i += 10) {
            int angle = i;
            // The delay is 2 ms per degree: 0° at once, 90° at 180 ms and 350° at 700 ms, so the
            // 400 ms wave starts when the circle is a little over half drawn.
            later(world, 2L * angle, () -> {
                double radius = 2.5;
                // The circle is centered on the block's corner, not its center, at radius 2.5 and
                // 1.5 above the base.
                double x = pos.getX() + Math.cos(Math.toRadians(angle)) * radius;
                double z = pos.getZ() + Math.sin(Math.toRadians(angle)) * radius;
                cmd(world, src, String.format(
                        "particle minecraft:dust 0.7 0.0 1.0 1.0 %s %s %s 0.1 0.1 0.1 0.02 5 force",
                        x, pos.getY() + 1.5, z
                ));
            });
            // Points are queued 20 ms apart, tracing the circle over about 0.72 s.
        }
        // Fires immediately, before most of the circle's points.
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 0.5 0.5 0.5 0.1 5 force");

        later(world, 400, () -> {
                cmd(world, src, "particle minecraft:dragon_breath ~ ~1 ~ 2 2 2 0.02 80 force");
                cmd(world, src, "particle minecraft:firework ~ ~1 ~ 2 2 2 0.05 100 force");
                // There are 24 spokes 15° apart. Each walks radius 0.5, 1.0, 1.5, 2.0 and 2.5,
                // since the loop stops before 3.0, so 5 points per spoke and 120 small dust
                // bursts, one block above the base.
                for (int i = 0; i < 360; i += 15) {
                    int angle = i;
                    // Each spoke is submitted through server.execute with no timer delay, so it
                    // does not wait the way the circle points did.
                    world.getServer().execute(() -> {
                        for (double radius = 0.5; radius < 3.0; radius += 0.5) {
                            double x = pos.getX() + Math.cos(Math.toRadians(angle)) * radius;
                            double z = pos.getZ() + Math.sin(Math.toRadians(angle)) * radius;
                            cmd(world, src, String.format(
                                    "particle minecraft:dust 0.0 0.7 1.0 1.0 %s %s %s 0.1 0.1 0.1 0.02 3 force",
                                    x, pos.getY() + 1.0, z
                            ));
                        }
                    });
                }
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                        SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 0.7F, 1.5F);
                cmd(world, src, "particle minecraft:flash ~ ~1 ~ 1 1 1 0.1 3 force");
        });
    }


    /** Latias: dragão vermelho — espiral de energia psíquica */
    public static void spawnLatiasEffect(ServerLevel world, BlockPos pos) {
        // Uses only direct sendParticles and queues nothing; the random scatter comes from the
        // world random.
        var random = world.getRandom();

        // These calls pass pos itself instead of separate coordinates.
        world.playSound(null, pos, SoundEvents.ENDER_DRAGON_GROWL, SoundSource.BLOCKS, 1.0F, 1.5F);
        world.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.2F);

        // center is the block's center on x and z but its base on y, so the spiral starts at floor
        // level.
        Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);

        // Espiral psíquica vermelha subindo
        for (int i = 0; i < 200; i++) {
            // angle advances π/25 per point, one turn every 50 points, so 200 points make four
            // turns.
            double angle = i * Math.PI / 25.0;
            // radius grows by 1/15 per point and caps at 5.0 from i = 75, so the first 1.5 turns
            // widen outward and the rest stay at 5 blocks.
            double radius = Math.min(5.0, i / 15.0);
            double x = center.x + Math.cos(angle) * radius;
            double z = center.z + Math.sin(angle) * radius;
            // Height rises 1/40 per point, reaching 4.975 above the base at i = 199.
            double y = center.y + i / 40.0;

            world.sendParticles(new DustParticleOptions(new Vector3f(0.9f, 0.2f, 0.2f), 1.0f), x, y, z, 1, 0, 0, 0, 0);

            // Every fifth point, 40 of the 200, also gets an enchant glyph at the same spot.
            if (i % 5 == 0) {
                world.sendParticles(ParticleTypes.ENCHANT, x, y, z, 1, 0, 0, 0, 0.1);
            }
        }
        for (int i = 0; i < 50; i++) {
            // A uniform random distance crowds points toward the middle, because a band near the
            // center has less area than one near the edge.
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = random.nextDouble() * 2.5;
            double x = center.x + Math.cos(angle) * distance;
            double z = center.z + Math.sin(angle) * distance;
            world.sendParticles(ParticleTypes.END_ROD, x, center.y, z, 1, 0, 0.6, 0, 0.2);
        }
    }

    /** Latios: dragão cor prata-azul — explosão de energia psíquica */
    public static void spawnLatiosEffect(ServerLevel world, BlockPos pos) {
        // Same spiral and scatter as the red version above, with blue dust and higher-pitched
        // sounds; a change to the geometry has to be made in both methods to keep them matching.
        var random = world.getRandom();

        // Sons de dragão psíquico
        world.playSound(null, pos, SoundEvents.ENDER_DRAGON_GROWL, SoundSource.BLOCKS, 1.0F, 1.7F);
        world.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.4F);

        Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);

        // Espiral psíquica azul agressiva
        for (int i = 0; i < 200; i++) {
            // Same π/25 step, 5-block radius cap and 1/40 rise as the red spiral, so the two
            // shapes match point for point.
            double angle = i * Math.PI / 25.0;
            double radius = Math.min(5.0, i / 15.0);
            double x = center.x + Math.cos(angle) * radius;
            double z = center.z + Math.sin(angle) * radius;
            double y = center.y + i / 40.0;

            // Azul
            world.sendParticles(new DustParticleOptions(new Vector3f(0.2f, 0.4f, 0.9f), 1.0f), x, y, z, 1, 0, 0, 0, 0);

            if (i % 5 == 0) {
                world.sendParticles(ParticleTypes.ENCHANT, x, y, z, 1, 0, 0, 0, 0.1);
            }
        }
        for (int i = 0; i < 50; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = random.nextDouble() * 2.5;
            double x = center.x + Math.cos(angle) * distance;
            double z = center.z + Math.sin(angle) * distance;
            world.sendParticles(ParticleTypes.END_ROD, x, center.y, z, 1, 0, 0.6, 0, 0.2);
        }
    }

    /** Meltan: Impacto metálico — metal derretido se solidificando */
    public static void spawnMeltanEffect(ServerLevel world, BlockPos pos) {
        // Mixes command bursts with direct sendParticles, then queues a flash and a ring of crits
        // 300 ms later.
        var random = world.getRandom();
        var src = source(world, pos);

        // Som metálico de solda
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 1.0F, 0.9F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.CHAIN_BREAK, SoundSource.BLOCKS, 0.8F, 1.2F);

        // Explosão metálica inicial
        cmd(world, src, "particle minecraft:dust 0.8 0.8 0.85 1.5 ~ ~0.5 ~ 1.5 0.5 1.5 0.05 150 force");
        cmd(world, src, "particle minecraft:crit ~ ~1 ~ 2 1.5 2 0.5 100 force");
        cmd(world, src, "particle minecraft:electric_spark ~ ~1 ~ 1.5 1.5 1.5 0.1 50 force");
        cmd(world, src, "particle minecraft:block minecraft:iron_block ~ ~0.7 ~ 1.5 0.5 1.5 0.1 50 force");

        // Metal derretido (partículas cinza/laranja se solidificando)
        Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // One hundred droplets at random points within 1.5 blocks of the center, 0.1 to 0.4 above
        // the base.
        for (int i = 0; i < 100; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = random.nextDouble() * 1.5;
            double x = center.x + Math.cos(angle) * distance;
            double z = center.z + Math.sin(angle) * distance;
            double y = center.y + 0.1 + random.nextDouble() * 0.3;

            // Gotas de metal derretido
            world.sendParticles(new DustParticleOptions(new Vector3f(0.75f, 0.75f, 0.78f), 1.2f), x, y, z, 1, 0, 0.08, 0, 0);

            // Alguns pontos laranja (ainda aquecidos)
            if (i % 5 == 0) {
                // i % 5 == 0 picks 20 of the 100 positions for an extra orange dot at the same
                // spot.
                world.sendParticles(new DustParticleOptions(new Vector3f(0.85f, 0.55f, 0.35f), 1.0f), x, y, z, 1, 0, 0.05, 0, 0);
            }
        }
        // The world random and center are captured and used again on the server thread 300 ms
        // later.
        later(world, 300, () -> {
                cmd(world, src, "particle minecraft:flash ~ ~1 ~ 0.5 0.5 0.5 0.1 2 force");

                // Partículas de impacto metálico em camadas
                for (int i = 0; i < 60; i++) {
                    double angle = random.nextDouble() * Math.PI * 2;
                    // A distance of 1.0 to 2.0 places these in a band around the droplet area, 0.8
                    // to 1.3 above the base.
                    double distance = 1.0 + random.nextDouble() * 1.0;
                    double x = center.x + Math.cos(angle) * distance;
                    double z = center.z + Math.sin(angle) * distance;
                    double y = center.y + 0.8 + random.nextDouble() * 0.5;

                    // (center − point) × 0.1 is at most 0.2 at distance 2 and is passed in the x
                    // and z delta slots with zero y delta.
                    double dirX = (center.x - x) * 0.1;
                    double dirZ = (center.z - z) * 0.1;
                    world.sendParticles(ParticleTypes.CRIT, x, y, z, 1, dirX, 0, dirZ, 0.05);
                }

                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.8F, 1.1F);
        });
    }


    /** Palkia: Portal espacial — distorção dimensional */
    public static void spawnPalkiaEffect(ServerLevel world, BlockPos pos) {
        // A short one-wave effect: two sounds, two bolts and four immediate commands.
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.AMBIENT, 1.0F, 0.8F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.AMBIENT, 0.8F, 1.4F);

        // A spread of 4.0 keeps these two bolts within 2 blocks of the corner.
        spawnLightning(world, pos, 2, 4.0);

        cmd(world, src, "particle minecraft:end_rod ~ ~1 ~ 2 2 2 0.05 120 force");
        cmd(world, src, "particle minecraft:portal ~ ~1 ~ 2 2 2 0.2 120 force");
        cmd(world, src, "particle minecraft:dragon_breath ~ ~1 ~ 2 2 2 0.05 80 force");
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 1 1 1 0.01 3 force");
    }

    /** Dialga: Som metálico de precisão — poeira temporal */
    public static void spawnDialgaEffect(ServerLevel world, BlockPos pos) {
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.AMBIENT, 1.0F, 1.0F);
        // NOTE_BLOCK_HAT is a registry holder here too, so value() unwraps it.
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.NOTE_BLOCK_HAT.value(), SoundSource.AMBIENT, 0.6F, 1.6F);

        // A spread of 3.5 keeps the bolts within 1.75 blocks of the corner, the tightest scatter
        // in the class.
        spawnLightning(world, pos, 2, 3.5);

        cmd(world, src, "particle minecraft:enchant ~ ~1 ~ 2 2 2 0.1 150 force");
        cmd(world, src, "particle minecraft:end_rod ~ ~1 ~ 2 2 2 0.05 100 force");
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 1 1 1 0.01 3 force");
    }

    /** Giratina: Aura espectral — nuvens frias e trevas */
    public static void spawnGiratinaEffect(ServerLevel world, BlockPos pos) {
        var src = source(world, pos);

        // One-wave effect: two sounds, three bolts and five immediate commands, ending with a
        // single small flash.
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.AMBIENT, 0.9F, 0.8F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.AMBIENT_BASALT_DELTAS_MOOD, SoundSource.AMBIENT, 0.6F, 1.0F);

        spawnLightning(world, pos, 3, 5.0);

        cmd(world, src, "particle minecraft:soul ~ ~1 ~ 2 2 2 0.05 120 force");
        cmd(world, src, "particle minecraft:soul_fire_flame ~ ~1 ~ 2 2 2 0.05 150 force");
        cmd(world, src, "particle minecraft:ash ~ ~1 ~ 2 2 2 0.1 120 force");
        cmd(world, src, "particle minecraft:portal ~ ~1 ~ 2 2 2 0.2 100 force");
        cmd(world, src, "particle minecraft:flash ~ ~1 ~ 1 1 1 0.01 3 force");
    }

    /** Mew: Pulso fofinho e rosa */
    public static void spawnMewEffect(ServerLevel world, BlockPos pos) {
        // The random both decides the optional bolt and scatters the dust below.
        var random = world.getRandom();
        var src = source(world, pos);

        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.AMBIENT, 0.8F, 1.6F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.ALLAY_AMBIENT_WITH_ITEM, SoundSource.AMBIENT, 0.6F, 1.4F);

        // nextFloat() < 0.3 strikes a single bolt on about 30% of calls, at the corner with no
        // offset; other calls get none.
        if (random.nextFloat() < 0.3f) {
            LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, world);
            bolt.moveTo(pos.getX(), pos.getY(), pos.getZ());
            bolt.setVisualOnly(true);
            world.addFreshEntity(bolt);
        }

        cmd(world, src, "particle minecraft:end_rod ~ ~1 ~ 1.5 1.5 1.5 0.02 60 force");
        cmd(world, src, "particle minecraft:heart ~ ~1 ~ 0.8 0.8 0.8 0.0 10 force");
        cmd(world, src, "particle minecraft:enchant ~ ~1 ~ 1.2 1.2 1.2 0.05 80 force");
        cmd(world, src, "particle minecraft:dust 1.0 0.5 0.9 1.2 ~ ~0.8 ~ 1.2 0.6 1.2 0.02 120 force");

        // This task is queued before the dust loop below runs, but it fires 300 ms later, after
        // the loop's particles have all been sent.
        later(world, 300, () -> {
                cmd(world, src, "particle minecraft:flash ~ ~1 ~ 0.2 0.2 0.2 0.01 1 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.AMBIENT, 0.7F, 1.8F);
        });

        // Unlike the spiral effects, this center is 0.5 above the base as well.
        Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        for (int i = 0; i < 80; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // A radius of 0.4 to 1.8 leaves a small empty core around the center.
            double radius = 0.4 + random.nextDouble() * 1.4;
            double x = center.x + Math.cos(angle) * radius;
            double z = center.z + Math.sin(angle) * radius;
            double y = center.y + random.nextDouble() * 1.2;

            world.sendParticles(new DustParticleOptions(new Vector3f(1.0f, 0.6f, 0.95f), 1.0f), x, y, z, 1, 0, 0.03, 0, 0);

            // i % 6 == 0 marks 14 of the 80 points (0, 6, …, 78) for a glow particle 0.2 higher.
            if (i % 6 == 0) {
                world.sendParticles(ParticleTypes.GLOW, x, y + 0.2, z, 1, 0, 0, 0, 0.02);
            }
        }
    }
}
