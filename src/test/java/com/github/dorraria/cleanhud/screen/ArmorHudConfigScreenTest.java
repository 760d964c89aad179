package com.github.dorraria.cleanhud.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorraria.cleanhud.StandInGameTest;
import com.github.dorraria.cleanhud.config.ConfigManager;

import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ArmorHudConfigScreenTest extends StandInGameTest {
    @Test
    void aToggleClickFlipsItsSettingAndDoneSavesIt() throws IOException {
        run("modmenu");
        click("option.cleanhud.enabled");
        assertTrue(click("gui.done").contains("screen none"));

        assertFalse(ConfigManager.get().enabled);
        assertTrue(Files.readString(gameDir.resolve("config/cleanhud.json")).contains("\"enabled\": false"));
    }

    @Test
    void theAdvancedButtonShowsTheAdvancedPage() {
        run("modmenu");
        assertFalse(textAt("option.cleanhud.mainhand").isPresent());

        click("gui.cleanhud.page_advanced");
        assertTrue(textAt("option.cleanhud.mainhand").isPresent());
        assertFalse(textAt("option.cleanhud.scale").isPresent());
    }

    @Test
    void bothPagesWideAndNarrowShowNoUntranslatedKey() {
        Pattern key = Pattern.compile("text \"[a-z_]+(\\.[a-z0-9_]+)+\" .*");
        for (String size : new String[] {"size 480 270", "size 300 240"}) {
            run(size, "modmenu");
            assertTrue(frame().stream().noneMatch(line -> key.matcher(line).matches()), size);
            click("gui.cleanhud.page_advanced");
            assertTrue(frame().stream().noneMatch(line -> key.matcher(line).matches()), size);
        }
    }

    @Test
    void theNarrowListScrollsByTheWheelAndStopsAtItsEnd() {
        run("size 300 240", "modmenu");
        int top = textAt("option.cleanhud.enabled").orElseThrow()[1];

        run("scroll 150 100 -1");
        assertEquals(top - 18, textAt("option.cleanhud.enabled").orElseThrow()[1]);
        run("scroll 150 100 -20");
        int end = textAt("option.cleanhud.enabled").orElseThrow()[1];
        run("scroll 150 100 -1");
        assertEquals(end, textAt("option.cleanhud.enabled").orElseThrow()[1]);
    }

    @Test
    void cancelLeavesTheLiveConfigAsItWas() {
        run("modmenu");
        click("option.cleanhud.enabled");
        assertTrue(click("gui.cancel").contains("screen none"));

        assertTrue(ConfigManager.get().enabled);
    }
}
