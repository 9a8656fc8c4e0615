// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayers: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = vanilla("player", "main");
    public static final ModelLayerLocation PLAYER_INNER_ARMOR = vanilla("player", "inner_armor");
    public static final ModelLayerLocation PLAYER_OUTER_ARMOR = vanilla("player", "outer_armor");

    private static ModelLayerLocation vanilla(String model, String layer) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(model), layer);
    }
}
