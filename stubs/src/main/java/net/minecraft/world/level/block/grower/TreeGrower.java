// Stand-in for Minecraft's net.minecraft.world.level.block.grower.TreeGrower: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block.grower;

/** Names a kind of tree; this stand-in has no tree features to grow. */
public final class TreeGrower {
    public static final TreeGrower OAK = new TreeGrower("oak");
    private final String name;

    public TreeGrower(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
