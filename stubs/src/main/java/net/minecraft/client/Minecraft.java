// Minecraft stand-in: the client half of the integrated single-player game.
package net.minecraft.client;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    /**
     * The game types this field as ClientLevel, and screen below as Screen.
     */
    public Level level;
    public AbstractContainerScreen<?> screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Joins the server's world: the client level gets each recipe as the game's recipe packet sends it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void joinWorld(ServerLevel serverLevel) {
        RegistryFriendlyByteBuf packet = new RegistryFriendlyByteBuf(Unpooled.buffer());
        packet.writeVarInt(serverLevel.getRecipeManager().getRecipes().size());
        for (RecipeHolder<?> holder : serverLevel.getRecipeManager().getRecipes()) {
            RecipeSerializer serializer = holder.value().getSerializer();
            packet.writeUtf(holder.id().toString());
            packet.writeUtf(BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer).toString());
            serializer.streamCodec().encode(packet, holder.value());
        }
        List<RecipeHolder<?>> received = new ArrayList<>();
        for (int count = packet.readVarInt(); count > 0; count--) {
            ResourceLocation id = ResourceLocation.parse(packet.readUtf());
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(packet.readUtf()));
            received.add(new RecipeHolder<>(id, (Recipe<?>) serializer.streamCodec().decode(packet)));
        }
        RecipeManager recipes = new RecipeManager();
        recipes.replaceRecipes(received);
        level = new Level(true, recipes);
    }
}
