// Stand-in for JEI's API (not the real JEI): whether an ingredient is hidden from JEI's list.
package mezz.jei.api.runtime;

import mezz.jei.api.ingredients.IIngredientType;

public interface IIngredientVisibility {
    <V> boolean isIngredientVisible(IIngredientType<V> ingredientType, V ingredient);
}
