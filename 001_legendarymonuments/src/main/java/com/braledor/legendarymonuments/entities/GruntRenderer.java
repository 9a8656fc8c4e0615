/*
 * Renders the grunt mob with the default player model and a shadow radius of 0.5, then stacks a
 * held-item layer and an armor layer on top. Every grunt uses the same texture, so the entity
 * argument to getTextureLocation is ignored.
 */
package com.braledor.legendarymonuments.entities;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class GruntRenderer extends HumanoidMobRenderer<GruntEntity, PlayerModel<GruntEntity>> {

    /**
     * Built once and returned for every entity, so no location object is made per frame.
     */
    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/entity/rocket_grunt.png");

    public GruntRenderer(EntityRendererProvider.Context context) {
        // The model is baked from the vanilla player layer at construction, so all grunts drawn by
        // this renderer share it.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5f);

        // Head item layer, then armor layer
        this.addLayer(new ItemInHandLayer(this, context.getItemInHandRenderer()));
        // The armor layer takes two models baked from different layer locations, plus
        // context.getModelManager().
        this.addLayer(new HumanoidArmorLayer(this,
            new HumanoidModel(context.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)),
            new HumanoidModel(context.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)),
            context.getModelManager()
        ));
    }

    @Override
    public ResourceLocation getTextureLocation(GruntEntity entity) {
        return TEXTURE;
    }
}
