// Stand-in for JEI's API (not the real JEI): JEI's helpers.
package mezz.jei.api.helpers;

import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.runtime.IIngredientVisibility;

public interface IJeiHelpers {
    IFocusFactory getFocusFactory();

    IIngredientVisibility getIngredientVisibility();
}
