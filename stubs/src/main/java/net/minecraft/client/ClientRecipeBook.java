// Stand-in for Minecraft 1.20.1's ClientRecipeBook (not the real game): the recipe book's tabs and their
// collections, and the "show craftable only" toggle.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.StonecutterRecipe;

public class ClientRecipeBook {
    public Map<RecipeBookCategories, List<RecipeCollection>> f_90619_ = Map.of();
    public List<RecipeCollection> f_90620_ = List.of();
    private boolean filtering;

    /**
     * One known collection per recipe (the stand-in player has unlocked every recipe): crafting-table
     * recipes in CRAFTING_MISC and again in the CRAFTING_SEARCH aggregate tab, stonecutter recipes in
     * STONECUTTER; a recipe of any other type has no category here and is left out.
     */
    public void m_266394_(Iterable<Recipe<?>> recipes, RegistryAccess registryAccess) {
        List<RecipeCollection> crafting = new ArrayList<>();
        List<RecipeCollection> stonecutter = new ArrayList<>();
        for (Recipe<?> recipe : recipes) {
            List<RecipeCollection> tab = recipe.m_6671_() == RecipeType.f_44107_ ? crafting
                    : recipe.m_6671_() == StonecutterRecipe.STONECUTTING ? stonecutter : null;
            if (tab == null) continue;
            RecipeCollection collection = new RecipeCollection(registryAccess, List.of(recipe));
            collection.f_100495_.add(recipe);
            tab.add(collection);
        }
        List<RecipeCollection> all = new ArrayList<>(crafting);
        all.addAll(stonecutter);
        f_90620_ = List.copyOf(all);
        f_90619_ = Map.of(RecipeBookCategories.CRAFTING_SEARCH, List.copyOf(crafting),
                RecipeBookCategories.CRAFTING_MISC, List.copyOf(crafting),
                RecipeBookCategories.STONECUTTER, List.copyOf(stonecutter));
    }

    public List<RecipeCollection> m_90623_(RecipeBookCategories category) {
        return f_90619_.getOrDefault(category, List.of());
    }

    public List<RecipeCollection> m_90639_() {
        return f_90620_;
    }

    public boolean m_12689_(RecipeBookMenu<?> menu) {
        return filtering;
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }
}
