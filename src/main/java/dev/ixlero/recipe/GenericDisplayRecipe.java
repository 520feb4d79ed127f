/*
 * Wraps a fixed identifier and result stack as a recipe that has no serializer and reports its own
 * private recipe type. RegistryFallbackSupport builds these for items that no listed recipe
 * yields. Both result accessors hand back the stack through copyResult.
 */
package dev.ixlero.recipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public final class GenericDisplayRecipe implements Recipe<Container> {
    /**
     * Anonymous instance that overrides only toString, so it is equal by identity to no other
     * recipe type. RecipeSupport compares against RecipeType.f_44107_ with identity, so it rejects
     * these recipes.
     */
    private static final RecipeType<GenericDisplayRecipe> DISPLAY_ONLY_TYPE = new RecipeType<>() {
        @Override
        public String toString() {
            return "ixlero:display_only";
        }
    };

    private final ResourceLocation id;
    private final ItemStack result;

    public GenericDisplayRecipe(ResourceLocation id, ItemStack result) {
        this.id = id;
        this.result = result;
    }

    /**
     * Returns false for every container and level, and m_8004_ below does the same for every width
     * and height, so no input or grid size is accepted.
     */
    public boolean m_5818_(Container container, Level level) {
        return false;
    }

    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return copyResult();
    }

    public boolean m_8004_(int width, int height) {
        return false;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return copyResult();
    }

    @Override
    public ResourceLocation m_6423_() {
        return this.id;
    }

    public RecipeSerializer<?> m_7707_() {
        // Display-only recipes are created at runtime and are not backed by a registered serializer.
        return null;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return DISPLAY_ONLY_TYPE;
    }

    /**
     * This method and m_142505_ both return false, which is what
     * RecipeSupport.isSupportedCraftingRecipe requires.
     */
    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public boolean m_142505_() {
        return false;
    }

    private ItemStack copyResult() {
        // If m_41777_ throws, the stored stack itself is returned, so callers may then share one
        // instance and should not modify it.
        try {
            return this.result.m_41777_();
        } catch (Throwable ignored) {
            return this.result;
        }
    }
}
