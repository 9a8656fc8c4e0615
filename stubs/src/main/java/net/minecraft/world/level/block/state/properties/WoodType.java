// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.WoodType: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block.state.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public record WoodType(String name, BlockSetType setType) {
    private static final Map<String, WoodType> TYPES = new ConcurrentHashMap<>();
    public static final WoodType OAK = register(new WoodType("oak", BlockSetType.OAK));

    private static WoodType register(WoodType type) {
        TYPES.put(type.name(), type);
        return type;
    }

    public static Stream<WoodType> values() {
        return TYPES.values().stream();
    }
}
