/*
 * Interface through which platform-specific code supplies random doubles and floats.
 */
package com.braledor.legendarymonuments.util;

/**
 * Platform-provided randomness utility.
 */
public interface PlatformRandom {
    double nextDouble();
    float nextFloat();
}
