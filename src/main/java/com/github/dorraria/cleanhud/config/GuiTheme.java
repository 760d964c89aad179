/*
 * Lists the selectable GUI themes, each with a string id, lets a setting step through them in
 * declaration order, and maps a stored id back to a theme.
 */
package com.github.dorraria.cleanhud.config;

public enum GuiTheme {

    DEFAULT("default"),
    ORANGE_GLASS("orange_glass"),
    BLUE_GLASS("blue_glass"),
    VANILLA("vanilla");

    private final String id;

    GuiTheme(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public GuiTheme next() {
        GuiTheme[] values = values();
        // Cycles Default to Orange Glass to Blue Glass to Vanilla.
        return values[(ordinal() + 1) % values.length];
    }

    public static GuiTheme fromId(String id) {
        for (GuiTheme theme : values()) {
            if (theme.id.equals(id)) {
                return theme;
            }
        }

        // Unknown ids, and a null id, fall back to DEFAULT.
        return DEFAULT;
    }
}
