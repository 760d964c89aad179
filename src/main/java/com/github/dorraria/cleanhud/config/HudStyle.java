/*
 * Lists the HUD looks with display labels and cycles through them in declaration order.
 */
package com.github.dorraria.cleanhud.config;

public enum HudStyle {

    HOTBAR("Hotbar"),
    ROUNDED("Rounded"),
    OFFHAND_BOX("Offhand Box"),
    NONE("None");

    private final String displayName;

    HudStyle(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() { return displayName; }

    public HudStyle next() {
        HudStyle[] values = values();
        // Modulo wraps around: NONE, ordinal 3, goes to (3+1)%4 = 0, HOTBAR.
        return values[(this.ordinal() + 1) % values.length];
    }
}
