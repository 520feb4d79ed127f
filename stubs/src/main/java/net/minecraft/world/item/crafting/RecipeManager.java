// Stand-in for Minecraft 1.20.1's RecipeManager (not the real game): the recipes a run gives, by id.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    public RecipeManager(Collection<? extends Recipe<?>> recipes) {
        recipes.forEach(recipe -> byName.put(recipe.m_6423_(), recipe));
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    public Collection<Recipe<?>> m_44051_() {
        return byName.values();
    }

    /** The first recipe of the type, in registration order, that matches the container. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> getRecipeFor(RecipeType<T> type, C container, Level level) {
        return byName.values().stream()
                .filter(recipe -> recipe.m_6671_() == type)
                .map(recipe -> (T) recipe)
                .filter(recipe -> recipe.m_5818_(container, level))
                .findFirst();
    }
}
