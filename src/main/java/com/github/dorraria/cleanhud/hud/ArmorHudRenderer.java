/*
 * Builds and draws a row or column of equipped item icons, with optional durability bars,
 * durability text and low-durability markers, and measures its on-screen bounds for an editor.
 * Every method works on one six-entry stack list from collectArmorStacks or previewStacks: index 0
 * is the offhand, 1 the main hand, and 2 to 5 are head, chest, legs and feet. Layout happens in
 * unscaled local pixels from a config origin. renderTransformed then scales and rotates that space
 * through the pose stack. visualBounds repeats the same slot walk to get a tight box, so both
 * loops must change together.
 */
package com.github.dorraria.cleanhud.hud;

import com.github.dorraria.cleanhud.config.ArmorHudConfig;
import com.github.dorraria.cleanhud.config.DurabilityMode;
import com.github.dorraria.cleanhud.config.DurabilityTextPosition;
import com.github.dorraria.cleanhud.config.HudAlignment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;

public final class ArmorHudRenderer {
	/**
	 * Local y of the durability bar below an icon's top edge; BAR_HEIGHT_SPACE is the bar's full
	 * height, a black row plus a one-pixel fill row.
	 */
	private static final int BAR_OFFSET_Y = 15;
	private static final int BAR_HEIGHT_SPACE = 2;

	/**
	 * offsetX and offsetY are scaled pixels from the resolved origin to the box corner; they are
	 * zero whenever visualBounds falls back to the rotated whole-HUD box.
	 */
	public record HudBounds(int x, int y, int width, int height, int offsetX, int offsetY) {
		// Screen bounds plus the offset from the stored HUD origin.
	}

	/**
	 * This order fixes list indices 2 to 5, which barOffsetY and the armorIndex counting rely on.
	 */
	private static final EquipmentSlot[] ARMOR_SLOTS = {
			EquipmentSlot.HEAD,
			EquipmentSlot.CHEST,
			EquipmentSlot.LEGS,
			EquipmentSlot.FEET
	};

	private ArmorHudRenderer() {
		// Static rendering helper.
	}

	/**
	 * Coordinates are in unscaled local HUD space; renderTransformed maps them to whole screen
	 * pixels after the pose is popped.
	 */
	private record BarRender(int x, int y, float durability) {
		// Already-positioned bar render data.
	}

	private record WarningRender(int x, int y) {
		// Already-positioned warning marker data.
	}

	/**
	 * The two hand stacks go first so that index 0 and index 1 always mean offhand and main hand
	 * for the rest of the class.
	 */
	public static List<ItemStack> collectArmorStacks(Player player) {
		List<ItemStack> stacks = new ArrayList<>(6);
		stacks.add(player.getOffhandItem());
		stacks.add(player.getMainHandItem());
		for (EquipmentSlot slot : ARMOR_SLOTS) {
			stacks.add(player.getItemBySlot(slot));
		}
		return stacks;
	}

	/**
	 * Counts non-empty items in the visible armor stack list.
	 */
	public static int countEquipped(List<ItemStack> armorStacks) {
		// Hands are counted here whatever their show toggles say; countVisible applies the
		// toggles.
		int count = 0;
		for (ItemStack stack : armorStacks) {
			if (!stack.isEmpty()) {
				count++;
			}
		}
		return count;
	}

	public static int measureWidth(ArmorHudConfig config, List<ItemStack> armorStacks) {
		int equipped = countVisible(config, armorStacks);
		if (equipped == 0) {
			return 0;
		}

		// Every slot gets the same width, so icons line up even when text widths differ.
		int slotWidth = slotWidth(config, armorStacks);

		// A reserved hand slot keeps its place in the row even when empty, so it counts here too.
		if (config.alignment == HudAlignment.HORIZONTAL) {
			int slots = horizontalLayoutSlots(config, armorStacks);
			// Example: slot width 18, spacing 2, four armor pieces plus a shown but empty main
			// hand gives 5 slots, so 18*5 + 2*4 = 98.
			return slotWidth * slots + config.spacing * (slots - 1);
		}

		return slotWidth;
	}

