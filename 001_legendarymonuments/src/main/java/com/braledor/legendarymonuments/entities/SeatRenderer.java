/*
 * Gives seat entities a renderer that adds no drawing of its own; its only override returns a
 * fixed white texture from the default namespace.
 */
package com.braledor.legendarymonuments.entities;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class SeatRenderer extends EntityRenderer<SeatEntity> {

    public SeatRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(SeatEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    }

}
