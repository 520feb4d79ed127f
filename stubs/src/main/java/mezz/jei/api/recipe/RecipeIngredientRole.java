// Stand-in for JEI's API (not the real JEI): the role of an ingredient in a recipe.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT
}
