/*
 * Starts the server, then reads the registry keys under the mod's namespace. The three machines
 * must appear in this order as blocks, items, block entity types and menus. Two recipe serializers
 * and two recipe types must appear, and the creative tab must have its display name and list the
 * three machine items in the same order.
 */
package beltanix.customsmelters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void loaderRegistersTheModAndItsTab() {
        MinecraftServer.start();
        // List equality compares order, so registration order is checked as well as membership.
        List<String> machines = List.of("customsmelters:primitive_smelter", "customsmelters:iron_forge", "customsmelters:alloy_smelter");
        assertEquals(machines, ids(BuiltInRegistries.BLOCK.keySet()));
        assertEquals(machines, ids(BuiltInRegistries.ITEM.keySet()));
        assertEquals(machines, ids(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        assertEquals(machines, ids(BuiltInRegistries.MENU.keySet()));
        List<String> recipes = List.of("customsmelters:smelting", "customsmelters:alloying");
        assertEquals(recipes, ids(BuiltInRegistries.RECIPE_SERIALIZER.keySet()));
        assertEquals(recipes, ids(BuiltInRegistries.RECIPE_TYPE.keySet()));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(CustomSmelters.CUSTOM_SMELTERS_TAB.getId());
        assertEquals("Custom Smelters", tab.getDisplayName().getString());
        assertEquals(machines, tab.getDisplayItems().stream().map(ItemStack::getItem).map(Object::toString).toList());
    }

    private static List<String> ids(java.util.Set<?> keys) {
        // Filtering on the namespace leaves out every vanilla entry while keeping the registry's
        // iteration order.
        return keys.stream().map(Object::toString).filter(id -> id.startsWith("customsmelters:")).toList();
    }
}
