// Stand-in for the game's sound manager (Minecraft is served by no registry here): plays no audio,
// but notes each sound as "sound <id>" in the game's event list.
package net.minecraft.client.sounds;

import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private final List<String> events;

    public SoundManager(List<String> events) {
        this.events = events;
    }

    public void play(SimpleSoundInstance sound) {
        events.add("sound " + sound.sound().location());
    }
}
