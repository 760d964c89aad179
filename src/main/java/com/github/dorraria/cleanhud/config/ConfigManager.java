package com.github.dorraria.cleanhud.config;

import com.github.dorraria.cleanhud.CleanHud;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds the live config and keeps it in cleanhud.json in the game's config folder. Enums are
 * written by name; an unknown name reads as null, which validate resets.
 */
public final class ConfigManager {
    /**
     * Pretty printing writes each field on its own line as "name": value, the form the screen test
     * searches the saved file for.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static ArmorHudConfig config;

    private ConfigManager() {
    }

    /**
     * A missing file gives the defaults, and so does one that can't be read, with a warning.
     */
    public static void load() {
        Path path = path();
        // Stays null when the file is missing or unreadable; Gson also gives null for an empty
        // file, and each case falls back to the defaults.
        ArmorHudConfig loaded = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                loaded = GSON.fromJson(reader, ArmorHudConfig.class);
            } catch (IOException | JsonParseException e) {
                CleanHud.LOGGER.warn("Could not read {}; using the defaults", path, e);
            }
        }
        config = loaded != null ? loaded : new ArmorHudConfig();
        // Runs on the defaults too, so get never returns an unvalidated config after load.
        config.validate();
    }

    /**
     * Null until load has run.
     */
    public static ArmorHudConfig get() {
        return config;
    }

    public static void save() {
        // Validates the live config in place, so anything out of range set since load is corrected
        // before it reaches the file.
        config.validate();
        Path path = path();
        try {
            // A fresh game folder may have no config folder yet; this does nothing if it exists.
            Files.createDirectories(path.getParent());
            // A failed write is only logged, and the live config is kept.
            Files.writeString(path, GSON.toJson(config));
        } catch (IOException e) {
            CleanHud.LOGGER.warn("Could not save {}", path, e);
        }
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(CleanHud.MOD_ID + ".json");
    }
}
