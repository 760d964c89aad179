/*
 * Checks the config screen opened through Mod Menu, clicking drawn text as a player would. A
 * toggle click changes its setting; Done writes it to the file, while Cancel leaves the live
 * config as it was. The Advanced button switches pages, and no raw translation key shows on either
 * page at a wide or a narrow size. The narrow list scrolls and stops at its end, and scrolled rows
 * stay between the header and the buttons.
 */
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
        // Done closes the screen outright because modmenu opened it with no parent shown.
        assertTrue(click("gui.done").contains("screen none"));

        assertFalse(ConfigManager.get().enabled);
        // ConfigManager pretty-prints the JSON, hence the space after the colon.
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
        // This pattern matches a quoted string that looks wholly like a dotted lowercase key, such
        // as option.cleanhud.scale, which is what an untranslated key draws.
        Pattern key = Pattern.compile("text \"[a-z_]+(\\.[a-z0-9_]+)+\" .*");
        for (String size : new String[] {"size 640 360", "size 300 240"}) {
            // The test resizes before opening the screen, so each size gets its own layout.
            run(size, "modmenu");
            assertTrue(frame().stream().noneMatch(line -> key.matcher(line).matches()), size);
            click("gui.cleanhud.page_advanced");
            assertTrue(frame().stream().noneMatch(line -> key.matcher(line).matches()), size);
        }
    }

    @Test
    void theNarrowListScrollsByTheWheelAndStopsAtItsEnd() {
        run("size 300 240", "modmenu");
        int top = textAt("option.cleanhud.scale").orElseThrow()[1];

        run("scroll 150 100 -1");
        // One wheel notch moves the rows up by 18 pixels.
        assertEquals(top - 18, textAt("option.cleanhud.scale").orElseThrow()[1]);
        // Twenty notches reach the end of the list, and one more notch leaves the last row where
        // it was.
        run("scroll 150 100 -20");
        int end = textAt("option.cleanhud.alignment").orElseThrow()[1];
        run("scroll 150 100 -1");
        assertEquals(end, textAt("option.cleanhud.alignment").orElseThrow()[1]);
    }

    /**
     * At the default size and on a narrow screen, scrolled: the header's rule lies 26 below the
     * title, and the page buttons' text 6 below their top.
     */
    @Test
    void optionRowsStayBetweenTheHeaderAndTheButtonsAndLeaveThemTheirClicks() {
        for (String size : new String[] {"size 480 270", "size 300 240"}) {
            run(size, "modmenu", "scroll 150 100 -2");
            int top = textAt("screen.cleanhud.config").orElseThrow()[1] + 26;
            int bottom = textAt("gui.cleanhud.page_advanced").orElseThrow()[1] - 6;
            for (String key : new String[] {"option.cleanhud.enabled", "option.cleanhud.background", "option.cleanhud.background_opacity"}) {
                // A row scrolled out of view draws nothing and is skipped. A row that does draw
                // must lie strictly between the rule and the button text.
                textAt(key).ifPresent(at -> assertTrue(at[1] > top && at[1] < bottom, size + " " + key));
            }

            click("gui.cleanhud.page_advanced");
            // The Advanced click must land on its button and not on an option row scrolled beneath
            // it.
            assertTrue(textAt("option.cleanhud.mainhand").isPresent(), size);
            // Cancel closes the screen, so the next size opens it afresh.
            click("gui.cancel");
        }
    }

    @Test
    void cancelLeavesTheLiveConfigAsItWas() {
        run("modmenu");
        click("option.cleanhud.enabled");
        assertTrue(click("gui.cancel").contains("screen none"));

        // The flip made on screen does not reach the live config.
        assertTrue(ConfigManager.get().enabled);
    }
}
