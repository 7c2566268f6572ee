// JEI stand-in: runs each @JeiPlugin of the loaded mods, records the categories, recipes and
// catalysts they register, lays out a recipe through its category and draws it on a recording GuiGraphics.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

public final class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    private static final ResourceLocation SLOT = ResourceLocation.withDefaultNamespace("container/slot");
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    private final Map<RecipeType<?>, List<?>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    private JeiRuntime() {}

    /** Runs the plugins as JEI does once the client has joined a world. */
    public static JeiRuntime start() {
        JeiRuntime runtime = new JeiRuntime();
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : ModLoader.annotated(JeiPlugin.class)) {
            try {
                plugins.add((IModPlugin) type.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to create JEI plugin " + type, e);
            }
        }
        plugins.forEach(plugin -> plugin.registerCategories(runtime));
        plugins.forEach(plugin -> plugin.registerRecipes(runtime));
        plugins.forEach(plugin -> plugin.registerRecipeCatalysts(runtime));
        return runtime;
    }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> category(RecipeType<T> type) {
        return (IRecipeCategory<T>) categories.stream().filter(category -> category.getRecipeType().equals(type)).findFirst().orElseThrow();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(RecipeType<T> type) {
        return (List<T>) recipes.getOrDefault(type, List.of());
    }

    public <T> Layout layout(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        category.setRecipe(layout, recipe, new IFocusGroup() {});
        return layout;
    }

    public <T> GuiGraphics draw(IRecipeCategory<T> category, T recipe) {
        GuiGraphics guiGraphics = new GuiGraphics();
        // Only the category's own draw runs, with the mouse fixed at 0, 0; JEI also renders the
        // laid-out slots and their ingredients and passes the cursor position.
        category.draw(recipe, layout(category, recipe), guiGraphics, 0, 0);
        return guiGraphics;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        categories.addAll(List.of(added));
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        // A second call for the same type replaces the earlier list here, whereas JEI adds to the
        // recipes already registered.
        recipes.put(recipeType, added);
    }

    @Override
    public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(catalyst);
        }
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable(width, height, null, ItemStack.EMPTY);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new Drawable(16, 16, null, stack);
    }

    @Override
    public IDrawable getSlotDrawable() {
        return new Drawable(18, 18, SLOT, ItemStack.EMPTY);
    }

    private record Drawable(int getWidth, int getHeight, ResourceLocation sprite, ItemStack stack) implements IDrawable {
        @Override
        public void draw(GuiGraphics guiGraphics, int x, int y) {
            if (sprite != null) {
                guiGraphics.blitSprite(sprite, getWidth, getHeight, 0, 0, x, y, getWidth, getHeight);
            }
            if (!stack.isEmpty()) {
                guiGraphics.renderItem(stack, x, y);
            }
        }
    }

    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) implements IRecipeSlotBuilder {
        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> added) {
            stacks.addAll(added);
            return this;
        }
    }

    public static final class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return slot;
        }
    }
}