	public static int measureHeight(ArmorHudConfig config, List<ItemStack> armorStacks) {
		int equipped = countVisible(config, armorStacks);
		if (equipped == 0) {
			return 0;
		}

		int slotHeight = slotHeight(config);

		if (config.alignment == HudAlignment.VERTICAL) {
			// Only visible stacks count here, so hidden or empty hands and empty armor leave no
			// vertical gap.
			return slotHeight * equipped + config.spacing * (equipped - 1);
		}

		return slotHeight;
	}

	public static int measureVisualWidth(ArmorHudConfig config, List<ItemStack> armorStacks) {
		int width = measureWidth(config, armorStacks);
		int height = measureHeight(config, armorStacks);
		double radians = Math.toRadians(config.rotation);
		double scaledWidth = width * config.scale;
		double scaledHeight = height * config.scale;
		// Width of the axis-aligned box around the scaled, rotated rectangle; example at rotation
		// 0, scale 1.5, width 98, height 18: cos is 1 and sin 0, so ceil(147) = 147.
		return Math.max(1, (int) Math.ceil(Math.abs(scaledWidth * Math.cos(radians)) + Math.abs(scaledHeight * Math.sin(radians))));
	}

	public static int measureVisualHeight(ArmorHudConfig config, List<ItemStack> armorStacks) {
		int width = measureWidth(config, armorStacks);
		int height = measureHeight(config, armorStacks);
		double radians = Math.toRadians(config.rotation);
		double scaledWidth = width * config.scale;
		double scaledHeight = height * config.scale;
		return Math.max(1, (int) Math.ceil(Math.abs(scaledWidth * Math.sin(radians)) + Math.abs(scaledHeight * Math.cos(radians))));
	}

	public static HudBounds visualBounds(ArmorHudConfig config, List<ItemStack> armorStacks, int screenWidth, int screenHeight) {
		int fallbackX = visualX(config, armorStacks, screenWidth);
		int fallbackY = visualY(config, armorStacks, screenHeight);
		int fallbackWidth = measureVisualWidth(config, armorStacks);
		int fallbackHeight = measureVisualHeight(config, armorStacks);
		// Rotated layouts, and lists with nothing visible, skip the tight walk and use the origin
		// plus the rotated whole-HUD box.
		if (config.rotation != 0.0F || armorStacks.isEmpty() || countVisible(config, armorStacks) == 0) {
			return new HudBounds(fallbackX, fallbackY, fallbackWidth, fallbackHeight, 0, 0);
		}

		Font font = Minecraft.getInstance().font;
		int strideX = slotWidth(config, armorStacks) + config.spacing;
		int strideY = slotHeight(config) + config.spacing;
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		int visualIndex = 0;
		int armorIndex = 0;

		// This walk must match renderTransformed and renderSlot step for step: same skips, same
		// reserved hand gaps and the same icon, bar and text offsets. Otherwise the box drifts
		// from what is drawn.
		for (int i = 0; i < armorStacks.size(); i++) {
			ItemStack stack = armorStacks.get(i);
			if (!shouldRenderStack(config, armorStacks, i, stack)) {
				if (config.alignment == HudAlignment.HORIZONTAL && isReservedHandSlot(config, i)) {
					visualIndex++;
				}
				continue;
			}

			int slotX = config.alignment == HudAlignment.HORIZONTAL ? visualIndex * strideX : 0;
			// In vertical mode the hand rows get negative y, so minY can be below zero and the box
			// can start above the origin.
			int slotY = config.alignment == HudAlignment.VERTICAL ? verticalSlotY(config, armorStacks, i, armorIndex, strideY) : 0;
			int padding = config.padding;
			String text = config.durabilityMode == DurabilityMode.NONE || !stack.isDamageableItem() ? "" : formatDurability(stack, config.durabilityMode);
			int maxTextWidth = maxDurabilityTextWidth(config, armorStacks);
			int itemX = slotX + padding;
			if (config.durabilityMode != DurabilityMode.NONE && config.durabilityTextPosition == DurabilityTextPosition.LEFT) {
				itemX += maxTextWidth + 4;
			}
			int itemY = slotY + padding;

			minX = Math.min(minX, itemX);
			minY = Math.min(minY, itemY);
			maxX = Math.max(maxX, itemX + 16);
			// The background grows to 17 pixels when a bar is shown, so the icon's bottom edge
			// follows itemBackgroundHeight.
			maxY = Math.max(maxY, itemY + itemBackgroundHeight(config, stack));

			if (config.showDurabilityBar && stack.isDamageableItem()) {
				int barX = barX(itemX);
				int barY = itemY + barOffsetY(config, i);
				minX = Math.min(minX, barX);
				minY = Math.min(minY, barY);
				maxX = Math.max(maxX, barX + barWidth());
				maxY = Math.max(maxY, barY + BAR_HEIGHT_SPACE);
			}

			if (!text.isEmpty()) {
				float textScale = textRenderScale(config);
				int textWidth = scaledTextWidth(font, text, textScale);
				int textX = switch (config.durabilityTextPosition) {
					case LEFT -> slotX + padding + maxTextWidth - textWidth;
					case RIGHT -> itemX + 16 + 4;
					case BELOW -> itemX + (16 - textWidth) / 2;
				};
				int textY = config.durabilityTextPosition == DurabilityTextPosition.BELOW
						? itemY + barOffsetY(config, i) + BAR_HEIGHT_SPACE
						: itemY + (16 - textHeight(config)) / 2;
				minX = Math.min(minX, textX);
				minY = Math.min(minY, textY);
				maxX = Math.max(maxX, textX + textWidth);
				maxY = Math.max(maxY, textY + textHeight(config));
			}

			if (config.alignment == HudAlignment.HORIZONTAL) {
				visualIndex++;
			} else if (i >= 2) {
				armorIndex++;
			}
		}

		if (minX == Integer.MAX_VALUE) {
			return new HudBounds(fallbackX, fallbackY, fallbackWidth, fallbackHeight, 0, 0);
		}

		// The min and max values are unscaled local pixels. The offset is floored and the size
		// ceiled so the scaled box never ends up smaller than the drawing. Example: scale 2 and
		// minX 2 give offsetX 4.
		int offsetX = (int) Math.floor(minX * config.scale);
		int offsetY = (int) Math.floor(minY * config.scale);
		int x = fallbackX + offsetX;
		int y = fallbackY + offsetY;
		int width = Math.max(1, (int) Math.ceil((maxX - minX) * config.scale));
		int height = Math.max(1, (int) Math.ceil((maxY - minY) * config.scale));
		return new HudBounds(x, y, width, height, offsetX, offsetY);
	}

