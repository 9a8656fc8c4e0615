/*
 * Registers six data component types under the legendarymonuments namespace through a NeoForge
 * deferred register. bindCommonTypes then copies the resolved values into the static fields of
 * ModDataComponentTypes. Five types are built lazily by registerComponentType, each with a save
 * codec and a network codec. The urn progress type is built as soon as the class loads, and its
 * holder only hands back that same instance. bindCommonTypes needs the register's entries to be
 * resolved already, because a DeferredHolder's get fails before its entry exists.
 */
package com.braledor.legendarymonuments.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponentTypesNeoForge {
    /**
     * Each id passed below becomes legendarymonuments:<id>, for example
     * legendarymonuments:summon_uses.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "legendarymonuments");

    private static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> PEDESTAL_DUMMY_ITEM_HOLDER = DATA_COMPONENTS.registerComponentType("pedestal_dummy_item", builder -> builder
            .persistent(Codec.BOOL)
            .networkSynchronized(ByteBufCodecs.BOOL));

    /**
     * Declares only a save codec, unlike the other types, which also declare a network codec. It is
     * built and bound when this class loads: the urns put it in their default components, and they
     * are created inside the BLOCK registry event, before this registry's own event.
     */
    private static final DataComponentType<UrnProgressComponent> URN_PROGRESS_COMPONENT_TYPE = DataComponentType.<UrnProgressComponent>builder()
            .persistent(UrnProgressComponent.CODEC).build();

    /**
     * The supplier returns the pre-built instance rather than a new one, so the registry entry and
     * the early-bound field hold the same object.
     */
    private static final DeferredHolder<DataComponentType<?>, DataComponentType<UrnProgressComponent>> URN_PROGRESS_COMPONENT_HOLDER = DATA_COMPONENTS.register("urn_progress_component", () -> URN_PROGRESS_COMPONENT_TYPE);

    static {
        // Static initializers run in textual order, so this assignment sees the type already
        // built. Moving the block above the declaration would store null.
        ModDataComponentTypes.URN_PROGRESS_COMPONENT = URN_PROGRESS_COMPONENT_TYPE;
    }

    private static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> AZURE_FLUTE_ID_HOLDER = DATA_COMPONENTS.registerComponentType("azure_flute_id", builder -> builder
            .persistent(Codec.STRING)
            .networkSynchronized(ByteBufCodecs.STRING_UTF8));

    private static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SUMMON_USES_HOLDER = DATA_COMPONENTS.registerComponentType("summon_uses", builder -> builder
            .persistent(Codec.INT)
            .networkSynchronized(ByteBufCodecs.INT));

    private static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> LOVE_LETTER_CRAFTER_NAME_HOLDER = registerString("love_letter_crafter_name");

    private static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> LOVE_LETTER_CRAFTER_UUID_HOLDER = registerString("love_letter_crafter_uuid");

    /**
     * Each holder is read once and its value stored. For URN_PROGRESS_COMPONENT this writes back
     * the same instance that the static block already assigned.
     */
    public static void bindCommonTypes() {
        ModDataComponentTypes.PEDESTAL_DUMMY_ITEM = PEDESTAL_DUMMY_ITEM_HOLDER.get();
        ModDataComponentTypes.URN_PROGRESS_COMPONENT = URN_PROGRESS_COMPONENT_HOLDER.get();
        ModDataComponentTypes.AZURE_FLUTE_ID = AZURE_FLUTE_ID_HOLDER.get();
        ModDataComponentTypes.SUMMON_USES = SUMMON_USES_HOLDER.get();
        ModDataComponentTypes.LOVE_LETTER_CRAFTER_NAME = LOVE_LETTER_CRAFTER_NAME_HOLDER.get();
        ModDataComponentTypes.LOVE_LETTER_CRAFTER_UUID = LOVE_LETTER_CRAFTER_UUID_HOLDER.get();
    }

    /**
     * Builds a string component that saves with Codec.STRING and syncs as UTF-8. This is the same
     * setup AZURE_FLUTE_ID spells out inline.
     */
    private static DeferredHolder<DataComponentType<?>, DataComponentType<String>> registerString(String id) {
        return DATA_COMPONENTS.registerComponentType(id, builder -> builder
                .persistent(Codec.STRING)
                .networkSynchronized(ByteBufCodecs.STRING_UTF8));
    }
}
