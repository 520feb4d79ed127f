// Stand-in for Minecraft 1.20.1's RecipeBookTabButton (not the real game): one recipe-book tab.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.RecipeBookCategories;
import net.minecraft.client.gui.components.StateSwitchingButton;

public class RecipeBookTabButton extends StateSwitchingButton {
    private final RecipeBookCategories category;

    public RecipeBookTabButton(RecipeBookCategories category) {
        super(0, 0, 35, 27, false);
        this.category = category;
    }

    public RecipeBookCategories m_100455_() {
        return category;
    }

    /** Visible while the tab holds a known collection that fits the grid. */
    public boolean m_100449_(ClientRecipeBook book) {
        f_93624_ = book.m_90623_(category).stream().anyMatch(c -> c.m_100498_() && c.m_100515_());
        return f_93624_;
    }
}
