// Minecraft stand-in: the vanilla items that the mod's data, example and tests use,
// with the burn times of the game's furnace fuel data.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item COAL = register("coal", 64, 1600, null);
    public static final Item CHARCOAL = register("charcoal", 64, 1600, null);
    public static final Item BUCKET = register("bucket", 16, 0, null);
    public static final Item LAVA_BUCKET = register("lava_bucket", 1, 20000, null);
    public static final Item RAW_COPPER = register("raw_copper", 64, 0, null);
    public static final Item COPPER_INGOT = register("copper_ingot", 64, 0, null);
    public static final Item RAW_IRON = register("raw_iron", 64, 0, null);
    public static final Item IRON_INGOT = register("iron_ingot", 64, 0, null);
    public static final Item GOLD_INGOT = register("gold_ingot", 64, 0, null);
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", 64, 0, null);
    public static final Item NETHERITE_INGOT = register("netherite_ingot", 64, 0, null);
    public static final Item COBBLESTONE = register("cobblestone", 64, 0, null);
    public static final Item STONE = register("stone", 64, 0, null);
    /**
     * The mining tag is only a string on the item here; in the game a pickaxe's mining rules are a
     * tool component built on block tags.
     */
    public static final Item IRON_PICKAXE = register("iron_pickaxe", 1, 0, "minecraft:mineable/pickaxe");

    static {
        LAVA_BUCKET.craftingRemainingItem = BUCKET;
    }

    private Items() {}

    public static void bootStrap() {
    }

    private static Item register(String name, int maxStackSize, int burnTime, String mineable) {
        Item item = new Item(new Item.Properties().stacksTo(maxStackSize));
        item.burnTime = burnTime;
        item.mineable = mineable;
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
