// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The layer definitions by location (vanilla humanoid layers built in), baked on request. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> roots = new HashMap<>();

    public EntityModelSet() {
        Supplier<LayerDefinition> humanoid = () -> LayerDefinition.create(HumanoidModel.createMesh(), 64, 64);
        roots.put(ModelLayers.PLAYER, humanoid);
        roots.put(ModelLayers.PLAYER_INNER_ARMOR, humanoid);
        roots.put(ModelLayers.PLAYER_OUTER_ARMOR, humanoid);
    }

    public void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        roots.put(location, definition);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        Supplier<LayerDefinition> definition = roots.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.get().bakeRoot();
    }
}
