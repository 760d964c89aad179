/*
 * Checks that the config survives a save and a fresh load. Where a test needs bad input, it writes
 * the file itself. An edit saved with Done reads back unchanged, and validation pulls out-of-range
 * values and an unknown enum name back into range. A file that is not JSON loads the defaults.
 */
package com.github.dorraria.cleanhud.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.github.dorraria.cleanhud.StandInGameTest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigManagerTest extends StandInGameTest {
    private void writeConfig(String text) throws IOException {
        // This is the same path ConfigManager uses, because the test folder is the game folder and
        // config sits under it.
        Path file = gameDir.resolve("config/cleanhud.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    @Test
    void anEditSavedWithDoneIsReadBackByAFreshLoad() {
        run("modmenu");
        click("option.cleanhud.scale");
        click("gui.done");
        float saved = ConfigManager.get().scale;
        assertNotEquals(1.0F, saved);

        ConfigManager.load();
        assertEquals(saved, ConfigManager.get().scale);
    }

    @Test
    void valuesOutOfRangeLoadBackInRange() throws IOException {
        writeConfig("{\"scale\": 9, \"rotation\": -90, \"durabilityWarningThreshold\": 0, \"durabilityMode\": \"bogus\"}");
        ConfigManager.load();

        // Scale 9 is clamped to 2.5 and rotation -90 comes back as 270. Threshold 0 rises to 1,
        // and the mode "bogus", read as null, resets to PERCENTAGE.
        ArmorHudConfig config = ConfigManager.get();
        assertEquals(2.5F, config.scale);
        assertEquals(270.0F, config.rotation);
        assertEquals(1, config.durabilityWarningThreshold);
        assertEquals(DurabilityMode.PERCENTAGE, config.durabilityMode);
    }

    @Test
    void aFileThatIsNotJsonLoadsTheDefaults() throws IOException {
        writeConfig("{\"scale\": 2, oops");
        ConfigManager.load();

        assertEquals(1.0F, ConfigManager.get().scale);
        assertEquals(HudAlignment.VERTICAL, ConfigManager.get().alignment);
    }
}
