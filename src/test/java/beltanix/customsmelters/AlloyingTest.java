/*
 * Drives an alloy smelter placed at the test position through its item handler. Each helper call
 * places a fresh smelter, puts the two inputs in slots 0 and 1 and one coal in slot 2, and returns
 * the handler. A test then advances the level a set number of ticks and reads the slots, with slot
 * 3 as the output, along with the block's LIT state. The tests check which counts each input gives
 * up, that a lone input neither lights the block nor burns fuel, and that a second cook still
 * needs the full counts.
 */
package beltanix.customsmelters;

import static beltanix.customsmelters.TestWorld.place;
import static beltanix.customsmelters.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beltanix.customsmelters.block.AlloySmelterBlock;
import beltanix.customsmelters.block.CustomSmelterBlocks;
import beltanix.customsmelters.block.entity.AlloySmelterBlockEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

class AlloyingTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own level from
     * TestWorld.
     */
    private final ServerLevel level = TestWorld.level();

    /** The shipped recipe: 4 netherite scrap and 2 gold ingots make a netherite ingot in 400 ticks. */
    private ItemStackHandler alloySmelter(Item a, int countA, Item b, int countB) {
        AlloySmelterBlockEntity smelter = place(level, CustomSmelterBlocks.ALLOY_SMELTER.get());
        ItemStackHandler items = smelter.getItemHandler();
        // A count of 0 makes an empty stack, so the call in aLoneInputNeitherCooksNorBurnsFuel
        // leaves slot 1 empty.
        items.insertItem(0, new ItemStack(a, countA), false);
        items.insertItem(1, new ItemStack(b, countB), false);
        items.insertItem(2, new ItemStack(Items.COAL), false);
        return items;
    }

    /**
     * Reads the LIT property of the block state at the test position, not a field of the block
     * entity.
     */
    private boolean lit() {
        return level.getBlockState(TestWorld.POS).getValue(AlloySmelterBlock.LIT);
    }

    @Test
    void alloySmelterMakesTheShippedAlloy() {
        ItemStackHandler items = alloySmelter(Items.NETHERITE_SCRAP, 4, Items.GOLD_INGOT, 2);
        tick(level, 400);
        assertEquals("1 minecraft:netherite_ingot", items.getStackInSlot(3).toString());
        assertTrue(items.getStackInSlot(0).isEmpty());
        assertTrue(items.getStackInSlot(1).isEmpty());
        // One coal has not burnt out after the 400-tick cook, so the block is still lit.
        assertTrue(lit());
    }

    @Test
    void swappedInputsGiveUpTheCountOfTheirOwnIngredient() {
        // With gold in slot 0 and scrap in slot 1, the recipe still matches, and each slot loses
        // its own ingredient's count: gold 3 - 2 = 1 and scrap 5 - 4 = 1.
        ItemStackHandler items = alloySmelter(Items.GOLD_INGOT, 3, Items.NETHERITE_SCRAP, 5);
        tick(level, 400);
        assertEquals("1 minecraft:netherite_ingot", items.getStackInSlot(3).toString());
        assertEquals("1 minecraft:gold_ingot", items.getStackInSlot(0).toString());
        assertEquals("1 minecraft:netherite_scrap", items.getStackInSlot(1).toString());
    }

    @Test
    void aLoneInputNeitherCooksNorBurnsFuel() {
        ItemStackHandler items = alloySmelter(Items.NETHERITE_SCRAP, 4, Items.GOLD_INGOT, 0);
        tick(level, 10);
        // The coal count stays 1 because no fuel is taken without a matching recipe.
        assertEquals(1, items.getStackInSlot(2).getCount());
        assertFalse(lit());
    }

    @Test
    void aCachedRecipeStillNeedsBothCounts() {
        // The first cook leaves 2 scrap and 2 gold. That is enough gold but short of the 4 scrap,
        // so the remembered recipe must not cook a second ingot within the 800 ticks.
        ItemStackHandler items = alloySmelter(Items.NETHERITE_SCRAP, 6, Items.GOLD_INGOT, 4);
        tick(level, 800);
        assertEquals("1 minecraft:netherite_ingot", items.getStackInSlot(3).toString());
        assertEquals(2, items.getStackInSlot(0).getCount());
    }
}
