// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.PartDefinition: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.model.geom.builders;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final PartPose partPose;
    private final Map<String, PartDefinition> children = new HashMap<>();

    PartDefinition(PartPose partPose) {
        this.partPose = partPose;
    }

    /**
     * The cubes are dropped, so baked parts have no geometry, unlike Minecraft, which keeps them.
     */
    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose partPose) {
        PartDefinition child = new PartDefinition(partPose);
        children.put(name, child);
        return child;
    }

    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new HashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(baked);
        part.setPos(partPose.x(), partPose.y(), partPose.z());
        part.setRotation(partPose.xRot(), partPose.yRot(), partPose.zRot());
        return part;
    }
}
