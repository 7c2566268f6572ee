// Minecraft stand-in: an item lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private final ItemStack item;

    /**
     * Unlike Minecraft's x, y, z constructor, this centres on pos.
     */
    public ItemEntity(Level level, BlockPos pos, ItemStack item) {
        super(level, new Vec3(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5));
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
