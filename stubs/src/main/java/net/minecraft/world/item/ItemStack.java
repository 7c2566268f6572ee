// Minecraft stand-in: an item and a count; this stand-in has no data components.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** {"id": "namespace:path", "count": n}, count defaulting to 1. */
    public static final Codec<ItemStack> CODEC = json -> {
        JsonObject object = json.getAsJsonObject();
        return new ItemStack(item(object.get("id").getAsString()), object.has("count") ? object.get("count").getAsInt() : 1);
    };

    /**
     * Sends the item id as text, where the game sends a numeric registry id.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buffer, stack) -> {
        buffer.writeVarInt(stack.getCount());
        buffer.writeUtf(stack.item.toString());
    }, buffer -> {
        int count = buffer.readVarInt();
        return new ItemStack(item(buffer.readUtf()), count);
    });

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.maxStackSize;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public ItemStack split(int amount) {
        ItemStack taken = copyWithCount(Math.min(amount, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.item == b.item;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b);
    }

    public int getBurnTime(RecipeType<?> recipeType) {
        // The recipe type is ignored here, unlike NeoForge, which passes it on to its fuel-time
        // lookup.
        return isEmpty() ? 0 : item.burnTime;
    }

    public ItemStack getCraftingRemainingItem() {
        return isEmpty() || item.craftingRemainingItem == null ? EMPTY : new ItemStack(item.craftingRemainingItem);
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        if (isEmpty() || item.mineable == null) {
            return false;
        }
        ResourceLocation tag = ResourceLocation.parse(item.mineable);
        String block = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        // Each call rereads the tag files, and only plain block ids match, so nested #tag entries
        // never count, unlike the game's resolved tags.
        for (JsonElement file : ResourceManager.readAll("data/" + tag.getNamespace() + "/tags/block/" + tag.getPath() + ".json")) {
            for (JsonElement value : file.getAsJsonObject().getAsJsonArray("values")) {
                if (value.getAsString().equals(block)) {
                    return true;
                }
            }
        }
        return false;
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", item.toString());
        tag.putInt("count", count);
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        // An unknown id throws here; the game's parseOptional gives an empty stack instead.
        return tag.contains("id") ? new ItemStack(item(tag.getString("id")), tag.getInt("count")) : EMPTY;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item;
    }
}
