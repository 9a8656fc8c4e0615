/*
 * Holds the mod identifier, display name and a shared SLF4J logger named after the display name.
 */
package com.braledor.legendarymonuments;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final String MOD_ID = "legendarymonuments";
    public static final String MOD_NAME = "Legendary Monuments";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}
