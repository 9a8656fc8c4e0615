/*
 * Hook TerraBlender calls through its TerraBlenderApi interface; it delegates all setup to
 * LegendaryMonumentsTerraBlender.init.
 */
package com.braledor.legendarymonuments.world.biome;

import terrablender.api.TerraBlenderApi;

public class LegendaryMonumentsTerraBlenderFabric implements TerraBlenderApi {

    @Override
    public void onTerraBlenderInitialized() {
        LegendaryMonumentsTerraBlender.init();
    }
}
