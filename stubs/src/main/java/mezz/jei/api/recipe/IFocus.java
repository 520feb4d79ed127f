// Stand-in for JEI's API (not the real JEI): an ingredient in a role, to look recipes up by.
package mezz.jei.api.recipe;

public interface IFocus<V> {
    RecipeIngredientRole getRole();

    V getIngredient();
}
