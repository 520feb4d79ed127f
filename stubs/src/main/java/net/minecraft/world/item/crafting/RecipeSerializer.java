// Stand-in for Minecraft 1.20.1's RecipeSerializer (not the real game): the stand-in game reads no recipe files.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends Recipe<?>> {
}
