// Stand-in for Minecraft 1.20.1's RecipeButton (not the real game): one collection on the recipe-book page.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Recipe;

public class RecipeButton extends AbstractWidget {
    private final RecipeCollection collection;

    public RecipeButton(RecipeCollection collection, int x, int y) {
        super(x, y, 25, 25);
        this.collection = collection;
    }

    public RecipeCollection getCollection() {
        return collection;
    }

    /**
     * Always the collection's first recipe, unlike Minecraft, which shows a cycling, possibly
     * filtered one.
     */
    public Recipe<?> m_100488_() {
        return collection.f_100491_.get(0);
    }

    public List<Component> getTooltipText() {
        List<Component> lines = new ArrayList<>();
        lines.add(m_100488_().m_8043_(collection.registryAccess()).getHoverName());
        return lines;
    }
}
