/*
 * Drives the game through joins, key presses, equipment and ticks to check client behaviour. The
 * config key opens the config screen only in a world, and the HUD draws worn and held items with a
 * durability label. The break-sound warning sounds at most once per eighty ticks and never for a
 * hand item the HUD hides.
 */
package com.github.dorraria.cleanhud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorraria.cleanhud.config.ConfigManager;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The warning cooldown is static, so the warning tests first let one left by an earlier test run out.
 */
class CleanHudClientTest extends StandInGameTest {
    private static int sounds(String output) {
        // The limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
        // two matches give three pieces, so the count is 2.
        return output.split("sound minecraft:item.break", -1).length - 1;
    }

    @Test
    void theConfigKeyOpensTheScreenOnlyInAWorld() {
        assertFalse(run("key h", "tick").contains("screen"));
        assertFalse(run("join", "tick").contains("screen"));

        assertTrue(run("key h", "tick").contains("screen ArmorHudConfigScreen"));
    }

    @Test
    void theHudDrawsWornAndHeldItemsWithTheirDurability() {
        run("join", "equip head diamond_helmet 121", "equip mainhand diamond_sword");
        List<String> frame = frame();

        assertTrue(frame.stream().anyMatch(line -> line.startsWith("item diamond_helmet ")));
        assertTrue(frame.stream().anyMatch(line -> line.startsWith("item diamond_sword ")));
        assertTrue(frame.stream().anyMatch(line -> line.startsWith("text \"67%\" ")));
    }

    @Test
    void theWarningSoundPlaysOnceInEightyTicks() {
        ConfigManager.get().durabilityWarning = true;
        run("tick 80", "join", "equip head diamond_helmet 327");

        // The first tick warns, the next 80 stay silent, and the tick after them warns again, so
        // the cooldown lasts 80 ticks from a warning.
        assertEquals(1, sounds(run("tick")));
        assertEquals(0, sounds(run("tick 80")));
        assertEquals(1, sounds(run("tick")));
    }

    @Test
    void aHiddenHandItemNeverWarns() {
        ConfigManager.get().durabilityWarning = true;
        ConfigManager.get().showMainHandItem = false;
        run("tick 80", "join", "equip mainhand diamond_sword 1500");
        // A hundred ticks, more than the cooldown, still bring no sound while the main hand is
        // hidden.
        assertEquals(0, sounds(run("tick 100")));

        ConfigManager.get().showMainHandItem = true;
        // Showing the hand again warns on the very next tick, so hiding it left no cooldown
        // running.
        assertEquals(1, sounds(run("tick")));
    }
}
