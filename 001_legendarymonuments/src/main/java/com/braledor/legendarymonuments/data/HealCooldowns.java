/*
 * Keeps in memory, per player UUID, the last heal-use time and derives the remaining cooldown from
 * it in whole seconds of wall-clock time. It is one shared instance and not saved data, so every
 * entry is lost when the process stops.
 */
package com.braledor.legendarymonuments.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HealCooldowns {
    private static final HealCooldowns INSTANCE = new HealCooldowns();
    
    private final Map<UUID, Long> lastHealUse;
    
    private HealCooldowns() {
        this.lastHealUse = new HashMap<>();
    }
    
    public static HealCooldowns getInstance() {
        return INSTANCE;
    }

    public long getLastHealUse(UUID playerUuid) {
        return lastHealUse.getOrDefault(playerUuid, 0L);
    }

    public void setLastHealUse(UUID playerUuid, long time) {
        lastHealUse.put(playerUuid, time);
    }
    
    public void clearLastHealUse(UUID playerUuid) {
        lastHealUse.remove(playerUuid);
    }

    public void clearAll() {
        lastHealUse.clear();
    }

    public int getRemainingCooldown(UUID playerUuid, int cooldownSeconds) {
        long currentTime = System.currentTimeMillis() / 1000;
        // Stored times must be epoch seconds to match currentTime. An unknown player defaults to
        // 0, so elapsed is huge and the result is 0. Example: last use 1000, now 1030, cooldown 60
        // gives elapsed 30 and a result of 30.
        long timeElapsed = currentTime - getLastHealUse(playerUuid);

        if (timeElapsed >= cooldownSeconds) {
            return 0;
        }

        return (int)(cooldownSeconds - timeElapsed);
    }
}
