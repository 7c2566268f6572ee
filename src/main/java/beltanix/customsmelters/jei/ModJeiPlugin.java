/*
 * Connects the mod's three smelter categories to JEI. JEI finds the class through its annotation,
 * has it register the categories, then fill them with recipes, then link each smelter item as the
 * catalyst for its category. Recipes come from the client level's recipe manager. Smelting recipes
 * are split between the primitive smelter and the iron forge by tier, and all alloying recipes go
 * to the alloy category. Each category's TYPE constant is the key that ties recipes and catalysts
 * to it.
 */
package beltanix.customsmelters.jei;

import beltanix.customsmelters.CustomSmelters;
import beltanix.customsmelters.block.entity.IronForgeBlockEntity;
import beltanix.customsmelters.block.entity.PrimitiveSmelterBlockEntity;
import beltanix.customsmelters.recipe.AlloyRecipe;
import beltanix.customsmelters.recipe.CustomSmelterRecipe;
import beltanix.customsmelters.recipe.CustomSmelterRecipes;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

@JeiPlugin
public class ModJeiPlugin implements IModPlugin {
    /**
     * JEI tells plugins apart by this id, so it has to stay unique.
     */
    private static final ResourceLocation PLUGIN_ID = ResourceLocation.fromNamespaceAndPath("customsmelters", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_ID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Each category gets JEI's GUI helper for its drawables. The iron forge and alloy
        // categories also read their fuel whitelists from config at this point.
        registration.addRecipeCategories(
                new PrimitiveSmelterCategory(registration.getJeiHelpers().getGuiHelper()),
                new IronForgeCategory(registration.getJeiHelpers().getGuiHelper()),
                new AlloySmelterCategory(registration.getJeiHelpers().getGuiHelper())
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Reads the client level directly, so this relies on a world being loaded when JEI
        // registers recipes.
        RecipeManager recipeManager = Minecraft.getInstance().level.getRecipeManager();
        // Smelting recipes are assigned by tier. A recipe whose tier matches neither
        // PrimitiveSmelterBlockEntity.TIER nor IronForgeBlockEntity.TIER appears in no category.
        List<RecipeHolder<CustomSmelterRecipe>> primitiveRecipes = recipeManager
                .getAllRecipesFor(CustomSmelterRecipes.SMELTING_TYPE.get())
                .stream()
                .filter(recipe -> recipe.value().getTier() == PrimitiveSmelterBlockEntity.TIER)
                .toList();
        List<RecipeHolder<CustomSmelterRecipe>> ironForgeRecipes = recipeManager
                .getAllRecipesFor(CustomSmelterRecipes.SMELTING_TYPE.get())
                .stream()
                .filter(recipe -> recipe.value().getTier() == IronForgeBlockEntity.TIER)
                .toList();
        // Alloying recipes have no tier filter, so every one of them is listed.
        List<RecipeHolder<AlloyRecipe>> alloyRecipes = recipeManager
                .getAllRecipesFor(CustomSmelterRecipes.ALLOYING_TYPE.get())
                .stream()
                .toList();

        registration.addRecipes(PrimitiveSmelterCategory.TYPE, primitiveRecipes);
        registration.addRecipes(IronForgeCategory.TYPE, ironForgeRecipes);
        registration.addRecipes(AlloySmelterCategory.TYPE, alloyRecipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Catalysts make each smelter item open its category in JEI and show up as the machine for
        // those recipes.
        registration.addRecipeCatalyst(new ItemStack(CustomSmelters.PRIMITIVE_SMELTER_ITEM.get()), PrimitiveSmelterCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(CustomSmelters.IRON_FORGE_ITEM.get()), IronForgeCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(CustomSmelters.ALLOY_SMELTER_ITEM.get()), AlloySmelterCategory.TYPE);
    }
}
