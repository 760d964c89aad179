// Stand-in for Fabric Loader, which no registry serves here. It reads every fabric.mod.json on the
// classpath, registers the mixin configs each names with the stand-in Mixin, then calls the main
// and the client entrypoints. The game folder is the system property cleanhud.gameDir, "run" by
// default.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.mixin.Mixins;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<String> modIds = new ArrayList<>();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("cleanhud.gameDir", "run")).resolve("config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object entrypoint : entrypoints.getOrDefault(key, Collections.emptyList())) {
            result.add(type.cast(entrypoint));
        }
        return result;
    }

    /**
     * The ids of the loaded mods, in load order.
     */
    public List<String> getModIds() {
        return modIds;
    }

    /**
     * Loads every mod on the classpath afresh and runs its main, then its client entrypoints.
     */
    public void boot() {
        modIds.clear();
        entrypoints.clear();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    loadMod(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    private void loadMod(JsonObject mod) throws ReflectiveOperationException {
        modIds.add(mod.get("id").getAsString());
        if (mod.has("mixins")) {
            // Only plain strings are read here; Fabric Loader also allows objects with a config
            // and an environment.
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
        }
        if (mod.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> key : mod.getAsJsonObject("entrypoints").entrySet()) {
                for (JsonElement className : key.getValue().getAsJsonArray()) {
                    // Only bare class names work here; Fabric Loader also accepts "Class::member"
                    // and objects naming an adapter.
                    Object entrypoint = Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
                    entrypoints.computeIfAbsent(key.getKey(), k -> new ArrayList<>()).add(entrypoint);
                }
            }
        }
    }
}