	public static int visualX(ArmorHudConfig config, List<ItemStack> armorStacks, int screenWidth) {
		return renderX(config, armorStacks, screenWidth);
	}

	public static int visualY(ArmorHudConfig config, List<ItemStack> armorStacks, int screenHeight) {
		return renderY(config, armorStacks, screenHeight);
	}

	private static int slotHeight(ArmorHudConfig config) {
		// Example: padding 2, bar on, text BELOW at text height 4 gives 16 + 4 + 2 + 5 = 27.
		int height = 16 + config.padding * 2;
		if (config.showDurabilityBar) {
			height += BAR_HEIGHT_SPACE;
		}
		if (config.durabilityMode != DurabilityMode.NONE && config.durabilityTextPosition == DurabilityTextPosition.BELOW) {
			height += textHeight(config) + 1;
		}
		return height;
	}

	/**
	 * Calculates the consistent layout width for horizontal spacing.
	 */
	private static int slotWidth(ArmorHudConfig config, List<ItemStack> armorStacks) {
		int width = 16 + config.padding * 2;
		// LEFT and RIGHT text sit beside the icon, so they widen the slot by a 4-pixel gap plus
		// the widest text; BELOW text does not widen it.
		if (config.durabilityMode != DurabilityMode.NONE && config.durabilityTextPosition != DurabilityTextPosition.BELOW) {
			width += 4 + maxDurabilityTextWidth(config, armorStacks);
		}
		return width;
	}

