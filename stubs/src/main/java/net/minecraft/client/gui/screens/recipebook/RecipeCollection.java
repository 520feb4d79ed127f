// Stand-in for Minecraft 1.20.1's RecipeCollection (not the real game): recipes shown as one button, with
// their known, fitting and craftable sets, public as the access transformer leaves them.
package net.minecraft.client.gui.screens.recipebook;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class RecipeCollection {
    private final RegistryAccess registryAccess;
    public final List<Recipe<?>> f_100491_;
    public final Set<Recipe<?>> f_100493_ = new HashSet<>();
    public final Set<Recipe<?>> f_100494_ = new HashSet<>();
    public final Set<Recipe<?>> f_100495_ = new HashSet<>();

    public RecipeCollection(RegistryAccess registryAccess, List<Recipe<?>> recipes) {
        this.registryAccess = registryAccess;
        this.f_100491_ = List.copyOf(recipes);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public boolean m_100498_() {
        return !f_100495_.isEmpty();
    }

    public boolean m_100512_() {
        return !f_100493_.isEmpty();
    }

    public boolean m_100515_() {
        return !f_100494_.isEmpty();
    }

    /** Vanilla's own count: each ingredient takes one item from the first stack that has one left. */
    public void canCraft(List<ItemStack> available, int width, int height) {
        for (Recipe<?> recipe : f_100491_) {
            boolean fits = recipe.m_8004_(width, height);
            int[] left = available.stream().mapToInt(ItemStack::m_41613_).toArray();
            boolean craftable = fits;
            for (Ingredient ingredient : recipe.m_7527_()) {
                if (ingredient.m_43947_() || !craftable) continue;
                int i = 0;
                while (i < left.length && (left[i] == 0 || !ingredient.test(available.get(i)))) i++;
                if (i < left.length) left[i]--;
                else craftable = false;
            }
            if (fits) f_100494_.add(recipe);
            else f_100494_.remove(recipe);
            if (craftable) f_100493_.add(recipe);
            else f_100493_.remove(recipe);
        }
    }
}
