package com.github.dorraria.cleanhud.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorraria.cleanhud.StandInGameTest;
import com.github.dorraria.cleanhud.config.ConfigManager;

import org.junit.jupiter.api.Test;

class HudRepositionScreenTest extends StandInGameTest {
    @Test
    void draggingTheHudMovesItAndDoneSavesThePlace() {
        run("modmenu");
        assertTrue(click("gui.cleanhud.move_hud").contains("screen HudRepositionScreen"));
        String[] helmet = frame().stream().filter(line -> line.startsWith("item diamond_helmet ")).findFirst().orElseThrow().split(" ");
        int x = Integer.parseInt(helmet[2]) + 8;
        int y = Integer.parseInt(helmet[3]) + 8;

        run("click " + x + " " + y, "drag " + (x + 50) + " " + (y - 20), "drag " + (x + 100) + " " + (y - 40), "release " + (x + 100) + " " + (y - 40));
        assertTrue(click("Done").contains("screen ArmorHudConfigScreen"));

        assertEquals(110, ConfigManager.get().resolveX(480));
        assertEquals(109, ConfigManager.get().resolveY(270));
        ConfigManager.load();
        assertEquals(110, ConfigManager.get().resolveX(480));
    }
}
