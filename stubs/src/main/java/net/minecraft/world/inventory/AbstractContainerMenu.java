// Minecraft stand-in: slots, synced data values and clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndexes = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            dataSources.add(data);
            dataIndexes.add(i);
        }
    }

    public void setData(int id, int value) {
        dataSources.get(id).set(dataIndexes.get(id), value);
    }

    /** Stand-in for the game's container synchronizer: the client copy this server menu sends its values to. */
    public void setRemote(AbstractContainerMenu remote) {
        this.remote = remote;
    }

    public void broadcastChanges() {
        // Only data values are sent; the game's menu also syncs slot contents and the carried
        // stack.
        for (int i = 0; remote != null && i < dataSources.size(); i++) {
            remote.setData(i, dataSources.get(i).get(dataIndexes.get(i)));
        }
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    /** A left click picks up a slot's whole stack or puts the carried stack down; a shift-click moves it across. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // The button is ignored: a right click also takes the whole stack, and a carried stack
        // never swaps with a different one, where the game takes half and swaps.
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (carried.isEmpty()) {
            carried = slot.remove(slot.getItem().getCount());
            slot.onTake(player, carried);
        } else {
            carried = slot.safeInsert(carried);
        }
    }

    /** Merges the stack into matching stacks of the slots start to end (exclusive), then into empty ones. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverse ? end - 1 - i : start + i);
                ItemStack target = slot.getItem();
                if (pass == 0 ? !target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target) : target.isEmpty() && slot.mayPlace(stack)) {
                    int before = stack.getCount();
                    if (slot.safeInsert(stack).getCount() != before) {
                        moved = true;
                    }
                }
            }
        }
        return moved;
    }
}
