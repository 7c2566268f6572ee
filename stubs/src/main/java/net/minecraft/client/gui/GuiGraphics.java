// Minecraft stand-in: records what is drawn instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** A texture, sprite, item or text, where and how large it is drawn, and its colour (-1 when it has none). */
    public record Drawn(String what, int x, int y, int width, int height, int color) {
    }

    public final List<Drawn> drawn = new ArrayList<>();

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        drawn.add(new Drawn(texture.toString(), x, y, width, height, -1));
    }

    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
        drawn.add(new Drawn(sprite.toString(), x, y, width, height, -1));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add(new Drawn(stack.toString(), x, y, 16, 16, -1));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Drawn(text.getString(), x, y, font.width(text), font.lineHeight, color));
        return x + font.width(text);
    }

    public Drawn find(String what) {
        return drawn.stream().filter(d -> d.what().equals(what)).findFirst().orElse(null);
    }
}
