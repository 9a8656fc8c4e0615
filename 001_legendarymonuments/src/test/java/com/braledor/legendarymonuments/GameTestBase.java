package com.braledor.legendarymonuments;

import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;

/** Starts the game through the host's launcher once per JVM (later calls get the running one), as a player would find it. */
public abstract class GameTestBase {
    protected static Launcher game;

    @BeforeAll
    static void startGame() {
        game = Launcher.start();
    }
}
