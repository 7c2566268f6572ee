// NeoForge stand-in: slots min (inclusive) to max (exclusive) of a handler, from 0.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class RangedWrapper implements IItemHandlerModifiable {
    private final IItemHandlerModifiable handler;
    private final int minSlot;
    private final int maxSlot;

    public RangedWrapper(IItemHandlerModifiable handler, int minSlot, int maxSlotExclusive) {
        this.handler = handler;
        this.minSlot = minSlot;
        this.maxSlot = maxSlotExclusive;
    }

    private boolean inRange(int slot) {
        // Rejects negative slots too, whereas NeoForge only checks that slot plus minSlot stays
        // below the max, so there slot -1 reaches the slot before minSlot.
        return slot >= 0 && slot < getSlots();
    }

    @Override
    public int getSlots() {
        return maxSlot - minSlot;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inRange(slot) ? handler.getStackInSlot(minSlot + slot) : ItemStack.EMPTY;
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        if (inRange(slot)) {
            handler.setStackInSlot(minSlot + slot, stack);
        }
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return inRange(slot) ? handler.insertItem(minSlot + slot, stack, simulate) : stack;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return inRange(slot) ? handler.extractItem(minSlot + slot, amount, simulate) : ItemStack.EMPTY;
    }

    @Override
    public int getSlotLimit(int slot) {
        return inRange(slot) ? handler.getSlotLimit(minSlot + slot) : 0;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return inRange(slot) && handler.isItemValid(minSlot + slot, stack);
    }
}
