// Stand-in for Minecraft 1.20.1's RecipeBookPage (not the real game): the first twenty collections as
// buttons, five to a row (the page arrows are not rebuilt).
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.crafting.Recipe;

public class RecipeBookPage {
    private final List<RecipeButton> buttons = new ArrayList<>();
    private int x;
    private int y;
    private Recipe<?> lastClickedRecipe;

    public void init(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Ignores resetPage, unlike Minecraft, which goes back to the first page only when it is true.
     */
    public void m_100436_(List<RecipeCollection> collections, boolean resetPage) {
        buttons.clear();
        for (int i = 0; i < Math.min(20, collections.size()); i++)
            buttons.add(new RecipeButton(collections.get(i), x + 11 + 25 * (i % 5), y + 31 + 25 * (i / 5)));
    }

    public List<RecipeButton> getButtons() {
        return buttons;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        lastClickedRecipe = null;
        for (RecipeButton recipeButton : buttons) {
            if (!recipeButton.mouseClicked(mouseX, mouseY, button)) continue;
            lastClickedRecipe = recipeButton.m_100488_();
            return true;
        }
        return false;
    }

    public Recipe<?> getLastClickedRecipe() {
        return lastClickedRecipe;
    }
}
