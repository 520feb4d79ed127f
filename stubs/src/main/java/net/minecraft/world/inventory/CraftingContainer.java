// Stand-in for Minecraft 1.20.1's CraftingContainer (not the real game): a grid of width x height slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public interface CraftingContainer extends Container {
    int getWidth();

    int getHeight();
}
