package com.braledor.legendarymonuments.quests;

/**
 * State of a quest node in the Arc Phone.
 */
public enum QuestState {
    /** Quest not trackable yet. */
    WORK_IN_PROGRESS,
    /** Trackable but not completed. */
    INCOMPLETE,
    /** Completed; fragment reward pending claim. */
    COMPLETED_REWARD_AVAILABLE,
    /** Reward already claimed. */
    REWARD_CLAIMED
}
