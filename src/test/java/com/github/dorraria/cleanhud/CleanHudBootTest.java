/*
 * Checks what the mod sets up at boot. It registers the config key mapping on H, and it hides the
 * vanilla armor bar until that option is switched off on the config screen's advanced page and
 * saved with Done.
 */
package com.github.dorraria.cleanhud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CleanHudBootTest extends StandInGameTest {
    @Test
    void bootRegistersTheConfigKeyOnH() {
        assertTrue(KeyMappingHelper.registered().stream()
                .anyMatch(mapping -> mapping.getName().equals("key.cleanhud.open_config") && mapping.matches(GLFW.GLFW_KEY_H)));
    }

    @Test
    void vanillaArmorBarShowsOnlyOnceHidingIsSwitchedOff() {
        run("join", "equip head diamond_helmet", "equip chest diamond_chestplate");
        assertFalse(frame().stream().anyMatch(line -> line.startsWith("sprite minecraft:hud/armor")));

        run("modmenu");
        click("gui.cleanhud.page_advanced");
        click("option.cleanhud.hide_vanilla");
        click("gui.done");
        // The test looks for armor_full because the bar's first icon is full whenever the armor
        // value is above 1.
        assertTrue(frame().stream().anyMatch(line -> line.startsWith("sprite minecraft:hud/armor_full")));
    }
}
