// Minecraft stand-in.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    ItemStack removeItem(int slot, int amount);

    default int getMaxStackSize() {
        return 64;
    }

    /**
     * Empty by default here, unlike the game, where implementers must provide it.
     */
    default void setChanged() {
    }
}
