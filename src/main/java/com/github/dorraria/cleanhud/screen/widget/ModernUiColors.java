/*
 * Shared ARGB colour constants used by the modern widgets, with alpha in the top byte, so the
 * panels, text, toggles and sliders use one palette. The private constructor keeps the class from
 * being instantiated.
 */
package com.github.dorraria.cleanhud.screen.widget;

public final class ModernUiColors {
    public static final int BACKGROUND = 0xE6101018;
    public static final int PANEL = 0xF0181824;
    public static final int PANEL_BORDER = 0xFF2A2A3A;
    public static final int ACCENT = 0xFF6C63FF;
    public static final int ACCENT_SOFT = 0xFFAAA6FF;
    public static final int ACCENT_HOVER = 0xFF8B84FF;
    public static final int BUTTON_MUTED = 0xFF343445;
    public static final int TEXT = 0xFFECECF4;
    public static final int TEXT_DIM = 0xFF9A9AB0;
    public static final int TOGGLE_ON = 0xFF4ADE80;
    public static final int TOGGLE_OFF = 0xFF3A3A4A;
    public static final int SLIDER_TRACK = 0xFF2A2A3A;
    public static final int SLIDER_FILL = 0xFF6C63FF;

    private ModernUiColors() {
    }
}