	/**
	 * Determines the maximum text width for all items to ensure consistent alignment.
	 */
	private static int maxDurabilityTextWidth(ArmorHudConfig config, List<ItemStack> armorStacks) {
		if (config.durabilityMode == DurabilityMode.NONE) {
			return 0;
		}
		// Using any armor stack or a default string length to estimate width
		Font font = Minecraft.getInstance().font;
		float scale = textRenderScale(config);
		int maxWidth = 0;
		// These strings set a floor width for each mode, so the column stays put as values shrink;
		// a longer real value still widens it.
		if (config.durabilityMode == DurabilityMode.PERCENTAGE) {
			maxWidth = scaledTextWidth(font, "100%", scale);
		} else if (config.durabilityMode == DurabilityMode.NUMERIC) {
			maxWidth = scaledTextWidth(font, "9999", scale);
		}

		for (ItemStack stack : armorStacks) {
			if (!stack.isEmpty() && stack.isDamageableItem()) {
				maxWidth = Math.max(maxWidth, scaledTextWidth(font, formatDurability(stack, config.durabilityMode), scale));
			}
		}

		return maxWidth;
	}

	private static float textRenderScale(ArmorHudConfig config) {
		float hudScale = Math.max(1.0F, config.scale);
		// Text is shrunk by the inverse of the HUD scale so it stays near its normal size on
		// screen, capped by the configured text scale and never below 0.25. Example: HUD scale 2
		// gives 0.5, so 2 * 0.5 = 1; HUD scale 8 would give 0.125 and is raised to 0.25.
		return Math.min(config.durabilityTextScale, Math.max(0.25F, 1.0F / hudScale));
	}

	private static int scaledTextWidth(Font font, String text, float scale) {
		return Math.max(1, (int) Math.ceil(font.width(text) * scale));
	}

	private static int textHeight(ArmorHudConfig config) {
		// Derived from the 8-pixel glyph height; text scale 0.5 gives 4.
		return Math.max(1, (int) Math.ceil(8.0F * textRenderScale(config)));
	}

	/**
	 * Draws the in-game armor HUD.
	 */
	public static void render(GuiGraphicsExtractor graphics, ArmorHudConfig config, List<ItemStack> armorStacks, int screenWidth, int screenHeight) {
		// Disabled config or an empty list draws nothing; the editor variant below skips the
		// enabled check so the preview still shows.
		if (!config.enabled || armorStacks.isEmpty()) {
			return;
		}

		if (countVisible(config, armorStacks) == 0) {
			return;
		}
		int hudWidth = measureWidth(config, armorStacks);
		int hudHeight = measureHeight(config, armorStacks);
		int x = renderX(config, armorStacks, screenWidth);
		int y = renderY(config, armorStacks, screenHeight);

		renderTransformed(graphics, config, armorStacks, x, y, hudWidth, hudHeight);
	}

	/**
	 * Draws the editor preview using the current screen position.
	 */
	public static void renderEditor(GuiGraphicsExtractor graphics, ArmorHudConfig config, List<ItemStack> armorStacks, int screenWidth, int screenHeight) {
		if (armorStacks.isEmpty()) {
			return;
		}

		if (countVisible(config, armorStacks) == 0) {
			return;
		}
		int hudWidth = measureWidth(config, armorStacks);
		int hudHeight = measureHeight(config, armorStacks);
		int x = renderX(config, armorStacks, screenWidth);
		int y = renderY(config, armorStacks, screenHeight);

		renderTransformed(graphics, config, armorStacks, x, y, hudWidth, hudHeight);
	}

	/**
	 * In vertical mode this is the height of the armor rows only, since the hand rows sit above
	 * the origin. It falls back to the hand row count, at least one, when no armor is visible.
	 */
	private static int measureAnchorHeight(ArmorHudConfig config, List<ItemStack> armorStacks) {
		int slotHeight = slotHeight(config);
		if (config.alignment == HudAlignment.VERTICAL) {
			int armorRows = visibleArmorRows(config, armorStacks);
			if (armorRows == 0) {
				armorRows = Math.max(1, visibleHandRows(config, armorStacks));
			}
			return slotHeight * armorRows + config.spacing * Math.max(0, armorRows - 1);
		}

		return slotHeight;
	}

	private static int renderX(ArmorHudConfig config, List<ItemStack> armorStacks, int screenWidth) {
		return config.resolveX(screenWidth);
	}

	private static int renderY(ArmorHudConfig config, List<ItemStack> armorStacks, int screenHeight) {
		return config.resolveY(screenHeight);
	}

