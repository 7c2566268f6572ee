import beltanix.customsmelters.CustomSmelters;
import beltanix.customsmelters.block.CustomSmelterBlocks;
import beltanix.customsmelters.block.entity.AlloySmelterBlockEntity;
import beltanix.customsmelters.block.entity.IronForgeBlockEntity;
import beltanix.customsmelters.block.entity.PrimitiveSmelterBlockEntity;
import beltanix.customsmelters.jei.AlloySmelterCategory;
import beltanix.customsmelters.jei.IronForgeCategory;
import beltanix.customsmelters.jei.PrimitiveSmelterCategory;
import beltanix.customsmelters.menu.PrimitiveSmelterMenu;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.JeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/** Plays the game's part: loads the mod through the stand-in game in stubs/ and runs each machine once. */
public class Example {
    public static void main(String[] args) {
        MinecraftServer server = MinecraftServer.start();
        System.out.println("== Registered");
        BuiltInRegistries.LOAD_ORDER.forEach(registry -> registry.keySet().stream()
                .filter(id -> id.getNamespace().equals(CustomSmelters.MOD_ID))
                .forEach(id -> System.out.println(registry + " " + id)));
        CreativeModeTab tab = CustomSmelters.CUSTOM_SMELTERS_TAB.get();
        System.out.println("tab \"" + tab.getDisplayName().getString() + "\": " + tab.getDisplayItems());

        ServerLevel level = server.createLevel();
        System.out.println("== Smelting by tier");
        int x = 0;
        for (Block block : new Block[] {CustomSmelterBlocks.PRIMITIVE_SMELTER.get(), CustomSmelterBlocks.IRON_FORGE.get()}) {
            for (ItemStack input : new ItemStack[] {new ItemStack(Items.RAW_COPPER, 2), new ItemStack(Items.RAW_IRON, 2)}) {
                BlockPos pos = place(level, block, x++);
                ItemStackHandler items = handler(level.getBlockEntity(pos));
                items.insertItem(0, input, false);
                items.insertItem(1, new ItemStack(Items.COAL, 2), false);
                tick(level, 400);
                System.out.println(block + ": output " + items.getStackInSlot(2) + ", input left " + items.getStackInSlot(0)
                        + ", fuel left " + items.getStackInSlot(1) + ", lit " + lit(level, pos));
            }
        }

        System.out.println("== Alloying in either order");
        for (boolean swapped : new boolean[] {false, true}) {
            BlockPos pos = place(level, CustomSmelterBlocks.ALLOY_SMELTER.get(), x++);
            ItemStackHandler items = handler(level.getBlockEntity(pos));
            items.insertItem(swapped ? 1 : 0, new ItemStack(Items.NETHERITE_SCRAP, 5), false);
            items.insertItem(swapped ? 0 : 1, new ItemStack(Items.GOLD_INGOT, 3), false);
            items.insertItem(2, new ItemStack(Items.COAL), false);
            tick(level, 400);
            System.out.println((swapped ? "B/A" : "A/B") + ": output " + items.getStackInSlot(3) + ", A " + items.getStackInSlot(0)
                    + ", B " + items.getStackInSlot(1));
        }

        System.out.println("== Screens mid-cook");
        Player player = new Player(level, new Vec3(x + 1, 1, 1));
        level.addFreshEntity(player);
        for (Block block : new Block[] {CustomSmelterBlocks.PRIMITIVE_SMELTER.get(), CustomSmelterBlocks.IRON_FORGE.get(), CustomSmelterBlocks.ALLOY_SMELTER.get()}) {
            BlockPos pos = place(level, block, x++);
            ItemStackHandler items = handler(level.getBlockEntity(pos));
            boolean alloy = block == CustomSmelterBlocks.ALLOY_SMELTER.get();
            items.insertItem(0, new ItemStack(alloy ? Items.NETHERITE_SCRAP : block == CustomSmelterBlocks.IRON_FORGE.get() ? Items.RAW_IRON : Items.RAW_COPPER, 4), false);
            items.insertItem(alloy ? 1 : 0, new ItemStack(Items.GOLD_INGOT, 2), false);
            items.insertItem(alloy ? 2 : 1, new ItemStack(Items.COAL), false);
            level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(pos));
            tick(level, 100);
            AbstractContainerScreen<?> screen = Minecraft.getInstance().screen;
            GuiGraphics graphics = new GuiGraphics();
            screen.render(graphics, 0, 0, 0);
            GuiGraphics.Drawn flame = graphics.find("minecraft:container/furnace/lit_progress");
            System.out.println("\"" + screen.getTitle().getString() + "\": arrow width " + graphics.find("minecraft:container/furnace/burn_progress").width()
                    + ", flame height " + (flame == null ? 0 : flame.height()));
        }

