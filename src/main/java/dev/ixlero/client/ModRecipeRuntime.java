/*
 * Decides when a crafting screen's recipe book needs refreshing, and refreshes the mod tab being
 * viewed. shouldSync folds the page, a component flag, the tab list, the selected tab, menu
 * contents, tab button flags and the player's book into one long. It reports a change against the
 * value stored for that screen. recomputeSelectedAndRefresh then marks the selected mod tab's
 * recipes as known and displayed and brings their craftable set in line with the menu.
 */
package dev.ixlero.client;

import dev.ixlero.recipe.RecipeCraftability;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.RecipeBookCategories;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

/**
 * Detects recipe-book screen state changes and updates the known, displayed
 * and craftable recipe sets of the mod tabs.
 */
public final class ModRecipeRuntime {
    /**
     * Weak keys, so an entry goes away once its screen is no longer referenced elsewhere.
     */
    private static final Map<CraftingScreen, Long> LAST_SYNC =
            new WeakHashMap<>();

    private ModRecipeRuntime() {}

    public static boolean shouldSync(CraftingScreen screen, int page) {
        RecipeBookComponent component = screen.m_5564_();
        AbstractContainerMenu container = screen.m_6262_();
        // The page starts in the top 16 bits. Long arithmetic then wraps on overflow, and only
        // equality with the stored value matters.
        long hash = (long) page << 48;

        hash = hash * 31L + (component.m_100385_() ? 1 : 0);
        // Identity hashes catch a replaced tab list or a newly selected category object, not
        // changes inside them.
        hash = hash * 31L
                + System.identityHashCode(component.f_100279_);
        hash = hash * 31L
                + System.identityHashCode(
                component.f_100280_ == null
                        ? null
                        : component.f_100280_.m_100455_()
        );

        if (container instanceof RecipeBookMenu<?> recipeMenu)
            hash = hash * 31L + contentsHash(recipeMenu);

        hash = hash * 31L + tabVisibilityHash(component.f_100279_);

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            ClientRecipeBook book = player.m_108631_();
            hash = hash * 31L
                    + System.identityHashCode(book.f_90619_);
            // Adding the collection count catches injections that keep the same map identity.
            hash = hash * 31L + book.f_90620_.size();
        }

        Long previous = LAST_SYNC.put(screen, hash);
        // The first call for a screen always returns true; after that it returns true only when
        // the combined value differs.
        return previous == null || previous != hash;
    }

    /**
     * Acts only when a player, a menu and a selected tab exist, and the tab is a mod category with
     * collections in the book.
     */
    public static void recomputeSelectedAndRefresh(
            RecipeBookMenu<?> menu,
            RecipeBookComponent component
    ) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || menu == null || component.f_100280_ == null)
            return;
        RecipeBookCategories category =
                component.f_100280_.m_100455_();
        if (!ModRecipeBookCategories.isModCategory(category)) return;

        ClientRecipeBook book = player.m_108631_();
        List<RecipeCollection> collections =
                book.f_90619_.get(category);
        if (collections == null) return;

        for (RecipeCollection collection : collections) {
            Set<Recipe<?>> craftable = collection.f_100493_;
            // Mark every recipe as known and displayed, then update whether it
            // can be crafted from the current menu contents.
            for (Recipe<?> recipe : collection.f_100491_) {
                collection.f_100495_.add(recipe);
                collection.f_100494_.add(recipe);
                boolean canCraft = RecipeCraftability.canCraft(recipe, menu);
                // The set is changed only when the computed result differs from its current
                // membership.
                if (canCraft == craftable.contains(recipe)) continue;
                if (canCraft) craftable.add(recipe);
                else craftable.remove(recipe);
            }
        }
    }

    /**
     * For each slot, mixes in the item's identity (0 when empty), the count and the tag's hash, so
     * a count or tag change also changes the result.
     */
    private static int contentsHash(RecipeBookMenu<?> menu) {
        int hash = 1;
        for (Slot slot : menu.f_38839_) {
            ItemStack stack = slot.m_7993_();
            hash = 31 * hash + (stack == null || stack.m_41619_()
                    ? 0
                    : System.identityHashCode(stack.m_41720_()));
            hash = 31 * hash + (stack == null ? 0 : stack.m_41613_());
            CompoundTag tag = stack == null ? null : stack.m_41783_();
            hash = 31 * hash + (tag == null ? 0 : tag.hashCode());
        }
        return hash;
    }

    /**
     * Order-sensitive: each button contributes 1 or 0 for its boolean flag.
     */
    private static int tabVisibilityHash(List<RecipeBookTabButton> tabs) {
        int hash = 1;
        for (RecipeBookTabButton button : tabs) hash = 31 * hash + (button.f_93624_ ? 1 : 0);
        return hash;
    }
}
