// JEI stand-in.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public record RecipeType<T>(ResourceLocation getUid) {
    /** The recipe class tells JEI's own code what the recipes are; this stand-in does not need it. */
    public static <T> RecipeType<T> create(String namespace, String path, Class<?> recipeClass) {
        return new RecipeType<>(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
