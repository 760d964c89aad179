/*
 * Exposes the armor HUD settings screen to Mod Menu; the factory ignores the parent screen it is
 * given and builds a new config screen.
 */
package com.github.dorraria.cleanhud.compat;

import com.github.dorraria.cleanhud.screen.ArmorHudConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class CleanHudModMenuApi implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new ArmorHudConfigScreen();
    }
}
