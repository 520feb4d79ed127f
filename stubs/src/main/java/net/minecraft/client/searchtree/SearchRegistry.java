// Stand-in for Minecraft 1.20.1's SearchRegistry (not the real game): the recipe search tree's key, which
// finds a collection by its results' names and ids.
package net.minecraft.client.searchtree;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public final class SearchRegistry {
    public static final Key<RecipeCollection> f_119943_ = new Key<>(collection -> collection.f_100491_.stream()
            .flatMap(recipe -> {
                ItemStack result = recipe.m_8043_(collection.registryAccess());
                return Stream.of(result.getHoverName().getString(),
                        String.valueOf(BuiltInRegistries.f_257033_.m_7981_(result.m_41720_())));
            })
            .toList());

    private SearchRegistry() {}

    public record Key<T>(Function<T, List<String>> texts) {
    }
}
