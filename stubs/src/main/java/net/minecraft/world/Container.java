// Stand-in for Minecraft 1.20.1's Container (not the real game): numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int index);

    void m_6836_(int index, ItemStack stack);
}
