/*
 * Holds the client's copy of quest states keyed by quest id in a static map that replace swaps out
 * wholesale, plus a selected generation number. getState falls back on the quest catalog for
 * quests with no entry.
 */
package com.braledor.legendarymonuments.data;

import com.braledor.legendarymonuments.quests.QuestCatalog;
import com.braledor.legendarymonuments.quests.QuestEntry;
import com.braledor.legendarymonuments.quests.QuestState;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Client mirror of the server quest state. */
public final class QuestClientCache {
    private static final Map<String, QuestState> STATES = new HashMap<>();
    private static int selectedGeneration = 1;

    private QuestClientCache() {}

    public static void replace(Map<String, QuestState> newStates) {
        STATES.clear(); STATES.putAll(newStates);
    }

    public static void clear() { STATES.clear(); }

    public static QuestState getState(String questId) {
        QuestState s = STATES.get(questId);
        if (s != null) return s;
        QuestEntry e = QuestCatalog.get(questId);
        // A quest missing from the map reads as WORK_IN_PROGRESS if its catalog entry is flagged
        // so, and INCOMPLETE otherwise, including for unknown ids.
        return (e != null && e.workInProgress()) ? QuestState.WORK_IN_PROGRESS : QuestState.INCOMPLETE;
    }

    public static boolean hasClaimableRewards() {
        for (QuestState s : STATES.values()) if (s == QuestState.COMPLETED_REWARD_AVAILABLE) return true;
        return false;
    }

    public static Map<String, QuestState> snapshot() {
        return Collections.unmodifiableMap(new HashMap<>(STATES));
    }

    public static int getSelectedGeneration() { return selectedGeneration; }

    public static void setSelectedGeneration(int generation) {
        // Clamped to 1 through 9, so 0 becomes 1 and 12 becomes 9.
        selectedGeneration = Math.max(1, Math.min(9, generation));
    }
}
