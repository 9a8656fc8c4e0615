// Stand-in for Minecraft's net.minecraft.Util: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft;

public final class Util {
    private static final OS PLATFORM = new OS();

    private Util() {
    }

    public static OS getPlatform() {
        return PLATFORM;
    }

    /** The host's OS helper; opening a link is a desktop action, a no-op here. */
    public static class OS {
        public void openUri(String uri) {
        }
    }
}
