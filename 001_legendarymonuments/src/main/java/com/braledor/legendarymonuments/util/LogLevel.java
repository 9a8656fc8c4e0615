package com.braledor.legendarymonuments.util;

/**
 * Compile-time switches. Changing one needs a rebuild.
 */
public class LogLevel {
    public static final boolean FOOTPRINT_VERBOSE = false; // Set to true for footprint spawn debugging
    public static final boolean WORLD_ID_VERBOSE = false; // Set to true for world ID generation details
    public static final boolean STORAGE_VERBOSE = false; // Set to true for storage debugging
    public static final boolean PLAYER_PROGRESS_VERBOSE = false; // Set to true for progress debugging
}
