// Stand-in for the game's GUI draw list (Minecraft is served by no registry here). Each call is
// painted through pose() into an image of the GUI size at GUI scale 2, and recorded as one line in
// screen coordinates. Items are placeholder squares with the item's initial; sprites are grey boxes.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private static final int GUI_SCALE = 2;

    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final BufferedImage image;
    private final Graphics2D canvas;
    private final List<String> lines = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
        this.image = new BufferedImage(width * GUI_SCALE, height * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        this.canvas = image.createGraphics();
        canvas.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8));
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(color, new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
        lines.add("fill " + at(x1, y1) + " " + at(x2, y2) + " " + hex(color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) {
            paintText(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        }
        paintText(text, x, y, color);
        lines.add("text \"" + text + "\" " + at(x, y) + " " + hex(color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        String id = stack.getItem().id();
        // Unlike the game, which renders the stack's item model, this paints a 14-unit square
        // coloured from the id's hash with the id's first letter on it.
        paint(0xFF000000 | id.hashCode() & 0x7F7F7F, new Rectangle(x + 1, y + 1, 14, 14));
        paintText(id.substring(0, 1).toUpperCase(Locale.ROOT), x + 5, y + 4, 0xFFFFFFFF);
        lines.add("item " + id + " " + at(x, y));
    }

    /**
     * The pipeline argument is ignored and no sprite texture is read. The area is filled with one
     * fixed grey, where the game would draw the named sprite.
     */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        paint(0xFFC6C6C6, new Rectangle(x, y, width, height));
        lines.add("sprite " + sprite + " " + at(x, y));
    }

    /**
     * What was drawn, one line a call, in order.
     */
    public List<String> lines() {
        return lines;
    }

    public void writePng(Path file) throws IOException {
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        ImageIO.write(image, "png", file.toFile());
    }

    private void paint(int color, Shape shape) {
        canvas.setTransform(transform());
        canvas.setColor(new Color(color, true));
        canvas.fill(shape);
    }

    private void paintText(String text, int x, int y, int color) {
        canvas.setTransform(transform());
        canvas.setColor(new Color(color, true));
        for (int i = 0; i < text.length(); i++) {
            canvas.drawString(text.substring(i, i + 1), x + i * 6, y + 7);
        }
    }

    private AffineTransform transform() {
        AffineTransform transform = AffineTransform.getScaleInstance(GUI_SCALE, GUI_SCALE);
        transform.concatenate(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        return transform;
    }

    private String at(int x, int y) {
        Vector2f point = pose.transformPosition(x, y, new Vector2f());
        return number(point.x) + " " + number(point.y);
    }

    private static String number(float value) {
        float tenths = Math.round(value * 10.0F) / 10.0F;
        return tenths == Math.round(tenths) ? String.valueOf(Math.round(tenths)) : String.valueOf(tenths);
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
