// Stand-in for JEI's API (not the real JEI): the recipe categories, limited by focuses; here a category is
// a recipe type.
package mezz.jei.api.recipe;

import java.util.Collection;
import java.util.stream.Stream;

import net.minecraft.world.item.crafting.RecipeType;

public interface IRecipeCategoriesLookup {
    IRecipeCategoriesLookup limitFocus(Collection<? extends IFocus<?>> focuses);

    Stream<RecipeType<?>> get();
}