        System.out.println("== A hopper's part");
        BlockPos pos = place(level, CustomSmelterBlocks.PRIMITIVE_SMELTER.get(), x++);
        level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP).insertItem(0, new ItemStack(Items.RAW_COPPER), false);
        level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.NORTH).insertItem(0, new ItemStack(Items.COAL), false);
        tick(level, 200);
        IItemHandler bottom = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        System.out.println("extracted from the bottom: " + bottom.extractItem(0, 64, false));

        System.out.println("== JEI");
        JeiRuntime jei = JeiRuntime.start();
        for (RecipeType<?> type : new RecipeType<?>[] {PrimitiveSmelterCategory.TYPE, IronForgeCategory.TYPE, AlloySmelterCategory.TYPE}) {
            printCategory(jei, type);
        }

        System.out.println("== Light and drops");
        for (boolean pickaxe : new boolean[] {true, false}) {
            BlockPos lamp = place(level, CustomSmelterBlocks.IRON_FORGE.get(), x++);
            handler(level.getBlockEntity(lamp)).insertItem(0, new ItemStack(Items.RAW_IRON), false);
            handler(level.getBlockEntity(lamp)).insertItem(1, new ItemStack(Items.COAL), false);
            tick(level, 1);
            player.getInventory().setItem(0, pickaxe ? new ItemStack(Items.IRON_PICKAXE) : ItemStack.EMPTY);
            int light = level.getBlockState(lamp).getLightEmission();
            level.entities.clear();
            level.destroyBlock(lamp, true, player);
            System.out.println((pickaxe ? "pickaxe" : "by hand") + ": light " + light + ", drops "
                    + level.entities.stream().map(entity -> ((ItemEntity) entity).getItem()).toList());
        }
    }

    private static <T> void printCategory(JeiRuntime jei, RecipeType<T> type) {
        var category = jei.category(type);
        System.out.println(category.getTitle().getString() + ", catalyst " + jei.catalysts.get(type));
        for (T recipe : jei.recipes(type)) {
            jei.layout(category, recipe).slots.forEach(slot -> System.out.println("  " + slot.role() + " at " + slot.x() + "," + slot.y()
                    + ": " + (slot.stacks().size() > 3 ? slot.stacks().size() + " fuels" : slot.stacks())));
            jei.draw(category, recipe).drawn.stream().filter(drawn -> drawn.color() != -1)
                    .forEach(text -> System.out.println("  text \"" + text.what() + "\" at " + text.x() + "," + text.y()));
        }
    }

    private static BlockPos place(ServerLevel level, Block block, int x) {
        BlockPos pos = new BlockPos(x, 0, 0);
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return pos;
    }

    private static ItemStackHandler handler(BlockEntity blockEntity) {
        return blockEntity instanceof PrimitiveSmelterBlockEntity primitive ? primitive.getItemHandler()
                : blockEntity instanceof IronForgeBlockEntity forge ? forge.getItemHandler()
                : ((AlloySmelterBlockEntity) blockEntity).getItemHandler();
    }

    private static boolean lit(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getLightEmission() > 0;
    }

    private static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
