/*
 * Builds and renders a translucent portal model made of two flat 48-by-48 planes under one root
 * part. createBodyLayer defines the part tree and texture layout, and the constructor looks up
 * those same part names. setupAnim, or setAnimationProgress when called, spins only the bone2
 * plane around the vertical axis. Rendering the root draws both planes with the root's transform.
 */
package com.braledor.legendarymonuments.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class DistortionPortalModel extends EntityModel<DistortionPortalEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_portal"), "main"
    );

    private final ModelPart bone3;
    private final ModelPart bone2;
    private final ModelPart bone;
    private float animationProgress = 0F;

    /**
     * The child names must match those created in createBodyLayer. bone and bone2 hang under
     * bone3, not under the root, so they are looked up from bone3, and any mismatch fails here at
     * construction.
     */
    public DistortionPortalModel(ModelPart root) {
        super(RenderType::entityTranslucent);
        this.bone3 = root.getChild("bone3");
        this.bone2 = this.bone3.getChild("bone2");
        this.bone = this.bone3.getChild("bone");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // The 24-unit y offset on the empty root part is the usual entity-model base line, so the
        // children's negative y values place the planes above the entity's feet.
        PartDefinition bone3 = partdefinition.addOrReplaceChild("bone3",
                CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // The box spans y -5 to -4.9 and the part is pivoted at -11.1, so the plane sits at about
        // -16.1, 0.1 above bone's plane at -16. Its texture region starts at v 48, apart from
        // bone's region at v 0.
        bone3.addOrReplaceChild("bone2",
                CubeListBuilder.create()
                        .texOffs(0, 48)
                        .addBox(-24.0F, -5.0F, -24.0F, 48.0F, 0.1F, 48.0F),
                PartPose.offset(0.0F, -11.1F, 0.0F));

        bone3.addOrReplaceChild("bone",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-24.0F, -16.0F, -24.0F, 48.0F, 0.1F, 48.0F),
                PartPose.ZERO);

        // The 256-by-256 size must match the texture sheet, or the UV offsets above sample the
        // wrong area.
        return LayerDefinition.create(meshdefinition, 256, 256);
    }

    @Override
    public void setupAnim(DistortionPortalEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // One full turn takes 10 ticks. For example, ageInTicks 2.5 gives 0.25 × 2π = π/2, a
        // quarter turn. Only bone2 turns, and bone stays fixed.
        float rotationRadians = (ageInTicks / 10.0F) * 2.0F * (float)Math.PI;
        this.bone2.yRot = rotationRadians;
    }

    /**
     * Uses the same formula as setupAnim and writes the same field, so whichever of the two runs
     * last before rendering sets the visible rotation.
     */
    public void setAnimationProgress(float progress) {
        this.animationProgress = progress;
        float rotationRadians = (progress / 10.0F) * 2.0F * (float)Math.PI;
        this.bone2.yRot = rotationRadians;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight,
                               int packedOverlay, int color) {
        // Rendering the root draws both child planes. color carries the packed tint and alpha used
        // by the translucent render type.
        this.bone3.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
