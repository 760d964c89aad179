// Stand-in for the game's text component (Minecraft is served by no registry here): a literal text,
// or a translation key read through assets/<namespace>/lang/en_us.json of the game and of each
// loaded mod; a key with no entry reads as itself, as in the game.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class Component {
    private static Map<String, String> language;

    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public String getString() {
        return translatable ? language().getOrDefault(text, text) : text;
    }

    /**
     * Read once, on the first translation, which comes after the loader has booted the mods.
     */
    private static synchronized Map<String, String> language() {
        // Read once and never reloaded, where the game rebuilds its language on each resource
        // reload.
        if (language == null) {
            Map<String, String> entries = new HashMap<>();
            List<String> namespaces = new ArrayList<>(List.of("minecraft"));
            namespaces.addAll(FabricLoader.getInstance().getModIds());
            for (String namespace : namespaces) {
                try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                    if (in != null) {
                        entries.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                                new TypeToken<Map<String, String>>() { }.getType()));
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("Could not read the " + namespace + " language file", e);
                }
            }
            language = entries;
        }
        return language;
    }
}
