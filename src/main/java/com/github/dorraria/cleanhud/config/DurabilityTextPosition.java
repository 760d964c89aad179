/*
 * Places the durability text right of, left of or below the item, each with a string id; next
 * cycles RIGHT, LEFT, BELOW and back.
 */
package com.github.dorraria.cleanhud.config;

public enum DurabilityTextPosition {
    RIGHT("right"),
    LEFT("left"),
    BELOW("below");

    private final String id;

    DurabilityTextPosition(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public DurabilityTextPosition next() {
        DurabilityTextPosition[] values = values();
        return values[(this.ordinal() + 1) % values.length];
    }
}
