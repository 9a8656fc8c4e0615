// Stand-in for NeoForge's net.neoforged.fml.loading.FMLEnvironment: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** One process is both client and integrated server. */
    public static Dist dist = Dist.CLIENT;
}
