/*
 * Registers the mod's recipe serializers and recipe types under the customsmelters namespace,
 * pairing each serializer with a type of the same id: smelting for CustomSmelterRecipe and
 * alloying for AlloyRecipe. The recipe classes return these holders' values from getSerializer and
 * getType. A holder's get works only once its register has been attached to an event bus and the
 * registry has been filled.
 */
package beltanix.customsmelters.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CustomSmelterRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "customsmelters");

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "customsmelters");

    public static final DeferredHolder<RecipeSerializer<?>, CustomSmelterRecipeSerializer> SMELTING_SERIALIZER =
            SERIALIZERS.register("smelting", CustomSmelterRecipeSerializer::new);

    public static final DeferredHolder<RecipeType<?>, CustomSmelterRecipeType> SMELTING_TYPE =
            TYPES.register("smelting", () -> CustomSmelterRecipeType.SMELTING);

    public static final DeferredHolder<RecipeSerializer<?>, AlloyRecipeSerializer> ALLOYING_SERIALIZER =
            SERIALIZERS.register("alloying", AlloyRecipeSerializer::new);

    public static final DeferredHolder<RecipeType<?>, AlloyRecipeType> ALLOYING_TYPE =
            TYPES.register("alloying", () -> AlloyRecipeType.ALLOYING);
}
