/*
 * Mutable armor HUD settings held as public fields with defaults. Position is stored either as
 * fractions of the screen size or as absolute pixels, chosen by useRelativePosition, and
 * resolveX/resolveY turn it into pixels for a given screen. validate clamps numbers into range,
 * normalizes rotation and replaces null enums with defaults, so it belongs after fields are set
 * from outside. copy returns an independent instance whose edits leave the original unchanged.
 */
package com.github.dorraria.cleanhud.config;

public class ArmorHudConfig {
    public boolean enabled = true;

    /**
     * Fraction of screen width when relative, pixel x otherwise; the defaults are fractions.
     */
    public float posX = 0.02F;
    public float posY = 0.55F;
    public boolean useRelativePosition = true;

    public float scale = 1.0F;
    public float rotation = 0.0F;

    public DurabilityMode durabilityMode = DurabilityMode.PERCENTAGE;
    public DurabilityTextPosition durabilityTextPosition = DurabilityTextPosition.RIGHT;
    public float durabilityTextScale = 1.0F;
    public boolean matchTextColorToBar = false;
    public boolean showDurabilityBar = true;

    public boolean showOffhandItem = true;
    public boolean showMainHandItem = true;

    public boolean showBackground = true;
    public float backgroundOpacity = 0.35F;
    public int spacing = 1;
    public int padding = 0;
    public HudAlignment alignment = HudAlignment.VERTICAL;

    public boolean hideVanillaArmorBar = true;

    public boolean durabilityWarning = false;
    public int durabilityWarningThreshold = 20;

    /**
     * Field-by-field copy; enum values are shared constants. A new field must be added here, or
     * copies reset it to its default.
     */
    public ArmorHudConfig copy() {
        ArmorHudConfig copy = new ArmorHudConfig();
        copy.enabled = this.enabled;
        copy.posX = this.posX;
        copy.posY = this.posY;
        copy.useRelativePosition = this.useRelativePosition;
        copy.scale = this.scale;
        copy.rotation = this.rotation;
        copy.durabilityMode = this.durabilityMode;
        copy.durabilityTextPosition = this.durabilityTextPosition;
        copy.durabilityTextScale = this.durabilityTextScale;
        copy.matchTextColorToBar = this.matchTextColorToBar;
        copy.showDurabilityBar = this.showDurabilityBar;
        copy.showOffhandItem = this.showOffhandItem;
        copy.showMainHandItem = this.showMainHandItem;
        copy.showBackground = this.showBackground;
        copy.backgroundOpacity = this.backgroundOpacity;
        copy.spacing = this.spacing;
        copy.padding = this.padding;
        copy.alignment = this.alignment;
        copy.hideVanillaArmorBar = this.hideVanillaArmorBar;
        copy.durabilityWarning = this.durabilityWarning;
        copy.durabilityWarningThreshold = this.durabilityWarningThreshold;
        return copy;
    }

    public int resolveX(int screenWidth) {
        // E.g. posX 0.02 on a 960-wide screen gives round(19.2) = 19; absolute mode only rounds
        // posX.
        return useRelativePosition ? Math.round(posX * screenWidth) : Math.round(posX);
    }

    public int resolveY(int screenHeight) {
        return useRelativePosition ? Math.round(posY * screenHeight) : Math.round(posY);
    }

    /**
     * Switches to relative mode and stores the pixel position as screen fractions, e.g. x 48 on
     * width 960 stores 0.05; a zero or negative size stores 0 instead of dividing by it.
     */
    public void setRelativePosition(int absoluteX, int absoluteY, int screenWidth, int screenHeight) {
        useRelativePosition = true;
        posX = screenWidth > 0 ? (float) absoluteX / screenWidth : 0.0F;
        posY = screenHeight > 0 ? (float) absoluteY / screenHeight : 0.0F;
    }

    public void validate() {
        scale = clamp(scale, 0.5F, 2.5F);
        // Java's % keeps the dividend's sign, so -90 stays -90 and the next step makes it 270,
        // while 450 becomes 90.
        rotation = rotation % 360.0F;
        if (rotation < 0.0F) {
            rotation += 360.0F;
        }
        spacing = clamp(spacing, 0, 12);
        padding = clamp(padding, 0, 8);
        backgroundOpacity = clamp(backgroundOpacity, 0.0F, 1.0F);
        durabilityWarningThreshold = clamp(durabilityWarningThreshold, 1, 100);

        if (durabilityMode == null) {
            durabilityMode = DurabilityMode.PERCENTAGE;
        }
        if (durabilityTextPosition == null) {
            durabilityTextPosition = DurabilityTextPosition.RIGHT;
        }
        // Text scale stays between 1.0 and 1.25.
        durabilityTextScale = clamp(durabilityTextScale, 1.0F, 1.25F);
        if (alignment == null) {
            alignment = HudAlignment.VERTICAL;
        }

        // Absolute pixel positions are left unclamped, since their valid range depends on the
        // screen size.
        if (useRelativePosition) {
            posX = clamp(posX, 0.0F, 1.0F);
            posY = clamp(posY, 0.0F, 1.0F);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
