// Minecraft stand-in.
package net.minecraft.world.inventory;

public enum ClickType {
    /**
     * Two of the game's seven click types.
     */
    PICKUP, QUICK_MOVE
}
