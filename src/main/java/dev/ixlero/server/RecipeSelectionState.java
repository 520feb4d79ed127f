/*
 * Keeps, per server player, a recipe chosen for a crafting menu and lets the crafting result
 * prefer it. select checks the recipe and the player's open menu, records the selection and asks
 * the menu to recompute. preferSelected receives the result another lookup produced and
 * substitutes the selection while it still matches the inputs. Only shaped or shapeless
 * crafting-table recipes whose result is from a mod namespace are stored.
 */
package dev.ixlero.server;

import dev.ixlero.recipe.RecipeCraftability;
import dev.ixlero.recipe.RecipeSupport;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public final class RecipeSelectionState {
    /**
     * Weak keys, so an entry does not keep its player reachable.
     */
    private static final Map<ServerPlayer, Selection> SELECTED = new WeakHashMap<>();

    private RecipeSelectionState() {
    }

    public static void select(ServerPlayer player, int containerId, ResourceLocation recipeId) {
        Recipe<?> recipe = player.f_8924_.m_129894_().m_44043_(recipeId).orElse(null);
        // Any rejected recipe, including an id that does not resolve, removes the previous
        // selection instead of leaving it active.
        if (!(recipe instanceof CraftingRecipe) || !RecipeSupport.isVanillaCraftingTableRecipe(recipe)
                || !isModRecipe(recipe, player.m_284548_())) {
            SELECTED.remove(player);
            return;
        }
        // When the open menu is this container, the recipe must be craftable and returnGrid must
        // succeed. craftable is computed before returnGrid runs, so it reflects the slots as they
        // were. Otherwise the selection is stored with neither check.
        if (player.f_36096_ instanceof CraftingMenu menu && menu.f_38840_ == containerId) {
            boolean craftable = RecipeCraftability.canCraft(recipe, menu);
            if (!ServerRecipePlacementSupport.returnGrid(player, menu) || !craftable) {
                SELECTED.remove(player);
                return;
            }
        }
        SELECTED.put(player, new Selection(containerId, recipeId));
        // Re-evaluate the crafting grid so the result slot reflects the selection.
        if (player.f_36096_ instanceof CraftingMenu menu && menu.f_38840_ == containerId) {
            menu.m_6199_(menu.m_38853_(1).f_40218_);
        }
    }

    public static Optional<CraftingRecipe> preferSelected(
            Optional<CraftingRecipe> vanilla,
            AbstractContainerMenu menu,
            Level level,
            ServerPlayer player,
            CraftingContainer inputs
    ) {
        Selection selection = SELECTED.get(player);
        if (selection == null) {
            return vanilla;
        }
        // A selection belongs to one container id; any other menu discards it for good.
        if (selection.containerId() != menu.f_38840_) {
            SELECTED.remove(player);
            return vanilla;
        }
        // The recipe is looked up by id on every call, so an id that no longer resolves falls back
        // to vanilla while the selection stays stored.
        Recipe<?> recipe = player.f_8924_.m_129894_().m_44043_(selection.recipeId()).orElse(null);
        // The selection wins only while it matches the current inputs; otherwise the vanilla result
        // is used, and the selection is kept, as placement refills the grid one cell at a time.
        if (recipe instanceof CraftingRecipe crafting && RecipeSupport.isVanillaCraftingTableRecipe(recipe)
                && isModRecipe(recipe, level) && crafting.m_5818_(inputs, level)) {
            return Optional.of(crafting);
        }
        return vanilla;
    }

    /**
     * A result namespace other than minecraft, forge or ixlero counts as a mod recipe;
     * an empty result never does.
     */
    private static boolean isModRecipe(Recipe<?> recipe, Level level) {
        ItemStack result = recipe.m_8043_(level.m_9598_());
        ResourceLocation itemId = result.m_41619_()
                ? null : BuiltInRegistries.f_257033_.m_7981_(result.m_41720_());
        return itemId != null && !itemId.m_135827_().equals("minecraft")
                && !itemId.m_135827_().equals("forge") && !itemId.m_135827_().equals("ixlero");
    }

    private record Selection(int containerId, ResourceLocation recipeId) {
    }
}
