// Stand-in for NeoForge's net.neoforged.api.distmarker.OnlyIn: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}
