// Stand-in for Minecraft 1.20.1's CraftingMenu (not the real game): slot 0 the result, 1-9 the 3x3 grid,
// 10-36 the inventory, 37-45 the hotbar; the server fills the result with the first matching recipe.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class CraftingMenu extends RecipeBookMenu<CraftingContainer> {
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player player;

    public CraftingMenu(int containerId, Inventory inventory) {
        super(containerId);
        this.player = inventory.player;
        addCraftingSlots(craftSlots, resultSlots, inventory, 124, 35, 30, 17);
    }

    protected static void m_150546_(AbstractContainerMenu menu, Level level, Player player,
                                    CraftingContainer grid, ResultContainer result) {
        if (level.isClientSide) return;
        ItemStack stack = ItemStack.f_41583_;
        Optional<CraftingRecipe> recipe = ((ServerPlayer) player).f_8924_.m_129894_()
                .getRecipeFor(RecipeType.f_44107_, grid, level);
        if (recipe.isPresent()) stack = recipe.get().m_5874_(grid, level.m_9598_());
        result.m_6836_(0, stack);
        // The result is not checked against the player's unlocked recipes or the enabled features,
        // as vanilla does, and this stub calls broadcastChanges where vanilla sends the result
        // slot directly.
        menu.m_38946_();
    }

    @Override
    public void m_6199_(Container container) {
        m_150546_(this, player.m_9236_(), player, craftSlots, resultSlots);
    }

    @Override
    public boolean m_6032_(Recipe<? super CraftingContainer> recipe) {
        return recipe.m_5818_(craftSlots, player.m_9236_());
    }

    @Override
    public int getGridWidth() {
        return 3;
    }

    @Override
    public int getGridHeight() {
        return 3;
    }
}
