package com.braledor.legendarymonuments.component;

import net.minecraft.core.component.DataComponentType;

/**
 * These fields stay null until ModDataComponentTypesNeoForge.bindCommonTypes assigns them, so read
 * them only after that call. URN_PROGRESS_COMPONENT alone is bound earlier, when
 * ModDataComponentTypesNeoForge loads, because the urn items read it while they are built.
 */
public class ModDataComponentTypes {
    public static DataComponentType<Boolean> PEDESTAL_DUMMY_ITEM;
    public static DataComponentType<UrnProgressComponent> URN_PROGRESS_COMPONENT;
    public static DataComponentType<String> AZURE_FLUTE_ID;
    public static DataComponentType<Integer> SUMMON_USES;
    public static DataComponentType<String> LOVE_LETTER_CRAFTER_NAME;
    public static DataComponentType<String> LOVE_LETTER_CRAFTER_UUID;
}
