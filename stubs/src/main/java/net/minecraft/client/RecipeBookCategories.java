// Stand-in for Minecraft 1.20.1's RecipeBookCategories (not the real game): a recipe-book tab; Forge's
// create adds one at run time. f_92259_ is left public and not final, as the access transformer leaves it.
package net.minecraft.client;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RecipeBookCategories {
    public static final RecipeBookCategories CRAFTING_SEARCH = create("CRAFTING_SEARCH", new ItemStack(Items.COMPASS));
    public static final RecipeBookCategories CRAFTING_MISC = create("CRAFTING_MISC", new ItemStack(Items.STICK));
    public static final RecipeBookCategories STONECUTTER = create("STONECUTTER");
    public static List<RecipeBookCategories> f_92259_ = List.of(CRAFTING_SEARCH, CRAFTING_MISC);

    private final String name;
    private final List<ItemStack> icons;

    private RecipeBookCategories(String name, List<ItemStack> icons) {
        this.name = name;
        this.icons = icons;
    }

    public static RecipeBookCategories create(String name, ItemStack... icons) {
        return new RecipeBookCategories(name, List.of(icons));
    }

    public List<ItemStack> getIconItems() {
        return icons;
    }

    @Override
    public String toString() {
        return name;
    }
}
