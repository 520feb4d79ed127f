// Stand-in for JEI's API (not the real JEI): the running JEI.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();

    IJeiHelpers getJeiHelpers();

    IRecipesGui getRecipesGui();

    IIngredientManager getIngredientManager();
}
