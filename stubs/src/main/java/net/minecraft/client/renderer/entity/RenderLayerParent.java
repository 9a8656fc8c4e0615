// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
}
