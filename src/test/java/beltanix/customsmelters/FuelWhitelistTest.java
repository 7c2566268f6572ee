/*
 * Writes a TOML config file into a JUnit temporary directory and has the mod loader read it. Each
 * test then asks a machine's item handler whether slot 1, the fuel slot, would accept an item. One
 * test also checks that the JEI fuel slot shows the same whitelist. After each test, configs are
 * loaded again from a directory that does not exist, so the next test starts from default values.
 */
package beltanix.customsmelters;

import static beltanix.customsmelters.TestWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beltanix.customsmelters.block.CustomSmelterBlocks;
import beltanix.customsmelters.block.entity.IronForgeBlockEntity;
import beltanix.customsmelters.block.entity.PrimitiveSmelterBlockEntity;
import beltanix.customsmelters.jei.PrimitiveSmelterCategory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import mezz.jei.library.JeiRuntime;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FuelWhitelistTest {
    private final ServerLevel level = TestWorld.level();
    /**
     * JUnit supplies a fresh, empty directory for each test.
     */
    @TempDir
    Path configDir;

    private void configure(String toml) throws IOException {
        // The file is named so that loadConfigs picks it up from this directory.
        Files.writeString(configDir.resolve("customsmelters-common.toml"), toml);
        ModLoader.loadConfigs(configDir);
    }

    private ItemStackHandler primitive() {
        return TestWorld.<PrimitiveSmelterBlockEntity>place(level, CustomSmelterBlocks.PRIMITIVE_SMELTER.get()).getItemHandler();
    }

    private static boolean fuel(ItemStackHandler items, Item item) {
        // isItemValid only asks whether the slot would take the item; nothing is inserted.
        return items.isItemValid(1, new ItemStack(item));
    }

    @AfterEach
    void restoreDefaults() {
        // The directory "missing" is never created, so no file is found and the config falls back
        // to its defaults.
        ModLoader.loadConfigs(configDir.resolve("missing"));
    }

    @Test
    void aWhitelistInTheConfigFileDecidesTheFuel() throws IOException {
        configure("primitiveSmelterFuelWhitelist = [\"minecraft:charcoal\"]\n");
        assertTrue(fuel(primitive(), Items.CHARCOAL));
        // Coal burns, yet it is refused because it is not on the list.
        assertFalse(fuel(primitive(), Items.COAL));
        JeiRuntime jei = JeiRuntime.start();
        var category = jei.category(PrimitiveSmelterCategory.TYPE);
        // Slot 1 of JEI's layout for the first primitive recipe lists only charcoal, so JEI
        // follows the configured whitelist.
        assertEquals("[1 minecraft:charcoal]", jei.layout(category, jei.recipes(category.getRecipeType()).get(0)).slots.get(1).stacks().toString());
    }

    @Test
    void aListedItemThatDoesNotBurnIsRefused() throws IOException {
        configure("primitiveSmelterFuelWhitelist = [\"minecraft:iron_ingot\"]\n");
        // A listed item must also burn, so an iron ingot is refused even when it is on the list.
        assertFalse(fuel(primitive(), Items.IRON_INGOT));
    }

    @Test
    void anEmptyListAcceptsEveryItemThatBurns() throws IOException {
        // An empty list removes the restriction: any item that burns is accepted, and raw copper,
        // which does not burn, is still refused.
        configure("primitiveSmelterFuelWhitelist = []\n");
        assertTrue(fuel(primitive(), Items.COAL));
        assertTrue(fuel(primitive(), Items.CHARCOAL));
        assertFalse(fuel(primitive(), Items.RAW_COPPER));
    }

    @Test
    void eachMachineReadsItsOwnList() throws IOException {
        configure("primitiveSmelterFuelWhitelist = [\"minecraft:charcoal\"]\nironForgeFuelWhitelist = [\"minecraft:coal\"]\n");
        IronForgeBlockEntity forge = place(level, CustomSmelterBlocks.IRON_FORGE.get());
        // The forge follows its own list, taking coal and refusing charcoal, which is the reverse
        // of the primitive smelter's list.
        assertTrue(fuel(forge.getItemHandler(), Items.COAL));
        assertFalse(fuel(forge.getItemHandler(), Items.CHARCOAL));
    }
}