	/**
	 * Stored and visual y are the same value here; neither the config nor the stacks are read.
	 */
	public static int storedYFromVisualY(ArmorHudConfig config, List<ItemStack> armorStacks, int visualY) {
		return visualY;
	}

	private static void renderTransformed(GuiGraphicsExtractor graphics, ArmorHudConfig config, List<ItemStack> armorStacks, int x, int y, int hudWidth, int hudHeight) {
		// With no rotation, bars and warning markers are collected here instead of drawn inside
		// the scaled pose, then drawn afterwards at rounded screen pixels.
		List<BarRender> snappedBars = new ArrayList<>();
		List<WarningRender> snappedWarnings = new ArrayList<>();

		Matrix3x2fStack pose = graphics.pose();
		pose.pushMatrix();
		pose.translate(x, y);
		pose.scale(config.scale);

		if (config.rotation != 0.0F) {
			// Rotation is about the centre of the unscaled HUD box, so the HUD turns in place
			// instead of swinging around its top-left corner.
			pose.translate(hudWidth / 2.0F, hudHeight / 2.0F);
			pose.rotate((float) Math.toRadians(config.rotation));
			pose.translate(-hudWidth / 2.0F, -hudHeight / 2.0F);
		}

		int strideX = slotWidth(config, armorStacks) + config.spacing;
		int strideY = slotHeight(config) + config.spacing;
		int visualIndex = 0;
		int armorIndex = 0;

		for (int i = 0; i < armorStacks.size(); i++) {
			ItemStack stack = armorStacks.get(i);
			if (!shouldRenderStack(config, armorStacks, i, stack)) {
				// A shown but empty hand still takes its place in a horizontal row, matching
				// horizontalLayoutSlots.
				if (config.alignment == HudAlignment.HORIZONTAL && isReservedHandSlot(config, i)) {
					visualIndex++;
				}
				continue;
			}
			int slotX = config.alignment == HudAlignment.HORIZONTAL ? visualIndex * strideX : 0;
			int slotY = config.alignment == HudAlignment.VERTICAL ? verticalSlotY(config, armorStacks, i, armorIndex, strideY) : 0;
			renderSlot(graphics, config, armorStacks, i, stack, slotX, slotY, snappedBars, snappedWarnings);
			if (config.alignment == HudAlignment.HORIZONTAL) {
				// In vertical mode hand rows are placed by verticalSlotY alone, so only armor
				// entries move armorIndex.
				visualIndex++;
			} else if (i >= 2) {
				armorIndex++;
			}
		}

		pose.popMatrix();

		// Deferred items are drawn after the popped pose and after all icons, so they sit on top
		// of the icons. Example at scale 1.5: a bar at local x 4 lands at x + 6 and is round(12 *
		// 1.5) = 18 pixels wide.
		if (config.rotation == 0.0F) {
			for (WarningRender warning : snappedWarnings) {
				int screenX = Math.round(x + warning.x() * config.scale);
				int screenY = Math.round(y + warning.y() * config.scale);
				drawWarningMarker(graphics, screenX, screenY);
			}

			for (BarRender bar : snappedBars) {
				int screenX = Math.round(x + bar.x() * config.scale);
				int screenY = Math.round(y + bar.y() * config.scale);
				int screenWidth = Math.max(1, Math.round(barWidth() * config.scale));
				drawSnappedDurabilityBar(graphics, bar.durability(), screenX, screenY, screenWidth);
			}
		}
	}

