// Stand-in for Minecraft 1.20.1's ShapelessRecipe (not the real game): every grid item used by exactly one
// ingredient, in any cells.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    /**
     * Vanilla's constructor also takes a group and a crafting-book category, which this stub
     * leaves out.
     */
    public ShapelessRecipe(ResourceLocation id, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        List<ItemStack> inputs = new ArrayList<>();
        for (int i = 0; i < grid.getContainerSize(); i++)
            if (!grid.getItem(i).m_41619_()) inputs.add(grid.getItem(i));
        return inputs.size() == ingredients.size() && assign(0, inputs, new boolean[inputs.size()]);
    }

    private boolean assign(int index, List<ItemStack> inputs, boolean[] used) {
        if (index == ingredients.size()) return true;
        for (int i = 0; i < inputs.size(); i++) {
            if (used[i] || !ingredients.get(index).test(inputs.get(i))) continue;
            used[i] = true;
            if (assign(index + 1, inputs, used)) return true;
            used[i] = false;
        }
        return false;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= ingredients.size();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }
}
