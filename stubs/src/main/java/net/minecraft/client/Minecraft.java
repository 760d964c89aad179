// Stand-in for the game client (Minecraft is served by no registry here): the player, the open
// screen, the GUI size, and a list of what happened (screen changes and sounds) for the stand-in
// host to print.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final List<String> events = new ArrayList<>();
    private final SoundManager soundManager = new SoundManager(events);
    public Player player;
    public Screen screen;
    /**
     * Fixed until resize; the game takes these from its window.
     */
    public int guiWidth = 480;
    public int guiHeight = 270;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(guiWidth, guiHeight);
        }
        events.add("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    public void resize(int width, int height) {
        guiWidth = width;
        guiHeight = height;
        if (screen != null) {
            screen.init(width, height);
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
