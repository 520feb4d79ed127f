// Stand-in for JEI's API (not the real JEI): JEI's recipes, by category.
package mezz.jei.api.recipe;

public interface IRecipeManager {
    IRecipeCategoriesLookup createRecipeCategoryLookup();
}