	private static void renderSlot(GuiGraphicsExtractor graphics, ArmorHudConfig config, List<ItemStack> armorStacks, int index, ItemStack stack, int x, int y, List<BarRender> snappedBars, List<WarningRender> snappedWarnings) {
		if (stack.isEmpty()) {
			return;
		}

		int padding = config.padding;
		Font font = Minecraft.getInstance().font;
		String text = config.durabilityMode == DurabilityMode.NONE || !stack.isDamageableItem() ? "" : formatDurability(stack, config.durabilityMode);

		// Position coordinates for element placement
		int maxTextWidth = maxDurabilityTextWidth(config, armorStacks);
		int itemX = x + padding;

		// LEFT text comes before the icon in the slot, so the icon moves right by the widest text
		// plus a 4-pixel gap.
		if (config.durabilityMode != DurabilityMode.NONE && config.durabilityTextPosition == DurabilityTextPosition.LEFT) {
			itemX = x + padding + maxTextWidth + 4;
		}

		int itemY = y + padding;

		if (config.showBackground) {
			int backgroundHeight = itemBackgroundHeight(config, stack);
			drawBackground(graphics, config, itemX, itemY, 16, backgroundHeight);
		}

		graphics.item(stack, itemX, itemY);

		if (config.showDurabilityBar && !stack.isEmpty() && stack.isDamageableItem()) {
			if (config.rotation == 0.0F) {
				snappedBars.add(new BarRender(
						barX(itemX),
						itemY + barOffsetY(config, index),
						getDurabilityFraction(stack)
				));
			} else {
				drawDurabilityBar(graphics, config, stack, itemX, itemY, index);
			}
		}

		// The marker sits in the icon's top-right corner and is deferred like the bar.
		if (isWarningStack(config, stack)) {
			if (config.rotation == 0.0F) {
				snappedWarnings.add(new WarningRender(itemX + 7, itemY));
			} else {
				drawWarningMarker(graphics, itemX + 7, itemY);
			}
		}

		if (!text.isEmpty()) {
			int textColor = durabilityTextColor(config, stack);
			float textScale = textRenderScale(config);
			int textWidth = scaledTextWidth(font, text, textScale);

			int textX = switch (config.durabilityTextPosition) {
				case LEFT -> x + padding + maxTextWidth - textWidth; // Bound to the alignment of the widest text
				case RIGHT -> itemX + 16 + 4;
				case BELOW -> itemX + (16 - textWidth) / 2; // Always single-line below item
			};

			int textY = config.durabilityTextPosition == DurabilityTextPosition.BELOW
					? itemY + barOffsetY(config, index) + BAR_HEIGHT_SPACE
					: itemY + (16 - textHeight(config)) / 2;

			drawScaledString(graphics, font, text, textX, textY, textScale, textColor);
		}
	}

	private static boolean isWarningStack(ArmorHudConfig config, ItemStack stack) {
		if (!config.durabilityWarning || stack.isEmpty() || !stack.isDamageableItem()) {
			return false;
		}

		int maxDamage = stack.getMaxDamage();
		if (maxDamage <= 0) {
			return false;
		}

		// Percent is rounded up, so a sliver of durability still reads as at least 1 percent.
		// Example: max 363 and damage 330 leave 33, and 3300 / 363 = 9.09 rounds up to 10, which
		// warns only if the threshold is 10 or more.
		int remaining = Math.max(0, maxDamage - stack.getDamageValue());
		int percent = (int) Math.ceil(remaining * 100.0 / maxDamage);
		return percent <= config.durabilityWarningThreshold;
	}

	private static void drawWarningMarker(GuiGraphicsExtractor graphics, int x, int y) {
		// The red rows form a 9 by 9 rounded badge; drawn at itemX + 7, it ends at the icon's
		// right edge.
		graphics.fill(x + 3, y, x + 6, y + 1, 0xFFE51F2F);
		graphics.fill(x + 1, y + 1, x + 8, y + 2, 0xFFE51F2F);
		graphics.fill(x, y + 2, x + 9, y + 7, 0xFFE51F2F);
		graphics.fill(x + 1, y + 7, x + 8, y + 8, 0xFFE51F2F);
		graphics.fill(x + 3, y + 8, x + 6, y + 9, 0xFFE51F2F);

		// Two white fills in column x + 4: a stroke on rows 2 to 5 and a dot on row 7.
		graphics.fill(x + 4, y + 2, x + 5, y + 6, 0xFFFFFFFF);
		graphics.fill(x + 4, y + 7, x + 5, y + 8, 0xFFFFFFFF);
	}

	private static void drawScaledString(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, float scale, int color) {
		Matrix3x2fStack pose = graphics.pose();
		pose.pushMatrix();
		pose.translate(x, y);
		pose.scale(scale);
		// The translucent shadow is drawn first, one scaled pixel down and right, so the coloured
		// text covers it.
		graphics.text(font, text, 1, 1, 0x99000000, false);
		graphics.text(font, text, 0, 0, color, false);
		pose.popMatrix();
	}

