/*
 * Shows a single-input iron forge recipe in JEI on a blank 100 by 60 panel with input, fuel and
 * output slots. The panel also has an animated flame and arrow and prints the recipe's time and
 * experience. The constructor prepares the drawables and a fuel list taken once from config.
 * setRecipe places the recipe's items, and draw paints frames, animations and text. TYPE links
 * this category to the tier-filtered smelting recipes and the iron forge catalyst registered in
 * ModJeiPlugin.
 */
package beltanix.customsmelters.jei;

import beltanix.customsmelters.Config;
import beltanix.customsmelters.CustomSmelters;
import beltanix.customsmelters.recipe.CustomSmelterRecipe;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public class IronForgeCategory implements IRecipeCategory<RecipeHolder<CustomSmelterRecipe>> {
    public static final RecipeType<RecipeHolder<CustomSmelterRecipe>> TYPE =
            RecipeType.create("customsmelters", "iron_forge", RecipeHolder.class);
    private static final ResourceLocation BURN_PROGRESS_SPRITE = ResourceLocation.withDefaultNamespace("container/furnace/burn_progress");
    private static final ResourceLocation LIT_PROGRESS_SPRITE = ResourceLocation.withDefaultNamespace("container/furnace/lit_progress");
    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slot;
    /**
     * Filled once at construction, so later whitelist edits only appear when JEI builds the
     * category again.
     */
    private final List<ItemStack> fuelItems;

    public IronForgeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(100, 60);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(CustomSmelters.IRON_FORGE_ITEM.get()));
        this.slot = guiHelper.getSlotDrawable();
        // Get fuel whitelist from config
        this.fuelItems = getFuelItems(Config.IRON_FORGE_FUEL_WHITELIST.get());
    }

    // Construct fuel ItemStacks from whitelist or use vanilla fuels
    private static List<ItemStack> getFuelItems(List<? extends String> whitelist) {
        // Unknown ids in the whitelist are skipped by containsKey rather than causing an error.
        // With an empty whitelist, every registered item with a burn time above zero, queried with
        // a null recipe type, becomes a fuel option.
        if (!whitelist.isEmpty()) {
            // Use fuel items from config whitelist
            return whitelist.stream()
                    .map(ResourceLocation::parse)
                    .filter(BuiltInRegistries.ITEM::containsKey)
                    .map(id -> new ItemStack(BuiltInRegistries.ITEM.get(id)))
                    .toList();
        } else {
            // Fallback to every item with a burn time
            return BuiltInRegistries.ITEM.stream()
                    .map(ItemStack::new)
                    .filter(stack -> stack.getBurnTime(null) > 0)
                    .toList();
        }
    }

    @Override
    public RecipeType<RecipeHolder<CustomSmelterRecipe>> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("block.customsmelters.iron_forge");
    }

    @Override
    public int getWidth() {
        return 100;
    }

    @Override
    public int getHeight() {
        return 60;
    }

    @Override
    public void draw(RecipeHolder<CustomSmelterRecipe> recipeHolder, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        CustomSmelterRecipe recipe = recipeHolder.value();
        background.draw(guiGraphics);

        // Draw slot backgrounds
        slot.draw(guiGraphics, 2, 6);  // Input
        slot.draw(guiGraphics, 2, 41); // Fuel
        // Frames are drawn one pixel up and left of the slots placed in setRecipe (2,6 against
        // 3,7), which keeps each frame's border around the item.
        slot.draw(guiGraphics, 76, 23); // Output

        // Animate fuel progress based on game time (0 to 40 ticks)
        long gameTime = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0;
        int cyclePeriod = 40; // Animation cycle length in ticks
        // The ratio repeats every 40 ticks between 0 and 39/40. It stays 0 when no client level is
        // loaded.
        float timeRatio = (gameTime % cyclePeriod) / (float) cyclePeriod;
        // This gives 1 to 14 pixels. For example, gameTime 30 gives ratio 0.75, ceil(9.75) = 10,
        // plus 1 gives 11.
        int fuelProgressHeight = Mth.ceil(timeRatio * 13) + 1;
        // Copies only the bottom rows of the flame sprite and keeps their lower edge at y 40, so
        // the flame rises inside the fuel area at x 4.
        guiGraphics.blitSprite(LIT_PROGRESS_SPRITE, 14, 14, 0, 14 - fuelProgressHeight, 4,
                40 - fuelProgressHeight, 14, fuelProgressHeight);

        // Animate arrow progress based on game time (0 to 40 ticks)
        int arrowProgressWidth = Mth.ceil(timeRatio * 24);
        // The arrow at x 36, y 23 widens from 0 to 24 pixels. For example, gameTime 20 gives
        // ceil(0.5 * 24) = 12 pixels.
        guiGraphics.blitSprite(BURN_PROGRESS_SPRITE, 24, 16, 0, 0, 36, 23, arrowProgressWidth, 16);

        // Draw processing time below arrow
        Font font = Minecraft.getInstance().font;
        int time = recipe.getTicks() / 20; // Convert ticks to seconds
        // Truncates to whole seconds, so a recipe of 50 ticks shows 2s and one under 20 ticks
        // shows 0s.
        Component timeText = Component.literal(time + "s");
        int timeWidth = font.width(timeText);
        // A label wider than the 24-pixel arrow gets a negative offset and overhangs both ends
        // equally.
        int timeX = 36 + (24 - timeWidth) / 2; // Center in arrow area (x=36, width=24)
        guiGraphics.drawString(font, timeText, timeX, 52, 0x808080, false);

        // Draw experience in top-right
        if (recipe.getExperience() > 0) {
            Component expText = Component.literal(recipe.getExperience() + " XP");
            int expWidth = font.width(expText);
            // Right-aligned against the 100-pixel panel width, 2 pixels from the edge, whatever
            // the label's length.
            int expX = getWidth() - expWidth - 2; // 2px padding from right
            guiGraphics.drawString(font, expText, expX, 2, 0xFFFFFF, false);
        }
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<CustomSmelterRecipe> recipeHolder, IFocusGroup focuses) {
        // Only the first stack the ingredient matches is shown, copied with the recipe's count, so
        // other accepted items are not cycled. An ingredient that matches nothing leaves the input
        // slot as ItemStack.EMPTY.
        CustomSmelterRecipe recipe = recipeHolder.value();

        // Input
        ItemStack inputItem = recipe.getIngredient().getItems().length > 0
                ? recipe.getIngredient().getItems()[0].copyWithCount(recipe.getIngredientCount())
                : ItemStack.EMPTY;
        builder.addSlot(RecipeIngredientRole.INPUT, 3, 7)
                .addItemStack(inputItem);

        // Fuel
        builder.addSlot(RecipeIngredientRole.INPUT, 3, 42)
                .addItemStacks(fuelItems);

        // Output
        builder.addSlot(RecipeIngredientRole.OUTPUT, 77, 24)
                .addItemStack(recipe.getResult());
    }
}
