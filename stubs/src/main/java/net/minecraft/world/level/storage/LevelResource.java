// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage;

/** A path inside the world directory. */
public class LevelResource {
    public static final LevelResource ROOT = new LevelResource(".");
    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
