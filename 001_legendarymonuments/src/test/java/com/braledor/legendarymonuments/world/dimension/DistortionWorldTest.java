/*
 * Exercises the Distortion World from both sides inside the game that the base class shares across
 * tests. Terrain is read back block by block from the server level, and a private exclusion check
 * of the chunk generator is reached by reflection. The registered sky effects are queried
 * directly. Client ticks are posted on the NeoForge event bus against a temporary client level
 * that records the particles it is given. Tests that swap the client level or the player's respawn
 * point put them back in finally blocks, because the game, its client and its player are shared.
 */
package com.braledor.legendarymonuments.world.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.GameTestBase;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** The Distortion World's chunk generator builds its islands; its sky and ambience on the client. */
class DistortionWorldTest extends GameTestBase {
    @Test
    void generatorFillsChunksWithCrystalBottomedIslands() {
        // Reading a block loads or generates its chunk, so the loops see generated terrain of
        // exactly one chunk: x 17008 to 17023 is chunk 1063 (17008 / 16) and z 0 to 15 is chunk 0.
        ServerLevel level = game.server.getLevel(DistortionWorld.DISTORTION_WORLD_KEY);
        int columns = 0, cobblestone = 0, ores = 0;
        for (int x = 17008; x < 17024; x++) {
            for (int z = 0; z < 16; z++) {
                BlockState lowest = null;
                // Each column is walked bottom to top over the full build height, so the first
                // non-air block met is the column's lowest.
                for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    if (state.isAir()) continue;
                    if (lowest == null) lowest = state;
                    if (state.is(ModBlocks.DISTORTION_COBBLESTONE)) cobblestone++;
                    if (state.is(ModBlocks.GALAR_PARTICLE_ORE)) {
                        ores++;
                        // Ore is only allowed from y 40 to 120, both ends included.
                        assertTrue(y >= 40 && y <= 120, "configured ore at y " + y);
                    }
                }
                // Columns with no blocks at all are open sky between islands; they are skipped
                // rather than failed.
                if (lowest == null) continue;
                columns++;
                assertTrue(lowest.is(ModBlocks.DISTORTION_CRYSTAL), "island underside at " + x + "," + z);
            }
        }
        // More than 200 of the chunk's 256 columns must hold island blocks, so this chunk has to
        // lie mostly under islands.
        assertTrue(columns > 200, "columns with island blocks: " + columns);
        assertTrue(cobblestone > 100 && ores > 0, cobblestone + " cobblestone, " + ores + " ores");
    }

    @Test
    void regularIslandsKeepAwayFromTheMegaIslandAroundItsCellCentre() throws ReflectiveOperationException {
        // The generator's private method is found by name and by its (int, int) parameters, so
        // renaming it or changing its signature breaks this test at run time, not at compile time.
        Object generator = game.server.getLevel(DistortionWorld.DISTORTION_WORLD_KEY).getChunkSource().getGenerator();
        Method excluded = DistortionDimensionChunkGenerator.class.getDeclaredMethod("isInMegaIslandExclusionZone", int.class, int.class);
        excluded.setAccessible(true);
        // Anchors of 80-chunk cells on the row z = 0 (no z term in the seed): one whose mega island chance passes, one whose fails.
        int mega = -1, none = -1;
        // Steps one 80-chunk cell at a time along x until both kinds of anchor are found; the
        // seeds are fixed, so the same anchors come out on every run.
        for (int x = 0; mega < 0 || none < 0; x += 80) {
            // The roll seeds with x * 891273487123 as a long and compares nextFloat with 0.25; if
            // the generator changes either, these anchors stop matching its cells.
            if (RandomSource.create((long) x * 891273487123L).nextFloat() < 0.25f) mega = x; else none = x;
        }
        // A chunk just off each cell's centre (40, 40), on no multiple of 80.
        assertTrue((boolean) excluded.invoke(generator, mega + 41, 39));
        assertFalse((boolean) excluded.invoke(generator, none + 41, 39));
    }

    @Test
    void skyIsDrawnByTheDistortionEffects() {
        // Effects are looked up by the dimension's location, the id they are registered under.
        DimensionSpecialEffects effects = RegisterDimensionSpecialEffectsEvent.EFFECTS.get(DistortionWorld.DISTORTION_WORLD_KEY.location());
        // A true result means the effects drew the sky themselves and the vanilla sky pass is
        // skipped; the matrices, camera and empty fog setup are fresh dummies.
        assertTrue(effects.renderSky(game.client.level, 0, 0f, new Matrix4f(), new Camera(), new Matrix4f(), true, () -> {}));
        assertEquals(DimensionSpecialEffects.SkyType.NONE, effects.skyType());
        assertTrue(effects.isFoggyAt(17000, 0));
        // The fog colour must be the fixed RGB 2, 30, 76 scaled to 0..1, even though the input
        // colour is black and the brightness is zero.
        assertEquals(new Vec3(2 / 255.0, 30 / 255.0, 76 / 255.0), effects.getBrightnessDependentFogColor(Vec3.ZERO, 0f));
    }

    @Test
    void ambienceRunsOnClientTicksOnlyInTheDistortionWorld() {
        // The real client level is saved because tickIn replaces it; the finally block restores it
        // even when an assertion fails.
        ClientLevel before = game.client.level;
        game.client.setScreen(null);
        try {
            // A level of any other dimension must get no ambience particles.
            assertEquals(0, tickIn(Level.OVERWORLD).size());
            List<ParticleOptions> particles = tickIn(DistortionWorld.DISTORTION_WORLD_KEY);
            // Over two ticks in the Distortion World exactly one particle arrives, a reverse
            // portal.
            assertEquals(List.of(ParticleTypes.REVERSE_PORTAL), particles);
        } finally {
            game.client.level = before;
        }
    }

    @Test
    void leavingWithARespawnPointInAnotherDimensionEndsAtWorldSpawn() {
        ServerPlayer player = game.player;
        player.setRespawnPosition(Level.NETHER, new BlockPos(17040, 70, 8), 0f, true, false); // a respawn anchor in the Nether
        // Puts the player in the Distortion World above the same column as the Nether anchor.
        player.teleportTo(game.server.getLevel(DistortionWorld.DISTORTION_WORLD_KEY), 17040.5, 100, 8.5, 0f, 0f);
        try {
            // The Nether anchor is not used: leaving lands at the overworld's shared spawn,
            // centred on the block by the 0.5 offsets; y is not checked.
            assertTrue(DistortionTeleporter.teleportFromDistortionWorld(player));
            BlockPos spawn = game.server.overworld().getSharedSpawnPos();
            assertSame(game.server.overworld(), player.level());
            assertEquals(spawn.getX() + 0.5, player.getX());
            assertEquals(spawn.getZ() + 0.5, player.getZ());
        } finally {
            // A null position clears the respawn point, so later tests on the shared player start
            // without it.
            player.setRespawnPosition(Level.OVERWORLD, null, 0f, true, false);
        }
    }

    /** Two client ticks with a client level of that dimension; the particles it was given. */
    private static List<ParticleOptions> tickIn(ResourceKey<Level> dimension) {
        // Collects each particle the level is asked to add, in order, ignoring position and
        // velocity.
        List<ParticleOptions> particles = new ArrayList<>();
        // Replaces the client's level with one of the given dimension, a DimensionType built from
        // (false, 0, 256) and the server's registries; the caller must restore the previous level.
        game.client.level = new ClientLevel(dimension, new DimensionType(false, 0, 256), game.server.registryAccess()) {
            @Override
            public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
                particles.add(particle);
            }
        };
        // Two posts simulate two client ticks, and the particle list covers both.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        return particles;
    }
}
