/*
 * Checks the Move HUD screen reached from the config screen. Dragging the preview by its helmet
 * moves the HUD. Done keeps the new place in the live config and in the saved file, then returns
 * to the config screen. A drag past the left edge stops at x 0, and Escape keeps the place.
 */
package com.github.dorraria.cleanhud.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorraria.cleanhud.StandInGameTest;
import com.github.dorraria.cleanhud.config.ConfigManager;

import org.junit.jupiter.api.Test;

class HudRepositionScreenTest extends StandInGameTest {
    /**
     * Opens Move HUD from the config screen and drags the preview by its helmet.
     */
    private void dragHudBy(int dx, int dy) {
        run("modmenu");
        assertTrue(click("gui.cleanhud.move_hud").contains("screen HudRepositionScreen"));
        String[] helmet = frame().stream().filter(line -> line.startsWith("item diamond_helmet ")).findFirst().orElseThrow().split(" ");
        // Adding 8 aims at the middle of the 16-pixel item icon.
        int x = Integer.parseInt(helmet[2]) + 8;
        int y = Integer.parseInt(helmet[3]) + 8;
        // The drag moves halfway and then all the way before the release.
        run("click " + x + " " + y, "drag " + (x + dx / 2) + " " + (y + dy / 2), "drag " + (x + dx) + " " + (y + dy), "release " + (x + dx) + " " + (y + dy));
    }

    @Test
    void draggingTheHudMovesItAndDoneSavesThePlace() {
        dragHudBy(100, -40);
        assertTrue(click("Done").contains("screen ArmorHudConfigScreen"));

        // resolveX and resolveY give the saved place in pixels for a 480 by 270 screen, the
        // default GUI size.
        assertEquals(110, ConfigManager.get().resolveX(480));
        assertEquals(109, ConfigManager.get().resolveY(270));
        // A fresh load gives the same place, so Done also saved it to the file.
        ConfigManager.load();
        assertEquals(110, ConfigManager.get().resolveX(480));
    }

    @Test
    void draggingPastTheEdgeKeepsTheHudOnScreenAndEscapeKeepsThePlace() {
        dragHudBy(-500, 0);
        assertTrue(run("key escape").contains("screen ArmorHudConfigScreen"));

        assertEquals(0, ConfigManager.get().resolveX(480));
    }
}
