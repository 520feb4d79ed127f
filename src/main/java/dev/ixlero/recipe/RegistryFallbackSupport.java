/*
 * Adds placeholder display recipes to a category-to-recipe-list map for items that no listed
 * recipe yields, so each such item appears once. addMissingItems first records the result item of
 * every recipe already in the map. It then offers the stacks JeiBridge reports as visible, and
 * then every item in BuiltInRegistries.f_257033_, all through addCandidate. addCandidate places an
 * item only when its registry namespace maps to a category and then marks the item present, so an
 * item found in both sources is added once, using the visible stack over the one from m_7968_.
 * isSynthetic recognises the identifiers these placeholders get.
 */
package dev.ixlero.recipe;

import dev.ixlero.jei.JeiBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.RecipeBookCategories;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;

public final class RegistryFallbackSupport {
    private static final String SYNTHETIC_NAMESPACE = "ixlero";
    private static final String SYNTHETIC_PREFIX = "registry/";

    private RegistryFallbackSupport() {
    }

    /**
     * recipesByCategory is changed in place: new lists are put in for categories that have none,
     * and existing lists are appended to, so they must be mutable. namespaceCategories is read by
     * namespace string.
     */
    public static void addMissingItems(
            Map recipesByCategory,
            RegistryAccess registryAccess,
            Map namespaceCategories
    ) {
        if (recipesByCategory == null || registryAccess == null || namespaceCategories == null) {
            return;
        }

        // Identity set of every item that already has a recipe or placeholder; it grows as
        // placeholders are added.
        Set<Item> present = Collections.newSetFromMap(new IdentityHashMap<Item, Boolean>());
        for (Object listObj : recipesByCategory.values()) {
            if (!(listObj instanceof List)) {
                continue;
            }
            for (Object recipeObj : (List) listObj) {
                if (!(recipeObj instanceof Recipe<?> recipe)) {
                    continue;
                }
                // A recipe whose result accessor throws is skipped, so one bad recipe does not end
                // the scan.
                try {
                    ItemStack stack = recipe.m_8043_(registryAccess);
                    if (stack != null && !stack.m_41619_()) {
                        present.add(stack.m_41720_());
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        // Visible stacks are offered before the registry scan, so for an item found in both, the
        // visible stack is the one wrapped.
        List visible = JeiBridge.getVisibleItemStacks();
        if (visible != null && !visible.isEmpty()) {
            for (Object stackObj : visible) {
                if (stackObj instanceof ItemStack stack) {
                    addCandidate(recipesByCategory, namespaceCategories, present, stack);
                }
            }
        }

        for (Item item : BuiltInRegistries.f_257033_) {
            // Checking present first avoids calling m_7968_ for items already covered.
            if (item == null || item == Items.f_41852_ || present.contains(item)) {
                continue;
            }
            try {
                addCandidate(recipesByCategory, namespaceCategories, present, item.m_7968_());
            } catch (Throwable ignored) {
            }
        }
    }

    private static void addCandidate(
            Map recipesByCategory,
            Map namespaceCategories,
            Set<Item> present,
            ItemStack candidate
    ) {
        if (candidate == null || candidate.m_41619_()) {
            return;
        }
        Item item = candidate.m_41720_();
        if (item == null || item == Items.f_41852_ || present.contains(item)) {
            return;
        }

        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(item);
        if (itemId == null) {
            return;
        }
        // An item whose namespace has no category gets no placeholder; for example, with only
        // somemod mapped, otherns:thing is left out.
        RecipeBookCategories category = (RecipeBookCategories) namespaceCategories.get(itemId.m_135827_());
        if (category == null) {
            return;
        }

        ItemStack copy;
        try {
            // If m_41777_ throws, the candidate itself is stored.
            copy = candidate.m_41777_();
        } catch (Throwable ignored) {
            copy = candidate;
        }
        if (copy == null || copy.m_41619_()) {
            return;
        }

        // An item somemod:gear gives ixlero:registry/somemod/gear, the shape isSynthetic
        // checks for.
        ResourceLocation syntheticId = new ResourceLocation(
                SYNTHETIC_NAMESPACE,
                SYNTHETIC_PREFIX + itemId.m_135827_() + "/" + itemId.m_135815_()
        );
        GenericDisplayRecipe fallback = new GenericDisplayRecipe(syntheticId, copy);
        List list = (List) recipesByCategory.get(category);
        if (list == null) {
            list = new ArrayList();
            recipesByCategory.put(category, list);
        }
        list.add(fallback);
        // Marking the item after adding it makes any later candidate for the same item a no-op.
        present.add(item);
    }

    /**
     * Any failure while reading the id gives false. The namespace must be ixlero and the path must
     * start with registry/, so ixlero:registry/x matches but ixlero:other does not.
     */
    public static boolean isSynthetic(Recipe<?> recipe) {
        if (recipe == null) {
            return false;
        }
        try {
            ResourceLocation id = recipe.m_6423_();
            return id != null
                    && SYNTHETIC_NAMESPACE.equals(id.m_135827_())
                    && id.m_135815_().startsWith(SYNTHETIC_PREFIX);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
