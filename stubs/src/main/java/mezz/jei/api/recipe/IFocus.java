// Stand-in for JEI's API (not the real JEI): an ingredient in a role, to look recipes up by.
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.IIngredientType;

public interface IFocus<V> {
    RecipeIngredientRole getRole();

    IIngredientType<V> getType();

    V getIngredient();
}
