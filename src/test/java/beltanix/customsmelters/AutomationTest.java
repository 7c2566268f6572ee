/*
 * Reaches each machine through the item-handler capability at the test position. The handler is
 * asked for a given face, and a null face gives the whole inventory. One test checks which slots
 * each face of the primitive smelter and the alloy smelter exposes, and how a face's local index
 * maps onto the machine's slots. Another saves a half-done primitive smelter and loads it into a
 * fresh level, then checks that it finishes from the same progress. The last checks that the
 * output slot and the fuel slot refuse items.
 */
package beltanix.customsmelters;

import static beltanix.customsmelters.TestWorld.POS;
import static beltanix.customsmelters.TestWorld.place;
import static beltanix.customsmelters.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beltanix.customsmelters.block.CustomSmelterBlocks;
import beltanix.customsmelters.block.entity.AlloySmelterBlockEntity;
import beltanix.customsmelters.block.entity.PrimitiveSmelterBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

class AutomationTest {
    private final ServerLevel level = TestWorld.level();

    /**
     * The capability is looked up anew on every call, so once a different block is placed at the
     * test position the handler belongs to that block.
     */
    private IItemHandler face(Direction side) {
        return level.getCapability(Capabilities.ItemHandler.BLOCK, POS, side);
    }

    @Test
    void eachFaceReachesItsSlots() {
        PrimitiveSmelterBlockEntity smelter = place(level, CustomSmelterBlocks.PRIMITIVE_SMELTER.get());
        // Indices are local to the face: index 0 on the top face lands in input slot 0, and index
        // 0 on the east face lands in fuel slot 1.
        assertTrue(face(Direction.UP).insertItem(0, new ItemStack(Items.RAW_COPPER), false).isEmpty());
        assertTrue(face(Direction.EAST).insertItem(0, new ItemStack(Items.COAL), false).isEmpty());
        assertEquals(1, face(Direction.UP).getSlots());
        // The top face exposes only the input slot, while the null face exposes all three slots.
        assertEquals(3, face(null).getSlots());
        assertEquals("1 minecraft:raw_copper", smelter.getItemHandler().getStackInSlot(0).toString());
        assertEquals("1 minecraft:coal", smelter.getItemHandler().getStackInSlot(1).toString());
        tick(level, 200);
        // After the 200-tick cook, index 0 of the bottom face is output slot 2.
        assertEquals("1 minecraft:copper_ingot", face(Direction.DOWN).extractItem(0, 64, false).toString());

        // Placing again at the same position replaces the primitive smelter, so from here on every
        // face handler belongs to the alloy smelter.
        AlloySmelterBlockEntity alloy = place(level, CustomSmelterBlocks.ALLOY_SMELTER.get());
        face(Direction.UP).insertItem(1, new ItemStack(Items.GOLD_INGOT), false);
        face(Direction.WEST).insertItem(0, new ItemStack(Items.COAL), false);
        // The stack is set directly in output slot 3, so extraction can be checked without cooking
        // anything.
        alloy.getItemHandler().setStackInSlot(3, new ItemStack(Items.NETHERITE_INGOT));
        // The alloy smelter's top face exposes both inputs, so top index 1 is slot 1. West index 0
        // is fuel slot 2, and bottom index 0 is output slot 3.
        assertEquals(2, face(Direction.UP).getSlots());
        assertEquals(4, face(null).getSlots());
        assertEquals("1 minecraft:gold_ingot", alloy.getItemHandler().getStackInSlot(1).toString());
        assertEquals("1 minecraft:coal", alloy.getItemHandler().getStackInSlot(2).toString());
        assertEquals("1 minecraft:netherite_ingot", face(Direction.DOWN).extractItem(0, 1, false).toString());
    }

    @Test
    void aSavedSmelterCooksOnFromWhereItWasWhenLoaded() {
        PrimitiveSmelterBlockEntity smelter = place(level, CustomSmelterBlocks.PRIMITIVE_SMELTER.get());
        smelter.getItemHandler().insertItem(0, new ItemStack(Items.RAW_COPPER, 2), false);
        smelter.getItemHandler().insertItem(1, new ItemStack(Items.COAL, 2), false);
        // At 300 ticks the first ingot was done at 200, and the second has cooked 100 of its 200
        // ticks.
        tick(level, 300);
        CompoundTag saved = smelter.saveWithoutMetadata(level.registryAccess());

        ServerLevel loadedLevel = TestWorld.level();
        PrimitiveSmelterBlockEntity loaded = place(loadedLevel, CustomSmelterBlocks.PRIMITIVE_SMELTER.get());
        loaded.loadWithComponents(saved, loadedLevel.registryAccess());
        // All four values of the data access must survive the save and load, as must all three
        // slots.
        for (int index = 0; index < 4; index++) {
            assertEquals(smelter.getDataAccess().get(index), loaded.getDataAccess().get(index));
        }
        for (int slot = 0; slot < 3; slot++) {
            assertEquals(smelter.getItemHandler().getStackInSlot(slot).toString(), loaded.getItemHandler().getStackInSlot(slot).toString());
        }
        tick(loadedLevel, 100);
        // Only 100 more ticks finish the second ingot, which shows the saved progress of 100
        // carried over.
        assertEquals("2 minecraft:copper_ingot", loaded.getItemHandler().getStackInSlot(2).toString());
        // Only one coal has been taken, since the first is still burning.
        assertEquals(1, loaded.getItemHandler().getStackInSlot(1).getCount());
    }

    @Test
    void theOutputAndTheFuelSlotRefuseWhatTheyMustNotTake() {
        place(level, CustomSmelterBlocks.IRON_FORGE.get());
        // Inserting into output slot 2 returns the whole stack, so it took nothing.
        assertEquals(1, face(null).insertItem(2, new ItemStack(Items.IRON_INGOT), false).getCount());
        // Raw iron offered at the south face comes back whole, and the fuel slot stays empty.
        assertEquals(1, face(Direction.SOUTH).insertItem(0, new ItemStack(Items.RAW_IRON), false).getCount());
        assertTrue(face(null).getStackInSlot(1).isEmpty());
    }
}
