// Stand-in for Minecraft 1.20.1's RecipeBookMenu (not the real game): a menu with a crafting grid and a
// result slot, laid out as vanilla's crafting screens.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.Recipe;

public abstract class RecipeBookMenu<C extends Container> extends AbstractContainerMenu {
    protected RecipeBookMenu(int containerId) {
        super(containerId);
    }

    /** Slot 0 the result, then the grid row by row, then the inventory rows and the hotbar. */
    protected void addCraftingSlots(CraftingContainer grid, ResultContainer result, Inventory inventory,
                                    int resultX, int resultY, int gridX, int gridY) {
        addSlot(new Slot(result, 0, resultX, resultY));
        for (int i = 0; i < grid.getContainerSize(); i++)
            addSlot(new Slot(grid, i, gridX + i % grid.getWidth() * 18, gridY + i / grid.getWidth() * 18));
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i, 8 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 142));
    }

    public abstract boolean m_6032_(Recipe<? super C> recipe);

    public abstract int getGridWidth();

    public abstract int getGridHeight();

    public int m_6636_() {
        return 0;
    }

    public int m_6653_() {
        return getGridWidth() * getGridHeight() + 1;
    }

    public boolean m_142157_(int slot) {
        return slot != m_6636_();
    }
}
