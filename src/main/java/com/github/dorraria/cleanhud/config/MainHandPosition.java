/*
 * Holds whether the main-hand slot sits above or below the armor, each with an id, and next
 * toggles between the two.
 */
package com.github.dorraria.cleanhud.config;

public enum MainHandPosition {
    ABOVE("above"),
    BELOW("below");

    private final String id;
    MainHandPosition(String id) { this.id = id; }
    public String getId() { return id; }
    public MainHandPosition next() { MainHandPosition[] values = values(); return values[(ordinal() + 1) % values.length]; }

}
