// Minecraft stand-in: loads the mods, reads the recipe data and makes worlds.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static MinecraftServer instance;
    private final RecipeManager recipeManager = new RecipeManager();

    private MinecraftServer() {}

    /** The one server of this process: the mods are loaded and the recipes read the first time. */
    public static synchronized MinecraftServer start() {
        // The game starts a new server for each world; here one instance, with one recipe manager,
        // backs every level createLevel makes.
        if (instance == null) {
            ModLoader.load();
            instance = new MinecraftServer();
            instance.recipeManager.replaceRecipes(loadRecipes());
            NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        }
        return instance;
    }

    /** Each data/<namespace>/recipe/<name>.json through the codec of the serializer its "type" names; a bad one is logged and skipped. */
    private static List<RecipeHolder<?>> loadRecipes() {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> file : ResourceManager.listJson("data", "recipe").entrySet()) {
            try {
                String type = file.getValue().getAsJsonObject().get("type").getAsString();
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(type));
                if (serializer == null) {
                    throw new IllegalArgumentException("Unknown recipe type " + type);
                }
                recipes.add(new RecipeHolder<>(file.getKey(), serializer.codec().decode(file.getValue().getAsJsonObject())));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}: {}", file.getKey(), e.getMessage());
            }
        }
        LOGGER.info("Loaded {} recipes", recipes.size());
        return recipes;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel createLevel() {
        ServerLevel level = new ServerLevel(recipeManager);
        Minecraft.getInstance().joinWorld(level);
        return level;
    }
}
