package beltanix.customsmelters.menu;

import beltanix.customsmelters.block.entity.PrimitiveSmelterBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Menu of the primitive smelter: its input, fuel and output slots in SLOT_* order, then the player's 27 + 9
 * inventory slots. The data holds cook progress, cook total, burn time and burn total.
 */
public class PrimitiveSmelterMenu extends AbstractContainerMenu {
    private static final int MACHINE_SLOTS = 3;
    private final PrimitiveSmelterBlockEntity blockEntity;
    private final ContainerData data;

    // Client side: the block position comes from the server, and the synced values arrive in data.
    public PrimitiveSmelterMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        this(containerId, inventory, (PrimitiveSmelterBlockEntity) inventory.player.level().getBlockEntity(extraData.readBlockPos()),
                new SimpleContainerData(4));
    }

    public PrimitiveSmelterMenu(int containerId, Inventory inventory, PrimitiveSmelterBlockEntity blockEntity, ContainerData data) {
        super(CustomSmelterMenus.PRIMITIVE_SMELTER.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = data;
        ItemStackHandler handler = blockEntity.getItemHandler();
        addSlot(new SlotItemHandler(handler, PrimitiveSmelterBlockEntity.SLOT_INPUT, 56, 17));
        addSlot(new SlotItemHandler(handler, PrimitiveSmelterBlockEntity.SLOT_FUEL, 56, 53));
        // The handler refuses inserts into the output; taking from it pays the experience.
        addSlot(new SlotItemHandler(handler, PrimitiveSmelterBlockEntity.SLOT_OUTPUT, 116, 35) {
            @Override
            public void onTake(Player player, ItemStack stack) {
                blockEntity.awardUsedRecipesAndPopExperience(player);
                super.onTake(player, stack);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
        addDataSlots(data);
    }

    /**
     * Machine slots go to the inventory; from the inventory, fuel goes to the fuel slot and other
     * items to the input.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int fuel = PrimitiveSmelterBlockEntity.SLOT_FUEL;
        boolean moved = index < MACHINE_SLOTS ? moveItemStackTo(stack, MACHINE_SLOTS, slots.size(), true)
                : blockEntity.getItemHandler().isItemValid(fuel, stack) ? moveItemStackTo(stack, fuel, fuel + 1, false)
                : moveItemStackTo(stack, PrimitiveSmelterBlockEntity.SLOT_INPUT, PrimitiveSmelterBlockEntity.SLOT_INPUT + 1, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        }
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return player.canInteractWithBlock(blockEntity.getBlockPos(), 4.0);
    }

    public boolean isLit() {
        return data.get(2) > 0;
    }

    // Arrow width in pixels, 0 to 24.
    public int getScaledCookProgress() {
        int cookTotal = data.get(1);
        return cookTotal > 0 ? data.get(0) * 24 / cookTotal : 0;
    }

    // Flame height in pixels, 1 to 14 while fuel burns.
    public int getScaledBurnTime() {
        int burnTotal = data.get(3);
        return burnTotal > 0 ? data.get(2) * 13 / burnTotal + 1 : 0;
    }
}
