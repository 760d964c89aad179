package com.github.dorraria.cleanhud;

import java.nio.file.Path;
import java.util.List;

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
        System.setProperty("cleanhud.gameDir", gameDir.toString());
        game = new Main();
    }

    /**
     * Plays the commands in order and returns all that they printed.
     */
    protected String run(String... commands) {
        StringBuilder output = new StringBuilder();
        for (String command : commands) {
            output.append(game.run(command)).append('\n');
        }
        return output.toString();
    }

    protected List<String> frame() {
        return List.of(game.run("frame " + gameDir.resolve("frame.png")).split("\n"));
    }

    /**
     * Clicks the text that the current frame draws for the translation key, as a player would.
     */
    protected String click(String key) {
        String prefix = "text \"" + Component.translatable(key).getString() + "\" ";
        String line = frame().stream().filter(drawn -> drawn.startsWith(prefix)).findFirst()
                .orElseThrow(() -> new AssertionError(key + " is not on screen"));
        String[] at = line.substring(prefix.length()).split(" ");
        return game.run("click " + (Integer.parseInt(at[0]) + 1) + " " + (Integer.parseInt(at[1]) + 1));
    }
}
