// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.model.geom.builders;

/** Cubes only matter for drawing, which is a no-op; the builder just chains. */
public class CubeListBuilder {
    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return this;
    }
}
