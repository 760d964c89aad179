/*
 * Reads the drawn frame to check the armor HUD's layout. A red fill marks only items at or below
 * the warning threshold, and it stays after rotation. Hiding the main hand removes its item and
 * closes the gap. A rotated horizontal row keeps slots for empty hands.
 */
package com.github.dorraria.cleanhud.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorraria.cleanhud.StandInGameTest;
import com.github.dorraria.cleanhud.config.ConfigManager;
import com.github.dorraria.cleanhud.config.HudAlignment;

import org.junit.jupiter.api.Test;

class ArmorHudRendererTest extends StandInGameTest {
    private int itemY(String item) {
        String line = frame().stream().filter(drawn -> drawn.startsWith("item " + item + " ")).findFirst().orElseThrow();
        // Field 3 of an "item <name> <x> <y>" line is the y coordinate.
        return Integer.parseInt(line.split(" ")[3]);
    }

    private boolean marked() {
        // The marker is a fill ending in this red colour.
        return frame().stream().anyMatch(line -> line.startsWith("fill ") && line.endsWith(" #FFE51F2F"));
    }

    @Test
    void theWarningMarkerMarksOnlyItemsAtOrBelowTheThreshold() {
        ConfigManager.get().durabilityWarning = true;
        run("join", "equip head diamond_helmet 327");
        assertTrue(marked());
        // For a lone helmet at the default place, the marker is a 3 by 1 fill at x 20 to 23, y 149
        // to 150.
        assertTrue(frame().contains("fill 20 149 23 150 #FFE51F2F"));

        ConfigManager.get().rotation = 90.0F;
        assertTrue(marked());

        // At 181 damage the helmet is above the threshold, so no marker appears.
        run("equip head diamond_helmet 181");
        assertFalse(marked());
    }

    @Test
    void theMainHandToggleHidesTheMainHandItemAndOnlyIt() {
        run("join", "equip mainhand diamond_sword", "equip offhand shield", "equip head diamond_helmet");
        // Items stack 19 apart, and the main hand sits directly above the off hand.
        assertEquals(itemY("shield") - 19, itemY("diamond_sword"));

        ConfigManager.get().showMainHandItem = false;
        assertTrue(frame().stream().noneMatch(line -> line.startsWith("item diamond_sword ")));
        // With the sword gone, the shield moves up to sit 19 above the helmet.
        assertEquals(itemY("diamond_helmet") - 19, itemY("shield"));
    }

    /**
     * Both empty hands keep their slots, so the row is three slots of 44 and two of spacing, 134
     * wide; turned about its middle, the helmet in the third slot lands at 10 + 134 - 90.
     */
    @Test
    void aTurnedHorizontalRowCountsTheEmptyHandSlotsItKeeps() {
        ConfigManager.get().alignment = HudAlignment.HORIZONTAL;
        ConfigManager.get().rotation = 180.0F;
        run("join", "equip head diamond_helmet");

        assertTrue(frame().contains("item diamond_helmet 54 167"));
    }
}
