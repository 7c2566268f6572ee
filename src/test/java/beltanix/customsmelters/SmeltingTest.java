/*
 * Places a primitive smelter or an iron forge and fills input slot 0 with the given stack and fuel
 * slot 1 with one coal. Each test advances the level and reads slots 0 to 2 and the LIT block
 * state. The tests check that each machine cooks only recipes of its own tier and takes no fuel
 * without a match. They also check that cooking stalls when the output is full, that a remembered
 * recipe still needs its full count, and that a lava bucket leaves an empty bucket behind. The
 * last test starts the server and checks that a recipe without a tier is left out while the others
 * load.
 */
package beltanix.customsmelters;

import static beltanix.customsmelters.TestWorld.place;
import static beltanix.customsmelters.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beltanix.customsmelters.block.CustomSmelterBlocks;
import beltanix.customsmelters.block.PrimitiveSmelterBlock;
import beltanix.customsmelters.block.entity.IronForgeBlockEntity;
import beltanix.customsmelters.block.entity.PrimitiveSmelterBlockEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

class SmeltingTest {
    private final ServerLevel level = TestWorld.level();

    private ItemStackHandler primitive(Item input, int count) {
        PrimitiveSmelterBlockEntity smelter = place(level, CustomSmelterBlocks.PRIMITIVE_SMELTER.get());
        return fill(smelter.getItemHandler(), input, count);
    }

    private ItemStackHandler forge(Item input, int count) {
        IronForgeBlockEntity forge = place(level, CustomSmelterBlocks.IRON_FORGE.get());
        return fill(forge.getItemHandler(), input, count);
    }

    /**
     * Both machines share this layout: input in slot 0, fuel in slot 1 and output in slot 2.
     */
    private static ItemStackHandler fill(ItemStackHandler items, Item input, int count) {
        items.insertItem(0, new ItemStack(input, count), false);
        items.insertItem(1, new ItemStack(Items.COAL), false);
        return items;
    }

    @Test
    void primitiveSmelterCooksTierOneAndNotTierTwo() {
        ItemStackHandler items = primitive(Items.RAW_COPPER, 1);
        // At 199 ticks the block is lit but the output is still empty; the 200th tick finishes the
        // copper ingot.
        tick(level, 199);
        assertTrue(level.getBlockState(TestWorld.POS).getValue(PrimitiveSmelterBlock.LIT));
        assertTrue(items.getStackInSlot(2).isEmpty());
        tick(level, 1);
        assertEquals("1 minecraft:copper_ingot", items.getStackInSlot(2).toString());
        assertTrue(items.getStackInSlot(0).isEmpty());
        // The coal left slot 1 when the block lit, so the fuel slot is empty by the time the ingot
        // is done.
        assertTrue(items.getStackInSlot(1).isEmpty());

        // A forge placed at the same position replaces the smelter, and in 400 ticks it leaves the
        // raw copper uncooked.
        items = forge(Items.RAW_COPPER, 1);
        tick(level, 400);
        assertEquals("1 minecraft:raw_copper", items.getStackInSlot(0).toString());
        assertTrue(items.getStackInSlot(2).isEmpty());
    }

    @Test
    void ironForgeCooksTierTwoAndNotTierOne() {
        ItemStackHandler items = forge(Items.RAW_IRON, 1);
        tick(level, 300);
        // On the forge, raw iron yields 2 ingots in 300 ticks.
        assertEquals("2 minecraft:iron_ingot", items.getStackInSlot(2).toString());

        items = primitive(Items.RAW_IRON, 1);
        // The primitive smelter refuses the tier-two raw iron, even after 400 ticks.
        tick(level, 400);
        assertEquals("1 minecraft:raw_iron", items.getStackInSlot(0).toString());
        assertTrue(items.getStackInSlot(2).isEmpty());
    }

    @Test
    void noFuelIsTakenWhileNoRecipeMatches() {
        // Gold ingots match no recipe, so the coal stays and the block never lights.
        ItemStackHandler items = primitive(Items.GOLD_INGOT, 1);
        tick(level, 10);
        assertEquals(1, items.getStackInSlot(1).getCount());
        assertFalse(level.getBlockState(TestWorld.POS).getValue(PrimitiveSmelterBlock.LIT));
    }

    @Test
    void cookingStopsWhileTheOutputIsFull() {
        ItemStackHandler items = primitive(Items.RAW_COPPER, 1);
        // A full stack of 64 ingots leaves no room for the result, so the input is not used up.
        items.setStackInSlot(2, new ItemStack(Items.COPPER_INGOT, 64));
        tick(level, 250);
        assertEquals(1, items.getStackInSlot(0).getCount());
        assertEquals(64, items.getStackInSlot(2).getCount());
    }

    @Test
    void aCachedRecipeStillNeedsItsCount() {
        // From 3 cobblestone, one cook takes 2 and makes 1 stone. The single cobblestone left
        // falls short of the count even though the recipe was just matched.
        ItemStackHandler items = primitive(Items.COBBLESTONE, 3);
        tick(level, 40);
        assertEquals("1 minecraft:stone", items.getStackInSlot(2).toString());
        assertEquals(1, items.getStackInSlot(0).getCount());
    }

    @Test
    void aBurntLavaBucketLeavesItsBucket() {
        ItemStackHandler items = primitive(Items.RAW_COPPER, 1);
        // A lava bucket burnt as fuel turns into an empty bucket in the fuel slot after the first
        // tick.
        items.setStackInSlot(1, new ItemStack(Items.LAVA_BUCKET));
        tick(level, 1);
        assertEquals("1 minecraft:bucket", items.getStackInSlot(1).toString());
    }

    @Test
    void aRecipeWithoutTierIsSkippedWhileTheOthersLoad() {
        // Recipes load when the server starts. The recipe with no tier is absent, while a test
        // recipe and a shipped recipe are both present.
        var recipes = MinecraftServer.start().getRecipeManager();
        assertTrue(recipes.byKey(ResourceLocation.parse("customsmelterstest:without_tier")).isEmpty());
        assertTrue(recipes.byKey(ResourceLocation.parse("customsmelterstest:two_cobblestone_to_stone")).isPresent());
        assertTrue(recipes.byKey(ResourceLocation.parse("customsmelters:copper_ingot_from_raw_copper")).isPresent());
    }
}
