// Minecraft stand-in: one slot of a container, shown at x, y.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() {
        return slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setChanged() {
        container.setChanged();
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public int getMaxStackSize() {
        return container.getMaxStackSize();
    }

    public ItemStack remove(int amount) {
        return container.removeItem(slot, amount);
    }

    public void onTake(Player player, ItemStack stack) {
        setChanged();
    }

    public ItemStack safeInsert(ItemStack stack) {
        ItemStack current = getItem();
        if (stack.isEmpty() || !mayPlace(stack) || !current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) {
            return stack;
        }
        // Minecraft returns the stack untouched when this amount is 0 or less; this stub has no
        // such check and goes on with it.
        int amount = Math.min(stack.getCount(), Math.min(getMaxStackSize(), stack.getMaxStackSize()) - current.getCount());
        if (current.isEmpty()) {
            set(stack.split(amount));
        } else {
            current.grow(amount);
            stack.shrink(amount);
            setChanged();
        }
        return stack;
    }
}
