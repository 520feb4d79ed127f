/*
 * Filters recipes. isVanillaCraftingTableRecipe accepts only ShapedRecipe or ShapelessRecipe
 * instances of type RecipeType.f_44107_ that also pass isSupportedCraftingRecipe, which rejects
 * null and any recipe whose m_5598_ or m_142505_ is true.
 */
package dev.ixlero.recipe;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;

public final class RecipeSupport {
    private RecipeSupport() {
    }

    public static boolean isVanillaCraftingTableRecipe(Recipe<?> recipe) {
        // Identity comparison, so a GenericDisplayRecipe, with its private type, always fails
        // here.
        if (recipe.m_6671_() != RecipeType.f_44107_) {
            return false;
        }
        return isSupportedCraftingRecipe(recipe)
                && (recipe instanceof ShapedRecipe || recipe instanceof ShapelessRecipe);
    }

    public static boolean isSupportedCraftingRecipe(Recipe<?> recipe) {
        return recipe != null && !recipe.m_5598_() && !recipe.m_142505_();
    }
}
