/*
 * Resolves, creates and checks the legendary-monuments-data directory under the world save root,
 * returning it only when a test file can be written and deleted there. Each failure is logged and
 * reported as null, which ShrineTracker treats as having no persistent storage.
 */
package com.braledor.legendarymonuments.util;

import com.braledor.legendarymonuments.LegendaryMonuments;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class ModDataStorage {
    private static final String DATA_DIR_NAME = "legendary-monuments-data";

    private ModDataStorage() {
    }

    public static File getWorldDataDirectory(MinecraftServer server) {
        if (server == null) {
            LegendaryMonuments.LOGGER.error("Cannot resolve mod data directory: server is null");
            return null;
        }

        try {
            Path dataDir = server.getWorldPath(LevelResource.ROOT).resolve(DATA_DIR_NAME);
            Files.createDirectories(dataDir);
            if (!Files.isDirectory(dataDir)) {
                LegendaryMonuments.LOGGER.error("Mod data path is not a directory: {}", dataDir);
                return null;
            }

            // The probe is written and then deleted, so a passing check leaves nothing behind, and
            // an IOException from either step goes to the catch below.
            Path probe = dataDir.resolve(".lm_write_test");
            Files.writeString(probe, "ok");
            Files.deleteIfExists(probe);
            return dataDir.toFile();
        } catch (IOException e) {
            LegendaryMonuments.LOGGER.error("World save data directory is not writable: {}",
                    server.getWorldPath(LevelResource.ROOT), e);
            return null;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to resolve world save data directory", e);
            return null;
        }
    }
}
