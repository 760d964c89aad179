/*
 * Vertical or horizontal HUD layout with string ids; next toggles between the two and fromId maps
 * an id back to a value.
 */
package com.github.dorraria.cleanhud.config;

public enum HudAlignment {
    VERTICAL("vertical"),
    HORIZONTAL("horizontal");

    private final String id;

    HudAlignment(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public HudAlignment next() {
        HudAlignment[] values = values();
        return values[(this.ordinal() + 1) % values.length];
    }

    public static HudAlignment fromId(String id) {
        for (HudAlignment alignment : values()) {
            if (alignment.id.equals(id)) {
                return alignment;
            }
        }
        // Unknown or null ids give VERTICAL, matching the config default.
        return VERTICAL;
    }
}
