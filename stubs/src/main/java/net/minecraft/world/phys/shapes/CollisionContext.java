// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return Empty.INSTANCE;
    }

    enum Empty implements CollisionContext {
        INSTANCE
    }
}
