/*
 * Runs a fuel-burning smelter with three slots (input, fuel, output) that only runs tier-2
 * CustomSmelterRecipes and does all of its work on the server. Each serverTick burns down the
 * current fuel, finds a recipe for the input through a cached lookup, lights a new fuel item when
 * needed, and advances cooking until craftItem moves the result into the output. The four timing
 * counters are exposed to the open menu through dataAccess. The block's LIT state is switched
 * whenever burning starts or stops. Finished crafts are tallied per recipe id, saved with the
 * inventory, and paid out as experience when awardUsedRecipesAndPopExperience is called.
 */
package beltanix.customsmelters.block.entity;

import beltanix.customsmelters.Config;
import beltanix.customsmelters.block.IronForgeBlock;
import beltanix.customsmelters.menu.IronForgeMenu;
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

public class IronForgeBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Fixed slot layout shared by isItemValid, serverTick and craftItem; SLOT_COUNT sizes the
     * handler to exactly these three slots.
     */
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_OUTPUT = 2;
    private static final int SLOT_COUNT = 3;

    /**
     * getMatchingRecipe only considers recipes whose getTier() equals this value.
     */
    public static final int TIER = 2;

    /**
     * burnTime counts the ticks left on the fuel now burning, and a value above zero means lit.
     * burnTimeTotal keeps that fuel's full length so dataAccess can report both.
     */
    private int burnTime = 0;
    private int burnTimeTotal = 0;
    /**
     * cookTimeTotal is overwritten with the recipe's tick count on every burning tick, so the
     * starting 200 only shows until cooking first runs.
     */
    private int cookProgress = 0;
    private int cookTimeTotal = 200;

    /**
     * Maps each recipe id to the number of crafts since experience was last paid. craftItem fills
     * it, save/load persist it, and awardUsedRecipesAndPopExperience empties it.
     */
    private final Map<ResourceLocation, Integer> recipesUsed = new HashMap<>();

    // Last-seen input item + cached matched recipe, so repeated ticks with the
    // same ingredient skip the recipe lookup. A new item, or a stack the cached recipe no
    // longer matches, triggers a fresh lookup.
    private Item lastInputItem = null;
    private RecipeHolder<CustomSmelterRecipe> cachedRecipe = null;

    private final ItemStackHandler itemHandler = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // Marks the entity changed so any change made through the handler gets saved.
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // The input accepts anything. Fuel must pass isValidFuel, which re-reads the config
            // whitelist on each check. The output refuses every insertion, so only craftItem's
            // setStackInSlot fills it.
            return switch (slot) {
                case SLOT_INPUT -> true;
                case SLOT_FUEL -> isValidFuel(stack, Config.IRON_FORGE_FUEL_WHITELIST.get());
                case SLOT_OUTPUT -> false;
                default -> false;
            };
        }
    };

    private static boolean isValidFuel(ItemStack stack, List<? extends String> whitelist) {
        // A stack must first have a positive burn time, queried with no recipe type. An empty
        // whitelist then accepts it; otherwise its full registry id string, such as
        // "minecraft:coal", must appear in the list exactly.
        if (stack.getBurnTime(null) <= 0) return false;
        if (whitelist.isEmpty()) return true;
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return whitelist.contains(itemId.toString());
    }

    /**
     * The menu reads these four ints by index: 0 cook progress, 1 cook total, 2 burn left, 3 burn
     * total. Other indices read 0, and writes to them are ignored.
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

    public IronForgeBlockEntity(BlockPos pos, BlockState state) {
        super(CustomSmelterBlockEntities.IRON_FORGE.get(), pos, state);
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    /**
     * Returns empty when not on a ServerLevel, when the input is empty (this also clears the
     * cache), or when the matching recipe's result cannot fit the output.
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

        // The first match wins, so if two tier-2 recipes both match, the recipe manager's order
        // decides.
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
     * Example: the output holds 60, the recipe yields 4 of the same item and components, and the
     * max stack size is 64. Then 60 + 4 = 64 fits, but at 61 the total would be 65 and the recipe
     * is refused. A different item or different components in the output always refuses.
     */
    private boolean canFitOutput(CustomSmelterRecipe recipe) {
        ItemStack outputStack = itemHandler.getStackInSlot(SLOT_OUTPUT);
        if (outputStack.isEmpty()) return true;
        ItemStack recipeResult = recipe.getResult();
        if (!ItemStack.isSameItemSameComponents(outputStack, recipeResult)) return false;
        return outputStack.getCount() + recipeResult.getCount() <= outputStack.getMaxStackSize();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, IronForgeBlockEntity entity) {
        // wasLit is read before the decrement, so fuel running out this tick (1 → 0) registers as
        // a lit-to-unlit change below.
        boolean wasLit = entity.burnTime > 0;
        boolean dirty = false;

        if (entity.burnTime > 0) {
            // Fuel keeps burning down every tick, even when nothing can cook.
            entity.burnTime--;
        }

        Optional<RecipeHolder<CustomSmelterRecipe>> recipeOpt = entity.getMatchingRecipe();

        if (recipeOpt.isPresent()) {
            CustomSmelterRecipe recipe = recipeOpt.get().value();

            // A new fuel item is lit only when a recipe can run and the previous fuel is spent.
            if (entity.burnTime <= 0) {
                ItemStack fuelStack = entity.itemHandler.getStackInSlot(SLOT_FUEL);
                // Burn time is queried here for the custom smelting type, while isValidFuel
                // queries with no type.
                int fuelTicks = fuelStack.getBurnTime(CustomSmelterRecipes.SMELTING_TYPE.get());
                if (fuelTicks > 0) {
                    entity.burnTime = fuelTicks;
                    entity.burnTimeTotal = fuelTicks;
                    // The remainder is read before shrink(1) because an emptied stack no longer
                    // reports its item. It replaces the fuel slot only once the last item is used.
                    ItemStack remainder = fuelStack.getCraftingRemainingItem();
                    fuelStack.shrink(1);
                    if (fuelStack.isEmpty()) entity.itemHandler.setStackInSlot(SLOT_FUEL, remainder);
                    dirty = true;
                }
            }

            // Example: with getTicks() = 200, progress reaches 200 on the 200th burning tick.
            // craftItem then runs and progress restarts at 0 for the next item.
            if (entity.burnTime > 0) {
                entity.cookTimeTotal = recipe.getTicks();
                entity.cookProgress++;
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
        // The block state is updated only when lit flips, which avoids a block update on every
        // tick.
        if (wasLit != isLit) {
            level.setBlock(pos, state.setValue(IronForgeBlock.LIT, isLit), Block.UPDATE_ALL);
            dirty = true;
        }

        if (dirty) {
            entity.setChanged();
        }
    }

    /**
     * Only serverTick calls this, and only after canFitOutput passed, so the output is either
     * empty or the same item with room left.
     */
    private void craftItem(RecipeHolder<CustomSmelterRecipe> recipeHolder) {
        CustomSmelterRecipe recipe = recipeHolder.value();

        ItemStack inputStack = itemHandler.getStackInSlot(SLOT_INPUT);
        ItemStack result = recipe.assemble(new SingleRecipeInput(inputStack), level.registryAccess());
        ItemStack outputStack = itemHandler.getStackInSlot(SLOT_OUTPUT);

        if (outputStack.isEmpty()) {
            // A copy is stored so the slot does not share the assembled stack.
            itemHandler.setStackInSlot(SLOT_OUTPUT, result.copy());
        } else if (ItemStack.isSameItemSameComponents(outputStack, result)) {
            outputStack.grow(result.getCount());
        }

        // The input is shrunk in place by the recipe's ingredient count. For example, a recipe
        // needing 2 items takes a stack of 5 down to 3.
        inputStack.shrink(recipe.getIngredientCount());

        // Adds one to this recipe's tally, starting at 1 if the id is absent.
        recipesUsed.merge(recipeHolder.id(), 1, Integer::sum);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Each value goes under a fixed key that loadAdditional reads back, with the tallies
        // stored as id string → count.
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
        // Missing keys read as 0, so the entity starts unlit and idle. CookTimeTotal then stays 0
        // until the next burning tick sets it from the recipe.
        burnTime = tag.getInt("BurnTime");
        burnTimeTotal = tag.getInt("BurnTimeTotal");
        cookProgress = tag.getInt("CookProgress");
        cookTimeTotal = tag.getInt("CookTimeTotal");
        CompoundTag recipesUsedTag = tag.getCompound("RecipesUsed");
        // Each saved id is parsed back and put into the map, replacing any entry with the same id.
        for (String id : recipesUsedTag.getAllKeys()) {
            recipesUsed.put(ResourceLocation.parse(id), recipesUsedTag.getInt(id));
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.customsmelters.iron_forge");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // The menu gets this entity and the same dataAccess instance, so it reads the live
        // counters.
        return new IronForgeMenu(id, playerInventory, this, dataAccess);
    }

    public void awardUsedRecipesAndPopExperience(Player player) {
        // Off the server this returns at once and leaves the tally untouched.
        if (!(level instanceof ServerLevel serverLevel)) return;

        float totalExperience = 0;
        for (Map.Entry<ResourceLocation, Integer> entry : recipesUsed.entrySet()) {
            Optional<RecipeHolder<?>> holder = serverLevel.getRecipeManager().byKey(entry.getKey());
            // Ids the recipe manager no longer knows, or that name another recipe class, add
            // nothing.
            if (holder.isPresent() && holder.get().value() instanceof CustomSmelterRecipe recipe) {
                totalExperience += recipe.getExperience() * entry.getValue();
            }
        }

        // The fractional part becomes a chance of one extra point. For example, 3 crafts at 0.7
        // sum to about 2.1, giving 2 points, or 3 with about a 10% chance.
        int experienceAwarded = (int) totalExperience;
        float experienceIncrement = totalExperience - experienceAwarded;
        if (experienceIncrement != 0 && Math.random() < experienceIncrement) {
            experienceAwarded++;
        }

        if (experienceAwarded > 0) {
            ExperienceOrb.award(serverLevel, player.position(), experienceAwarded);
        }

        // Clearing after the payout keeps the same crafts from being paid twice.
        recipesUsed.clear();
    }
}
