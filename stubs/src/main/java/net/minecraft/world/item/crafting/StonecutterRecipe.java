// Stand-in for Minecraft 1.20.1's StonecutterRecipe (not the real game): one item in, one result out, made
// at the stonecutter rather than the crafting table.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StonecutterRecipe implements Recipe<Container> {
    /**
     * Vanilla keeps this type as RecipeType.STONECUTTING; in this stub the recipe class registers
     * it itself.
     */
    public static final RecipeType<StonecutterRecipe> STONECUTTING = RecipeType.simple(new ResourceLocation("stonecutting"));

    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack result;

    public StonecutterRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) {
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return ingredient.test(container.getItem(0));
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return STONECUTTING;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return NonNullList.of(ingredient);
    }
}
