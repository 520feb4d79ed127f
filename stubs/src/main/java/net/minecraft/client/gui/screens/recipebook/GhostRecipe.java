// Stand-in for Minecraft 1.20.1's GhostRecipe (not the real game): the faded items shown in empty grid cells.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

/**
 * Keeps no timer and draws nothing, unlike Minecraft's GhostRecipe, which renders these faded
 * items over the grid each frame.
 */
public class GhostRecipe {
    private final List<GhostIngredient> ingredients = new ArrayList<>();
    private Recipe<?> recipe;

    public void m_100140_() {
        recipe = null;
        ingredients.clear();
    }

    public void setRecipe(Recipe<?> recipe) {
        this.recipe = recipe;
    }

    public Recipe<?> getRecipe() {
        return recipe;
    }

    public void addIngredient(Ingredient ingredient, int x, int y) {
        ingredients.add(new GhostIngredient(ingredient, x, y));
    }

    public GhostIngredient m_100141_(int index) {
        return ingredients.get(index);
    }

    public int m_100158_() {
        return ingredients.size();
    }

    public class GhostIngredient {
        private final Ingredient ingredient;
        private final int x;
        private final int y;

        GhostIngredient(Ingredient ingredient, int x, int y) {
            this.ingredient = ingredient;
            this.x = x;
            this.y = y;
        }

        public int m_100169_() {
            return x;
        }

        public int m_100170_() {
            return y;
        }

        /** The ingredient's first item; vanilla cycles through them over time. */
        public ItemStack m_100171_() {
            ItemStack[] items = ingredient.getItems();
            return items.length == 0 ? ItemStack.f_41583_ : items[0];
        }
    }
}
