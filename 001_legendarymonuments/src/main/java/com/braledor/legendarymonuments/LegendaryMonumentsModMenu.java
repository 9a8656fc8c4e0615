/*
 * Gives ModMenu the config screen factory as a LegendaryMonumentsConfigScreen constructor
 * reference, so ModMenu builds the screen itself, passing the parent screen.
 */
package com.braledor.legendarymonuments;

import com.braledor.legendarymonuments.client.screen.LegendaryMonumentsConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu integration — provides the mod's config screen.
 */
public final class LegendaryMonumentsModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return LegendaryMonumentsConfigScreen::new;
    }
}
