/*
 * Each test gets a fresh level with an iron forge at the test position and a player standing
 * nearby. open() adds the player to the level and uses the block with an empty hand, which sets
 * the player's container menu and also sets the client screen read in the render test. The tests
 * render that screen into a recording GuiGraphics and look up the drawn sprites. They also click
 * menu slots by index and total up the experience orbs in the level.
 */
package beltanix.customsmelters;

import static beltanix.customsmelters.TestWorld.place;
import static beltanix.customsmelters.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beltanix.customsmelters.block.CustomSmelterBlocks;
import beltanix.customsmelters.block.entity.IronForgeBlockEntity;
import beltanix.customsmelters.menu.IronForgeScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

class MenuTest {
    private final ServerLevel level = TestWorld.level();
    /**
     * Field initializers run in order, so the level must exist before the forge is placed in it
     * and before its handler is read.
     */
    private final IronForgeBlockEntity forge = place(level, CustomSmelterBlocks.IRON_FORGE.get());
    private final ItemStackHandler items = forge.getItemHandler();
    private final Player player = new Player(level, new Vec3(1, 0, 1));

    private AbstractContainerMenu open() {
        level.addFreshEntity(player);
        level.getBlockState(TestWorld.POS).useWithoutItem(level, player, new BlockHitResult(TestWorld.POS));
        return player.containerMenu;
    }

    @Test
    void theScreenDrawsTheSyncedCookAndBurnProgress() {
        items.insertItem(0, new ItemStack(Items.RAW_IRON), false);
        items.insertItem(1, new ItemStack(Items.COAL), false);
        // The menu is opened before ticking so that the screen exists when the test reads it.
        open();
        tick(level, 150);
        IronForgeScreen screen = (IronForgeScreen) Minecraft.getInstance().screen;
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        assertEquals("Iron Forge", screen.getTitle().getString());
        // The first drawn entry whose colour is not -1 must be the title text.
        assertEquals("Iron Forge", graphics.drawn.stream().filter(d -> d.color() != -1).findFirst().orElseThrow().what());
        // 150 of 300 ticks cooked; 1451 of 1600 burn ticks left.
        assertEquals(12, graphics.find("minecraft:container/furnace/burn_progress").width());
        // The flame height is 1451 * 13 = 18863, divided by 1600 to give 11 by integer division,
        // plus 1, so 12.
        assertEquals(1451 * 13 / 1600 + 1, graphics.find("minecraft:container/furnace/lit_progress").height());

        // At 1650 ticks the single coal's 1600 burn ticks are spent, and with the input cooked no
        // new fuel is taken, so no flame is drawn.
        tick(level, 1500);
        graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        assertNull(graphics.find("minecraft:container/furnace/lit_progress"));
    }

    @Test
    void shiftClickMovesFuelToFuelOtherItemsToInputAndMachineItemsBack() {
        player.getInventory().setItem(0, new ItemStack(Items.COAL, 5));
        player.getInventory().setItem(1, new ItemStack(Items.RAW_IRON, 7));
        AbstractContainerMenu menu = open();
        // Slots: input, fuel, output, 27 main inventory slots, then the 9 hotbar slots.
        menu.clicked(30, 0, ClickType.QUICK_MOVE, player);
        // Menu index 30 is hotbar slot 0, holding the coal, and index 31 is hotbar slot 1, holding
        // the raw iron; coal goes to the fuel slot and raw iron to the input.
        menu.clicked(31, 0, ClickType.QUICK_MOVE, player);
        assertEquals("7 minecraft:raw_iron", items.getStackInSlot(0).toString());
        assertEquals("5 minecraft:coal", items.getStackInSlot(1).toString());
        // Shift-clicking the input slot moves the raw iron back to the player.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        assertTrue(items.getStackInSlot(0).isEmpty());
        // Player inventory index 8 is the last hotbar slot, menu slot 38.
        assertEquals("7 minecraft:raw_iron", player.getInventory().getItem(8).toString());
    }

    @Test
    void theOutputSlotTakesNoItems() {
        AbstractContainerMenu menu = open();
        menu.setCarried(new ItemStack(Items.IRON_INGOT, 3));
        menu.clicked(2, 0, ClickType.PICKUP, player);
        assertTrue(items.getStackInSlot(2).isEmpty());
        // The carried stack comes back untouched, still 3 ingots, and the output stays empty.
        assertEquals(3, menu.getCarried().getCount());
    }

    @Test
    void takingTheOutputPaysTheExperienceOnce() {
        items.insertItem(0, new ItemStack(Items.RAW_IRON, 2), false);
        items.insertItem(1, new ItemStack(Items.COAL), false);
        AbstractContainerMenu menu = open();
        // Each raw iron cooks in 300 ticks into 2 ingots, so 600 ticks yield 4.
        tick(level, 600);
        menu.clicked(2, 0, ClickType.PICKUP, player);
        assertEquals("4 minecraft:iron_ingot", menu.getCarried().toString());
        menu.setCarried(ItemStack.EMPTY);
        // The second click on the now-empty output, with nothing carried, must pay no more
        // experience.
        menu.clicked(2, 0, ClickType.PICKUP, player);
        int experience = level.entities.stream().filter(e -> e instanceof ExperienceOrb).mapToInt(e -> ((ExperienceOrb) e).getValue()).sum();
        // The total value of all experience orbs in the level is 2, paid once for the four ingots.
        assertEquals(2, experience);
    }
}
