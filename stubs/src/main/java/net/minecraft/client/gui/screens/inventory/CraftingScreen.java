// Stand-in for Minecraft 1.20.1's CraftingScreen (not the real game): the crafting table with its recipe
// book, which moves the screen right when there is room and takes clicks first.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.world.inventory.CraftingMenu;

public class CraftingScreen extends AbstractContainerScreen<CraftingMenu> {
    private final RecipeBookComponent recipeBookComponent = new RecipeBookComponent();

    public CraftingScreen(CraftingMenu menu) {
        super(menu);
    }

    @Override
    protected void init() {
        super.init();
        recipeBookComponent.m_100309_(f_96543_, f_96544_, minecraft, f_96543_ < 379, menu);
        f_97735_ = recipeBookComponent.updateScreenPosition(f_96543_, imageWidth);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return recipeBookComponent.m_6375_(mouseX, mouseY, button) || super.mouseClicked(mouseX, mouseY, button);
    }

    public RecipeBookComponent m_5564_() {
        return recipeBookComponent;
    }
}
