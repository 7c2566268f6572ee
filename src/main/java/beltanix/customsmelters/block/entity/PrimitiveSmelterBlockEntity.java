/*
 * Runs a fuel-burning smelter with three slots that only runs tier-1 CustomSmelterRecipes,
 * checking fuel against the primitive-smelter whitelist in the config. On each server tick it
 * burns down fuel, finds the input's recipe through a cached lookup, consumes a fuel item when a
 * recipe is waiting with no fire, and advances cooking until craftItem produces the result. Cook
 * and burn counters are shared with PrimitiveSmelterMenu through dataAccess, and the block's LIT
 * property follows whether fuel is burning. Completed crafts are counted per recipe and turned
 * into experience orbs by awardUsedRecipesAndPopExperience.
 */
package beltanix.customsmelters.block.entity;

import beltanix.customsmelters.Config;
import beltanix.customsmelters.block.PrimitiveSmelterBlock;
import beltanix.customsmelters.menu.PrimitiveSmelterMenu;
import beltanix.customsmelters.recipe.CustomSmelterRecipe;
import beltanix.customsmelters.recipe.CustomSmelterRecipes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class PrimitiveSmelterBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Slot numbers used by the handler's insertion rules, the tick and craftItem; SLOT_COUNT gives
     * the handler exactly these three.
     */
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_OUTPUT = 2;
    private static final int SLOT_COUNT = 3;

    /**
     * Recipe lookup keeps only recipes whose tier equals 1.
     */
    public static final int TIER = 1;

    /**
     * Positive burnTime means fuel is burning. burnTimeTotal remembers that fuel's starting ticks
     * for dataAccess.
     */
    private int burnTime = 0;
    private int burnTimeTotal = 0;
    /**
     * Every burning tick resets cookTimeTotal to the current recipe's ticks, so the initial 200
     * only holds until then.
     */
    private int cookProgress = 0;
    private int cookTimeTotal = 200;

    /**
     * Counts crafts per recipe id until the experience payout clears it. The counts are written to
     * and read from the saved tag.
     */
    private final Map<ResourceLocation, Integer> recipesUsed = new HashMap<>();

    // Last-seen input item + cached matched recipe.
    // See IronForgeBlockEntity for the same pattern.
    private Item lastInputItem = null;
    private RecipeHolder<CustomSmelterRecipe> cachedRecipe = null;

    /**
     * Four counters by index for the menu: 0 progress, 1 cook total, 2 burn left, 3 burn total.
     * Unknown indices read 0 and ignore writes.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> cookProgress;
                case 1 -> cookTimeTotal;
                case 2 -> burnTime;
                case 3 -> burnTimeTotal;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> cookProgress = value;
                case 1 -> cookTimeTotal = value;
                case 2 -> burnTime = value;
                case 3 -> burnTimeTotal = value;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    private final ItemStackHandler itemHandler = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // Any change made through the handler flags the block entity for saving.
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Input takes any stack. Fuel goes through isValidFuel with the current whitelist.
            // Output takes nothing, so results arrive only through setStackInSlot in craftItem.
            return switch (slot) {
                case SLOT_INPUT -> true;
                case SLOT_FUEL -> isValidFuel(stack, Config.PRIMITIVE_SMELTER_FUEL_WHITELIST.get());
                case SLOT_OUTPUT -> false;
                default -> false;
            };
        }
    };

    /** Returns true if the stack is a valid fuel. Empty whitelist = allow any item with a burn time. */
    private static boolean isValidFuel(ItemStack stack, List<? extends String> whitelist) {
        // Burn time is checked with a null recipe type. A non-empty whitelist must contain the
        // exact registry id string, such as "minecraft:charcoal".
        if (stack.getBurnTime(null) <= 0) return false;
        if (whitelist.isEmpty()) return true;
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return whitelist.contains(itemId.toString());
    }

    public PrimitiveSmelterBlockEntity(BlockPos pos, BlockState state) {
        // Binds to the PRIMITIVE_SMELTER block entity type.
        super(CustomSmelterBlockEntities.PRIMITIVE_SMELTER.get(), pos, state);
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    /**
     * Gives empty on the client, for an empty input (also resetting the cache), or when the output
     * cannot take the result.
     */
    private Optional<RecipeHolder<CustomSmelterRecipe>> getMatchingRecipe() {
        if (!(level instanceof ServerLevel serverLevel)) return Optional.empty();

        ItemStack inputStack = itemHandler.getStackInSlot(SLOT_INPUT);
        if (inputStack.isEmpty()) {
            lastInputItem = null;
            cachedRecipe = null;
            return Optional.empty();
        }

        // Cache hit: same input item as the last lookup, and the cached recipe still matches the
        // stack as it is now, count included → reuse the lookup result. Otherwise, including
        // cachedRecipe == null, the recipe manager is queried again.
        Item currentItem = inputStack.getItem();
        SingleRecipeInput recipeInput = new SingleRecipeInput(inputStack);
        if (currentItem == lastInputItem && cachedRecipe != null && cachedRecipe.value().matches(recipeInput, serverLevel)) {
            return canFitOutput(cachedRecipe.value()) ? Optional.of(cachedRecipe) : Optional.empty();
        }

        // If several tier-1 recipes match, whichever the recipe manager lists first is used.
        Optional<RecipeHolder<CustomSmelterRecipe>> result = serverLevel.getRecipeManager()
                .getAllRecipesFor(CustomSmelterRecipes.SMELTING_TYPE.get()).stream()
                .filter(recipeHolder -> recipeHolder.value().getTier() == TIER)
                .filter(recipeHolder -> recipeHolder.value().matches(recipeInput, serverLevel))
                .findFirst();

        // Update the cache regardless of canFitOutput result — the FILTER happens
        // after the cache write so a temporarily-full output slot doesn't blow
        // the cached lookup.
        lastInputItem = currentItem;
        cachedRecipe = result.orElse(null);

        return result.filter(recipeHolder -> canFitOutput(recipeHolder.value()));
    }

    /**
     * A different item or components in the output rejects the recipe. With the same item, 62 held
     * plus a result of 2 makes 64 and fits a 64 stack, while 63 plus 2 does not.
     */
    private boolean canFitOutput(CustomSmelterRecipe recipe) {
        ItemStack outputStack = itemHandler.getStackInSlot(SLOT_OUTPUT);
        if (outputStack.isEmpty()) return true;
        ItemStack result = recipe.getResult();
        if (!ItemStack.isSameItemSameComponents(outputStack, result)) return false;
        return outputStack.getCount() + result.getCount() <= outputStack.getMaxStackSize();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PrimitiveSmelterBlockEntity entity) {
        // Lit state is captured before burning down, so fuel hitting 0 this tick shows as a change
        // below.
        boolean wasLit = entity.burnTime > 0;
        boolean dirty = false;

        // Burn time falls each tick whether or not a recipe is present.
        if (entity.burnTime > 0) {
            entity.burnTime--;
        }

        Optional<RecipeHolder<CustomSmelterRecipe>> recipeOpt = entity.getMatchingRecipe();

        if (recipeOpt.isPresent()) {
            CustomSmelterRecipe recipe = recipeOpt.get().value();

            // Fuel is consumed only when a recipe is ready and the fire is out.
            if (entity.burnTime <= 0) {
                ItemStack fuelStack = entity.itemHandler.getStackInSlot(SLOT_FUEL);
                // Fuel ticks here use the custom smelting type, unlike the null type in
                // isValidFuel.
                int fuelTicks = fuelStack.getBurnTime(CustomSmelterRecipes.SMELTING_TYPE.get());
                if (fuelTicks > 0) {
                    entity.burnTime = fuelTicks;
                    entity.burnTimeTotal = fuelTicks;
                    // The remainder is read first because the stack is empty after shrinking its
                    // last item. It is set into the slot only when that happens.
                    ItemStack remainder = fuelStack.getCraftingRemainingItem();
                    fuelStack.shrink(1);
                    if (fuelStack.isEmpty()) entity.itemHandler.setStackInSlot(SLOT_FUEL, remainder);
                    dirty = true;
                }
            }

            // Cooking advances only if fuel is burning after the refuel step.
            if (entity.burnTime > 0) {
                entity.cookTimeTotal = recipe.getTicks();
                entity.cookProgress++;
                // Example: a recipe with 100 ticks crafts on the 100th burning tick, then progress
                // returns to 0.
                if (entity.cookProgress >= entity.cookTimeTotal) {
                    entity.craftItem(recipeOpt.get());
                    entity.cookProgress = 0;
                }
                dirty = true;
            }
        } else if (entity.cookProgress > 0) {
            entity.cookProgress = 0;
            dirty = true;
        }

        boolean isLit = entity.burnTime > 0;
        // Changes the LIT property, with full block updates, only on the tick the lit state
        // changes.
        if (wasLit != isLit) {
            level.setBlock(pos, state.setValue(PrimitiveSmelterBlock.LIT, isLit), Block.UPDATE_ALL);
            dirty = true;
        }

        if (dirty) {
            entity.setChanged();
        }
    }

    /**
     * Reached only after canFitOutput accepted the recipe, so the output is empty or a matching
     * stack with room.
     */
    private void craftItem(RecipeHolder<CustomSmelterRecipe> recipeHolder) {
        CustomSmelterRecipe recipe = recipeHolder.value();

        ItemStack inputStack = itemHandler.getStackInSlot(SLOT_INPUT);
        ItemStack result = recipe.assemble(new SingleRecipeInput(inputStack), level.registryAccess());
        ItemStack outputStack = itemHandler.getStackInSlot(SLOT_OUTPUT);

        if (outputStack.isEmpty()) {
            // The slot gets a copy rather than the assembled stack itself.
            itemHandler.setStackInSlot(SLOT_OUTPUT, result.copy());
        } else if (ItemStack.isSameItemSameComponents(outputStack, result)) {
            outputStack.grow(result.getCount());
        }

        // The input shrinks in place by getIngredientCount(). For example, 4 items with a count of
        // 2 leave 2.
        inputStack.shrink(recipe.getIngredientCount());

        // Starts this recipe's count at 1, or adds 1 to it.
        recipesUsed.merge(recipeHolder.id(), 1, Integer::sum);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Keys here must match those read in loadAdditional. The recipe tally is stored as id
        // string → count.
        tag.put("Inventory", itemHandler.serializeNBT(registries));
        tag.putInt("BurnTime", burnTime);
        tag.putInt("BurnTimeTotal", burnTimeTotal);
        tag.putInt("CookProgress", cookProgress);
        tag.putInt("CookTimeTotal", cookTimeTotal);
        CompoundTag recipesUsedTag = new CompoundTag();
        recipesUsed.forEach((id, count) -> recipesUsedTag.putInt(id.toString(), count));
        tag.put("RecipesUsed", recipesUsedTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Inventory")) {
            itemHandler.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
        // Absent keys give 0, leaving the smelter unlit with no progress until a burning tick sets
        // CookTimeTotal again.
        burnTime = tag.getInt("BurnTime");
        burnTimeTotal = tag.getInt("BurnTimeTotal");
        cookProgress = tag.getInt("CookProgress");
        cookTimeTotal = tag.getInt("CookTimeTotal");
        CompoundTag recipesUsedTag = tag.getCompound("RecipesUsed");
        // Each saved id is parsed and put into the tally, overwriting an equal id.
        for (String id : recipesUsedTag.getAllKeys()) {
            recipesUsed.put(ResourceLocation.parse(id), recipesUsedTag.getInt(id));
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.customsmelters.primitive_smelter");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // Passes the same dataAccess instance, so the menu sees live values.
        return new PrimitiveSmelterMenu(id, playerInventory, this, dataAccess);
    }

    public void awardUsedRecipesAndPopExperience(Player player) {
        // On the client this returns without paying out or clearing anything.
        if (!(level instanceof ServerLevel serverLevel)) return;

        float totalExperience = 0;
        for (Map.Entry<ResourceLocation, Integer> entry : recipesUsed.entrySet()) {
            Optional<RecipeHolder<?>> holder = serverLevel.getRecipeManager().byKey(entry.getKey());
            // Recipes no longer found, or of another class, contribute nothing.
            if (holder.isPresent() && holder.get().value() instanceof CustomSmelterRecipe recipe) {
                totalExperience += recipe.getExperience() * entry.getValue();
            }
        }

        // The whole part is awarded, and the fractional part is the chance of one more point. For
        // example, 5 crafts at 0.1 make about 0.5, so 0 or 1 point with roughly even odds.
        int experienceAwarded = (int) totalExperience;
        float experienceIncrement = totalExperience - experienceAwarded;
        if (experienceIncrement != 0 && Math.random() < experienceIncrement) {
            experienceAwarded++;
        }

        if (experienceAwarded > 0) {
            ExperienceOrb.award(serverLevel, player.position(), experienceAwarded);
        }

        // The tally empties after each payout so no craft is counted twice.
        recipesUsed.clear();
    }
}