	private static int itemBackgroundHeight(ArmorHudConfig config, ItemStack stack) {
		if (config.showDurabilityBar && !stack.isEmpty() && stack.isDamageableItem()) {
			// The extra row makes the background reach the bottom of the bar, which spans rows 15
			// and 16 at the default offset.
			return 17;
		}
		return 16;
	}

	/**
	 * Fills a subtle background behind an item icon.
	 */
	private static void drawBackground(GuiGraphicsExtractor graphics, ArmorHudConfig config, int x, int y, int width, int height) {
		// Opacity in 0 to 1 becomes an 8-bit alpha in the top byte over a fixed dark colour; an
		// alpha of zero skips the fill.
		int alpha = Math.round(config.backgroundOpacity * 255.0F) & 0xFF;
		if (alpha <= 0) {
			return;
		}

		graphics.fill(x, y, x + width, y + height, (alpha << 24) | 0x05070D);
	}

	private static int visibleHandRows(ArmorHudConfig config, List<ItemStack> armorStacks) {
		int rows = 0;
		// The size checks let shorter lists pass without an index error; only shown, non-empty
		// hands count as rows.
		if (armorStacks.size() > 1 && config.showMainHandItem && !armorStacks.get(1).isEmpty()) {
			rows++;
		}
		if (armorStacks.size() > 0 && config.showOffhandItem && !armorStacks.get(0).isEmpty()) {
			rows++;
		}
		return rows;
	}

	private static int horizontalLayoutSlots(ArmorHudConfig config, List<ItemStack> armorStacks) {
		int slots = 0;
		for (int i = 0; i < armorStacks.size(); i++) {
			ItemStack stack = armorStacks.get(i);
			if (shouldRenderStack(config, armorStacks, i, stack) || isReservedHandSlot(config, i)) {
				slots++;
			}
		}
		// At least one slot, so the width formula never multiplies by zero or gives a negative
		// spacing term.
		return Math.max(1, slots);
	}

	private static int visibleArmorRows(ArmorHudConfig config, List<ItemStack> armorStacks) {
		int rows = 0;
		for (int i = 2; i < armorStacks.size(); i++) {
			if (shouldRenderStack(config, armorStacks, i, armorStacks.get(i))) {
				rows++;
			}
		}
		return rows;
	}

	private static int verticalSlotY(ArmorHudConfig config, List<ItemStack> armorStacks, int index, int armorIndex, int strideY) {
		if (index == 1) {
			// Hand rows stack upward from the origin: with both hands shown, the main hand sits
			// two strides up and the offhand one stride up; with the main hand alone, one stride
			// up.
			return -visibleHandRows(config, armorStacks) * strideY;
		}

		if (index == 0) {
			return -strideY;
		}

		return armorIndex * strideY;
	}

