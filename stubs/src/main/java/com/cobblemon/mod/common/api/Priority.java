// Stand-in for Cobblemon's com.cobblemon.mod.common.api.Priority: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api;

/** Order in which subscribers of an event observable are called, highest first. */
public enum Priority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
