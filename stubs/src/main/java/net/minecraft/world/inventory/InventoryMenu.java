// Stand-in for Minecraft 1.20.1's InventoryMenu (not the real game): the player's own 2x2 crafting grid
// (no armour slots here); vanilla's 2x2 crafting result is not rebuilt.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Recipe;

public class InventoryMenu extends RecipeBookMenu<CraftingContainer> {
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final Player owner;

    public InventoryMenu(Inventory inventory) {
        super(0);
        this.owner = inventory.player;
        addCraftingSlots(craftSlots, new ResultContainer(), inventory, 154, 28, 98, 18);
    }

    @Override
    public boolean m_6032_(Recipe<? super CraftingContainer> recipe) {
        return recipe.m_5818_(craftSlots, owner.m_9236_());
    }

    @Override
    public int getGridWidth() {
        return 2;
    }

    @Override
    public int getGridHeight() {
        return 2;
    }
}
