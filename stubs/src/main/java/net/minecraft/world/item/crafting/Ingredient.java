// Minecraft stand-in: the items a recipe slot accepts, {"item": id} in JSON.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    /**
     * Only the {"item": id} form is read here; the game's codec also takes a tag entry or a list
     * of entries, which fail here.
     */
    public static final Codec<Ingredient> CODEC = json -> of(ItemStack.item(json.getAsJsonObject().get("item").getAsString()));

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of((buffer, ingredient) -> {
        buffer.writeVarInt(ingredient.items.length);
        for (Item item : ingredient.items) {
            buffer.writeUtf(item.toString());
        }
    }, buffer -> {
        Item[] items = new Item[buffer.readVarInt()];
        for (int i = 0; i < items.length; i++) {
            items[i] = ItemStack.item(buffer.readUtf());
        }
        return of(items);
    });

    private final Item[] items;

    private Ingredient(Item[] items) {
        this.items = items;
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(items);
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && Arrays.asList(items).contains(stack.getItem());
    }

    public ItemStack[] getItems() {
        return Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new);
    }
}
