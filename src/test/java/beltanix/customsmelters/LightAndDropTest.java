/*
 * Places an alloy smelter and reads its block state's light emission before fuel is added, one
 * tick after, and once the fuel has burnt out. It then breaks the block with an iron pickaxe and
 * with a bare hand and checks what the level holds afterwards.
 */
package beltanix.customsmelters;

import static beltanix.customsmelters.TestWorld.POS;
import static beltanix.customsmelters.TestWorld.place;
import static beltanix.customsmelters.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beltanix.customsmelters.block.CustomSmelterBlocks;
import beltanix.customsmelters.block.entity.AlloySmelterBlockEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class LightAndDropTest {
    private final ServerLevel level = TestWorld.level();
    /**
     * The player holds nothing until a test gives it a pickaxe.
     */
    private final Player player = new Player(level, new Vec3(1, 0, 1));

    @Test
    void aSmelterGivesLightWhileLitAndDropsItselfToAPickaxe() {
        AlloySmelterBlockEntity smelter = place(level, CustomSmelterBlocks.ALLOY_SMELTER.get());
        smelter.getItemHandler().insertItem(0, new ItemStack(Items.NETHERITE_SCRAP, 4), false);
        smelter.getItemHandler().insertItem(1, new ItemStack(Items.GOLD_INGOT, 2), false);
        // Inputs alone, with no fuel, leave the block dark.
        assertEquals(0, level.getBlockState(POS).getLightEmission());
        smelter.getItemHandler().insertItem(2, new ItemStack(Items.COAL), false);
        tick(level, 1);
        // One tick after coal arrives, the block is lit and emits light level 13.
        assertEquals(13, level.getBlockState(POS).getLightEmission());
        // After 1600 more ticks the single alloy is done and the coal has burnt out, and with no
        // inputs left no new fuel is taken.
        tick(level, 1600);
        assertEquals(0, level.getBlockState(POS).getLightEmission());

        // Slot 0 is the hotbar slot the player has selected by default.
        player.getInventory().setItem(0, new ItemStack(Items.IRON_PICKAXE));
        level.destroyBlock(POS, true, player);
        // The only dropped entity is the smelter's own block item.
        assertEquals("1 customsmelters:alloy_smelter", ((ItemEntity) level.entities.get(0)).getItem().toString());
    }

    @Test
    void nothingDropsByHand() {
        place(level, CustomSmelterBlocks.PRIMITIVE_SMELTER.get());
        level.destroyBlock(POS, true, player);
        // Broken by hand, the block leaves no item entity, and the position holds no block state
        // afterwards.
        assertTrue(level.entities.isEmpty());
        assertTrue(level.getBlockState(POS) == null);
    }
}
