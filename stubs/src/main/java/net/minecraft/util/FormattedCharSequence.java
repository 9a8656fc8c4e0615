// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.util;

/** One line of text ready to draw (drawing is a no-op here, so it just carries the plain text). */
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
