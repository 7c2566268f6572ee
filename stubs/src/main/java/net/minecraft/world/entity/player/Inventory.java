// Minecraft stand-in: 9 hotbar slots, then 27 main slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    public int selected;
    /**
     * No armor or offhand slots, unlike the game, so the size is 36.
     */
    private final ItemStack[] items = new ItemStack[36];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return items[slot].split(amount);
    }

    public ItemStack getSelected() {
        return items[selected];
    }
}