	// Counts only items that will be visibly rendered.
	private static int countVisible(ArmorHudConfig config, List<ItemStack> armorStacks) {
		int count = 0;
		for (int i = 0; i < armorStacks.size(); i++) {
			if (shouldRenderStack(config, armorStacks, i, armorStacks.get(i))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * An empty stack is never drawn. The offhand and the main hand depend on their toggles.
	 */
	private static boolean shouldRenderStack(ArmorHudConfig config, List<ItemStack> armorStacks, int index, ItemStack stack) {
		if (stack.isEmpty()) {
			return false;
		}

		if (index == 0) {
			return config.showOffhandItem;
		}

		if (index == 1) {
			return config.showMainHandItem;
		}

		return true;
	}

	private static boolean isReservedHandSlot(ArmorHudConfig config, int index) {
		// && binds tighter than ||, so each index is paired with its own toggle.
		return index == 1 && config.showMainHandItem || index == 0 && config.showOffhandItem;
	}

	private static boolean isDamageableNonEmpty(ItemStack stack) {
		return !stack.isEmpty() && stack.isDamageableItem();
	}

	private static int barX(int itemX) {
		return itemX + 2;
	}

	private static int barWidth() {
		return 12;
	}

	private static int barOffsetY(ArmorHudConfig config, int index) {
		// In vertical mode the head and feet bars (indices 2 and 5) sit two pixels higher than the
		// rest.
		if (config.alignment == HudAlignment.VERTICAL && (index == 2 || index == 5)) {
			return BAR_OFFSET_Y - 2;
		}
		return BAR_OFFSET_Y;
	}

	/**
	 * Draws the small durability indicator below an item icon.
	 */
	private static void drawDurabilityBar(GuiGraphicsExtractor graphics, ArmorHudConfig config, ItemStack stack, int itemX, int itemY, int index) {
		float durability = getDurabilityFraction(stack);
		int x = barX(itemX);
		int y = itemY + barOffsetY(config, index);
		int width = barWidth();
		drawSnappedDurabilityBar(graphics, durability, x, y, width);
	}

	private static void drawSnappedDurabilityBar(GuiGraphicsExtractor graphics, float durability, int x, int y, int width) {
		int background = 0xFF000000;
		int fill = durabilityBarColor(durability);

		graphics.fill(x, y, x + width, y + BAR_HEIGHT_SPACE, background);
		// The fill covers only the top row of the 2-pixel band and is at least one pixel wide, so
		// an item with no durability left still shows a red pixel. Example: width 12 at 0.5
		// durability gives 6.
		int fillWidth = Math.max(1, Math.round(width * durability));
		graphics.fill(x, y, x + fillWidth, y + 1, fill);
	}

	private static float getDurabilityFraction(ItemStack stack) {
		int maxDamage = stack.getMaxDamage();
		// Items with no maximum damage count as full instead of dividing by zero.
		if (maxDamage <= 0) {
			return 1.0F;
		}
		return 1.0F - (float) stack.getDamageValue() / maxDamage;
	}

	private static int durabilityBarColor(float durability) {
		// Five colour bands of 0.2 each; example: 0.66 falls in the second band.
		if (durability >= 0.8F) {
			return 0xFF35FF5A;
		}
		if (durability >= 0.6F) {
			return 0xFFB7FF3A;
		}
		if (durability >= 0.4F) {
			return 0xFFFFE24A;
		}
		if (durability >= 0.2F) {
			return 0xFFFFA033;
		}
		return 0xFFFF3B3B;
	}

	private static int durabilityTextColor(ArmorHudConfig config, ItemStack stack) {
		return config.matchTextColorToBar ? durabilityBarColor(getDurabilityFraction(stack)) : 0xFFFFFFFF;
	}

	private static String formatDurability(ItemStack stack, DurabilityMode mode) {
		int remaining = stack.getMaxDamage() - stack.getDamageValue();
		return switch (mode) {
			// Example: max 363 with damage 121 gives fraction 0.667, so "67%", while NUMERIC gives
			// "242".
			case PERCENTAGE -> Math.round(getDurabilityFraction(stack) * 100.0F) + "%";
			case NUMERIC -> String.valueOf(remaining);
			case NONE -> "";
		};
	}

	/**
	 * Returns actual armor when available, otherwise a small diamond preview for editing.
	 */
	public static List<ItemStack> previewStacks() {
		Player player = Minecraft.getInstance().player;
		if (player != null) {
			List<ItemStack> armor = collectArmorStacks(player);
			// Any non-empty entry counts, including a held item with no armor, so the editor shows
			// the real equipment.
			boolean hasArmor = armor.stream().anyMatch(stack -> !stack.isEmpty());
			if (hasArmor) {
				return armor;
			}
		}

		List<ItemStack> preview = new ArrayList<>(6);
		preview.add(Items.SHIELD.getDefaultInstance());
		preview.add(Items.DIAMOND_SWORD.getDefaultInstance());
		preview.add(Items.DIAMOND_HELMET.getDefaultInstance());
		preview.add(Items.DIAMOND_CHESTPLATE.getDefaultInstance());
		preview.add(Items.DIAMOND_LEGGINGS.getDefaultInstance());
		preview.add(Items.DIAMOND_BOOTS.getDefaultInstance());
		for (ItemStack stack : preview) {
			// Each preview item is worn down by a third of its maximum, e.g. 363 becomes 121
			// damage, so bars, text and colours show a middle state.
			stack.setDamageValue(stack.getMaxDamage() / 3);
		}
		return preview;
	}
}
