// Minecraft stand-in. In this integrated stand-in one player object serves both the server and the client side,
// so both menus of an open container share its inventory and level.
package net.minecraft.world.entity.player;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    private int containerCounter;

    public Player(Level level, Vec3 position) {
        super(level, position);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        return position().distanceTo(new Vec3(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5)) < 4.5 + distance;
    }

    /**
     * Opens the server menu from the provider; the client builds its copy through the menu type from a buffer holding
     * the position, and shows it in the screen registered for that menu type.
     */
    public void openMenu(MenuProvider provider, BlockPos pos) {
        AbstractContainerMenu menu = provider.createMenu(++containerCounter, inventory, this);
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(Unpooled.buffer());
        data.writeBlockPos(pos);
        AbstractContainerMenu clientMenu = menu.getType().create(menu.containerId, inventory, data);
        Minecraft.getInstance().screen = MenuScreens.create(menu.getType(), clientMenu, inventory, provider.getDisplayName());
        menu.setRemote(clientMenu);
        containerMenu = menu;
        menu.broadcastChanges();
    }

    public void closeContainer() {
        containerMenu = null;
        Minecraft.getInstance().screen = null;
    }
}
