package com.github.dorraria.cleanhud;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Boots the mod afresh on the stand-in host, in a game folder of its own, before each test.
 */
public abstract class StandInGameTest {
    @TempDir
    protected Path gameDir;
    protected Main game;

    @BeforeEach
    void boot() {
        // Set before the game is built, since the config folder is read from this property. Every
        // test starts with an empty folder and so with the defaults.
        System.setProperty("cleanhud.gameDir", gameDir.toString());
        game = new Main();
    }

    /**
     * Plays the commands in order and returns all that they printed.
     */
    protected String run(String... commands) {
        StringBuilder output = new StringBuilder();
        for (String command : commands) {
            // The newline keeps one command's output from running into the next.
            output.append(game.run(command)).append('\n');
        }
        return output.toString();
    }

    protected List<String> frame() {
        // One drawn element per line; the image file is written into the test's own folder.
        return List.of(game.run("frame " + gameDir.resolve("frame.png")).split("\n"));
    }

    /**
     * Where the current frame draws the text of the translation key.
     */
    protected Optional<int[]> textAt(String key) {
        // Looks for the text as the player sees it; an untranslated key is drawn as the key
        // itself.
        String prefix = "text \"" + Component.translatable(key).getString() + "\" ";
        // Only the first line that matches counts if the text is drawn twice.
        return frame().stream().filter(line -> line.startsWith(prefix)).findFirst().map(line -> {
            String[] at = line.substring(prefix.length()).split(" ");
            return new int[] {Integer.parseInt(at[0]), Integer.parseInt(at[1])};
        });
    }

    /**
     * Clicks the text of the translation key on screen, as a player would.
     */
    protected String click(String key) {
        int[] at = textAt(key).orElseThrow(() -> new AssertionError(key + " is not on screen"));
        // The 1-pixel step lands inside the text rather than on its corner.
        return game.run("click " + (at[0] + 1) + " " + (at[1] + 1));
    }
}
