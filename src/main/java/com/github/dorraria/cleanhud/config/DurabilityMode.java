/*
 * Durability text modes, each with a lowercase string id; next cycles through them in declaration
 * order and fromId maps an id back to a mode.
 */
package com.github.dorraria.cleanhud.config;

public enum DurabilityMode {
    PERCENTAGE("percentage"),
    NUMERIC("numeric"),
    NONE("none");

    private final String id;

    DurabilityMode(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public DurabilityMode next() {
        DurabilityMode[] values = values();
        // Wraps around, so NONE.next() is PERCENTAGE.
        return values[(this.ordinal() + 1) % values.length];
    }

    public static DurabilityMode fromId(String id) {
        for (DurabilityMode mode : values()) {
            if (mode.id.equals(id)) {
                return mode;
            }
        }
        // Unknown or null ids fall back to PERCENTAGE, since equals(null) is false.
        return PERCENTAGE;
    }
}
