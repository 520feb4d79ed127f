// Stand-in for Minecraft 1.20.1's BuiltInRegistries (not the real game): the item and recipe type registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;

public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>();
    public static final Registry<RecipeType<?>> f_256990_ = new Registry<>();

    static {
        // Bootstrap: the game's own items are registered before anything reads the registry.
        try {
            Class.forName(Items.class.getName());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private BuiltInRegistries() {}
}
