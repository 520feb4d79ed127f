/*
 * Repairs a crafting-table grid on the server when the grid does not already match the requested
 * recipe after vanilla placement. afterVanillaPlacement first sends the grid back to the
 * inventory. It then picks one inventory stack per non-empty ingredient with assignSources and
 * tries candidate cell layouts, each by writing single-item copies into the grid and asking the
 * recipe whether it matches. Source objects hold a per-stack budget that assignment consumes and
 * commitSources later applies. Inventory stacks are reduced only after a layout matches, so
 * testing never uses up materials. Grid cells are menu slots 1 to 9, and inventory sources are
 * read from slot 10 onward.
 */
package dev.ixlero.server;

import dev.ixlero.recipe.RecipeSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * Server-side crafting-menu placement that runs after vanilla's own recipe placement.
 *
 * <p>If vanilla left the grid in a state that does not match the requested recipe, the grid is
 * returned to the player's inventory and refilled from the available materials.  Known shaped
 * layouts and layouts derived from the ingredient list are tried first; if none matches, every
 * distinct cell assignment in the 3x3 grid is searched.</p>
 */
public final class ServerRecipePlacementSupport {
    /**
     * Static helpers only; the class is never instantiated.
     */
    private ServerRecipePlacementSupport() {
    }

    /**
     * Normalizes the menu after vanilla has moved matching materials.  A grid that does not match the
     * recipe is returned to the inventory and replaced with the available materials from the first
     * tested layout that matches; if no layout matches, the grid is left empty.
     */
    public static void afterVanillaPlacement(ServerPlayer player, int containerId, ResourceLocation recipeId) {
        // Only the player's open crafting menu with the same container id is handled; a mismatched
        // id or another menu type leaves everything untouched.
        if (player == null || recipeId == null || !(player.f_36096_ instanceof CraftingMenu menu)
                || menu.f_38840_ != containerId) {
            return;
        }
        Recipe<?> rawRecipe = player.f_8924_.m_129894_().m_44043_(recipeId).orElse(null);
        // Stops for unknown recipes, recipes RecipeSupport does not accept as vanilla
        // crafting-table recipes, and whenever m_6032_ returns true for the recipe.
        if (!(rawRecipe instanceof CraftingRecipe recipe)
                || !RecipeSupport.isVanillaCraftingTableRecipe(rawRecipe)
                || menu.m_6032_(recipe)) {
            return;
        }
        // If some grid item did not fit back into the inventory, it stays in its slot and the
        // routine stops, so those items are never overwritten by refilling.
        if (!returnGrid(player, menu)) {
            return;
        }
        List<Ingredient> ingredients = nonEmpty(rawRecipe.m_7527_());
        // No ingredients means nothing to place, and more than nine non-empty ingredients cannot
        // fit the 3x3 grid.
        if (ingredients.isEmpty() || ingredients.size() > 9) {
            return;
        }

        List<Source> sources = collectSources(menu, ingredients);
        int[] sourceForIngredient = new int[ingredients.size()];
        Arrays.fill(sourceForIngredient, -1);
        // If the inventory cannot supply every ingredient, the grid is left empty as returnGrid
        // left it.
        if (!assignSources(0, ingredients, sources, sourceForIngredient)) {
            return;
        }
        CraftingContainer grid = grid(menu);
        if (grid == null) {
            return;
        }

        // Shaped layouts come first, then layouts inferred from the ingredient list; the string
        // key skips duplicates, e.g. a full 2x2 shaped recipe at the top-left yields [1, 2, 4, 5]
        // from both producers.
        List<int[]> patterns = new ArrayList<>();
        addKnownPatterns(rawRecipe, patterns);
        addIngredientListPatterns(rawRecipe.m_7527_(), ingredients.size(), patterns);
        Set<String> tested = new HashSet<>();
        for (int[] targets : patterns) {
            // The length check drops layouts whose cell count differs from the non-empty
            // ingredient count, which a shaped layout can produce when the raw list is longer than
            // width times height.
            if (targets.length == ingredients.size() && tested.add(Arrays.toString(targets))
                    && testPattern(menu, recipe, player, ingredients, sources, sourceForIngredient, targets, grid)) {
                commitSources(menu, sources, sourceForIngredient);
                finish(menu, grid);
                return;
            }
        }

        // Brute-force fallback over ordered distinct cells: n ingredients give 9!/(9-n)! layouts,
        // e.g. 9*8*7 = 504 for three, each tested by rewriting the grid.
        boolean[] occupied = new boolean[9];
        int[] targets = new int[ingredients.size()];
        if (searchTargets(0, targets, occupied, menu, recipe, player, ingredients, sources, sourceForIngredient, grid)) {
            commitSources(menu, sources, sourceForIngredient);
            finish(menu, grid);
            return;
        }
        // No layout matched; the grid is emptied, and since commitSources never ran no materials
        // were taken.
        clearGrid(menu);
        finish(menu, grid);
    }

    /**
     * Moves the contents of the menu's movable crafting slots back to the player's inventory.  Whatever
     * does not fit stays in its slot.  Returns whether everything was returned.
     */
    public static boolean returnGrid(ServerPlayer player, CraftingMenu menu) {
        if (player == null || menu == null) {
            return false;
        }
        boolean completelyReturned = true;
        // Only slots passing the m_142157_ check are emptied; the others are skipped.
        for (int slotIndex = 0; slotIndex < menu.m_6653_(); slotIndex++) {
            if (!menu.m_142157_(slotIndex)) {
                continue;
            }
            Slot slot = menu.m_38853_(slotIndex);
            ItemStack stack = slot.m_7993_();
            if (stack == null || stack.m_41619_()) {
                continue;
            }
            // A copy is offered to the inventory and whatever is left in the copy goes back into
            // the slot, so a partial fit leaves only the excess there and marks the result
            // incomplete.
            ItemStack remainder = stack.m_41777_();
            player.m_150109_().m_36054_(remainder);
            slot.m_5852_(remainder.m_41619_() ? ItemStack.f_41583_ : remainder);
            if (!remainder.m_41619_()) {
                completelyReturned = false;
            }
        }
        // The same m_6199_ then m_38946_ sequence as finish runs here, so the menu sees the
        // emptied grid before anything else is placed.
        CraftingContainer grid = grid(menu);
        if (grid != null) {
            menu.m_6199_(grid);
        }
        menu.m_38946_();
        return completelyReturned;
    }

    /**
     * The grid container is taken from slot 1, the first grid cell; a menu with fewer than two
     * slots, or a slot 1 backed by another container, gives null.
     */
    private static CraftingContainer grid(CraftingMenu menu) {
        if (menu.f_38839_ == null || menu.f_38839_.size() <= 1) {
            return null;
        }
        Container container = menu.m_38853_(1).f_40218_;
        return container instanceof CraftingContainer craftingGrid ? craftingGrid : null;
    }

    /**
     * Keeps list order and drops null ingredients and those for which m_43947_ is true; a null
     * list gives an empty list, which makes the caller stop.
     */
    private static List<Ingredient> nonEmpty(List<Ingredient> raw) {
        List<Ingredient> result = new ArrayList<>(9);
        if (raw == null) {
            return result;
        }
        for (Ingredient ingredient : raw) {
            if (ingredient != null && !ingredient.m_43947_()) {
                result.add(ingredient);
            }
        }
        return result;
    }

    /**
     * Each stack from slot 10 on that matches at least one ingredient becomes a Source whose
     * budget is capped at the ingredient count, e.g. 64 items with four ingredients gives
     * remaining 4.
     */
    private static List<Source> collectSources(CraftingMenu menu, List<Ingredient> ingredients) {
        List<Source> result = new ArrayList<>(36);
        for (int slotIndex = 10; slotIndex < menu.f_38839_.size(); slotIndex++) {
            ItemStack stack = menu.m_38853_(slotIndex).m_7993_();
            if (stack == null || stack.m_41619_()) {
                continue;
            }
            boolean useful = ingredients.stream().anyMatch(ingredient -> ingredient.test(stack));
            if (useful) {
                result.add(new Source(slotIndex, stack, Math.min(stack.m_41613_(), ingredients.size())));
            }
        }
        return result;
    }

    /**
     * Depth-first backtracking: ingredient i takes one unit from the first matching source with
     * budget left, and if later ingredients cannot be covered the unit is returned and the next
     * source is tried. The first complete assignment wins, so lower inventory slots are preferred.
     */
    private static boolean assignSources(
            int ingredientIndex, List<Ingredient> ingredients, List<Source> sources, int[] sourceForIngredient) {
        if (ingredientIndex == ingredients.size()) {
            return true;
        }
        Ingredient ingredient = ingredients.get(ingredientIndex);
        for (int sourceIndex = 0; sourceIndex < sources.size(); sourceIndex++) {
            Source source = sources.get(sourceIndex);
            if (source.remaining <= 0 || !ingredient.test(source.stack)) {
                continue;
            }
            source.remaining--;
            sourceForIngredient[ingredientIndex] = sourceIndex;
            if (assignSources(ingredientIndex + 1, ingredients, sources, sourceForIngredient)) {
                return true;
            }
            sourceForIngredient[ingredientIndex] = -1;
            source.remaining++;
        }
        return false;
    }

    /**
     * Every offset that keeps a w-by-h shape inside 3x3 yields one layout mapping raw index to
     * slot 1 + row*3 + column, e.g. a 2x2 recipe at row 1, column 1 puts index 3 at row 2, column
     * 2, slot 9. Empty entries are skipped so targets stay aligned with the nonEmpty order.
     */
    private static void addKnownPatterns(Recipe<?> rawRecipe, List<int[]> patterns) {
        if (!(rawRecipe instanceof ShapedRecipe shaped)) {
            return;
        }
        int width = shaped.m_44220_();
        int height = shaped.m_44221_();
        if (width <= 0 || height <= 0 || width > 3 || height > 3) {
            return;
        }
        NonNullList<Ingredient> raw = rawRecipe.m_7527_();
        for (int rowOffset = 0; rowOffset <= 3 - height; rowOffset++) {
            for (int columnOffset = 0; columnOffset <= 3 - width; columnOffset++) {
                List<Integer> targets = new ArrayList<>();
                int cells = Math.min(raw.size(), width * height);
                for (int index = 0; index < cells; index++) {
                    Ingredient ingredient = raw.get(index);
                    if (ingredient == null || ingredient.m_43947_()) {
                        continue;
                    }
                    int row = rowOffset + (index / width);
                    int column = columnOffset + (index % width);
                    targets.add(1 + row * 3 + column);
                }
                patterns.add(targets.stream().mapToInt(Integer::intValue).toArray());
            }
        }
    }

    /**
     * Uses the same mapping, but tries every width and height up to 3 whose product equals the raw
     * list size, e.g. three entries give both 1x3 and 3x1 shapes; a layout is kept only when it
     * filled exactly nonEmptyCount cells.
     */
    private static void addIngredientListPatterns(List<Ingredient> raw, int nonEmptyCount, List<int[]> patterns) {
        int rawSize = raw == null ? 0 : raw.size();
        for (int height = 1; height <= 3; height++) {
            for (int width = 1; width <= 3; width++) {
                if (width * height != rawSize) {
                    continue;
                }
                for (int rowOffset = 0; rowOffset <= 3 - height; rowOffset++) {
                    for (int columnOffset = 0; columnOffset <= 3 - width; columnOffset++) {
                        int[] targets = new int[nonEmptyCount];
                        int targetIndex = 0;
                        for (int index = 0; index < rawSize; index++) {
                            Ingredient ingredient = raw.get(index);
                            if (ingredient == null || ingredient.m_43947_()) {
                                continue;
                            }
                            int row = rowOffset + (index / width);
                            int column = columnOffset + (index % width);
                            targets[targetIndex++] = 1 + row * 3 + column;
                        }
                        if (targetIndex == nonEmptyCount) {
                            patterns.add(targets);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives each ingredient in order a distinct free cell, cells 0 to 8 becoming menu slots 1 to
     * 9. Occupied flags are cleared on backtrack, and the search stops at the first match, leaving
     * that layout in the grid.
     */
    private static boolean searchTargets(
            int depth, int[] targets, boolean[] occupied, CraftingMenu menu, CraftingRecipe recipe,
            ServerPlayer player, List<Ingredient> ingredients, List<Source> sources,
            int[] sourceForIngredient, CraftingContainer grid) {
        if (depth == targets.length) {
            return testPattern(menu, recipe, player, ingredients, sources, sourceForIngredient, targets, grid);
        }
        for (int cell = 0; cell < 9; cell++) {
            if (occupied[cell]) {
                continue;
            }
            occupied[cell] = true;
            targets[depth] = cell + 1;
            if (searchTargets(depth + 1, targets, occupied, menu, recipe, player, ingredients,
                    sources, sourceForIngredient, grid)) {
                return true;
            }
            occupied[cell] = false;
        }
        return false;
    }

    /**
     * The grid is cleared and refilled with one-item copies at the targets, then recipe.m_5818_
     * judges it; the grid stays filled either way, so a match leaves the winning layout in place
     * for the commit.
     */
    private static boolean testPattern(
            CraftingMenu menu, CraftingRecipe recipe, ServerPlayer player, List<Ingredient> ingredients,
            List<Source> sources, int[] sourceForIngredient, int[] targets, CraftingContainer grid) {
        clearGrid(menu);
        for (int index = 0; index < ingredients.size(); index++) {
            Source source = sources.get(sourceForIngredient[index]);
            ItemStack placed = source.stack.m_41777_();
            placed.m_41764_(1);
            menu.m_38853_(targets[index]).m_5852_(placed);
        }
        return recipe.m_5818_(grid, player.m_284548_());
    }

    /**
     * Counts uses per source, e.g. sourceForIngredient [0, 0, 2] gives [2, 0, 1], then shrinks
     * each used inventory stack once by its count and empties the slot if nothing remains,
     * matching the items now in the grid.
     */
    private static void commitSources(CraftingMenu menu, List<Source> sources, int[] sourceForIngredient) {
        int[] usedCounts = new int[sources.size()];
        for (int sourceIndex : sourceForIngredient) {
            if (sourceIndex >= 0) {
                usedCounts[sourceIndex]++;
            }
        }
        for (int sourceIndex = 0; sourceIndex < sources.size(); sourceIndex++) {
            if (usedCounts[sourceIndex] == 0) {
                continue;
            }
            Slot slot = menu.m_38853_(sources.get(sourceIndex).menuSlot);
            ItemStack stack = slot.m_7993_();
            stack.m_41774_(usedCounts[sourceIndex]);
            slot.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        }
    }

    private static void clearGrid(CraftingMenu menu) {
        // The size check keeps menus with fewer slots from being indexed past their end.
        for (int slotIndex = 1; slotIndex <= 9 && slotIndex < menu.f_38839_.size(); slotIndex++) {
            menu.m_38853_(slotIndex).m_5852_(ItemStack.f_41583_);
        }
    }

    /**
     * Notifies the menu of the grid contents through m_6199_, then calls m_38946_.
     */
    private static void finish(CraftingMenu menu, CraftingContainer grid) {
        menu.m_6199_(grid);
        menu.m_38946_();
    }

    /**
     * One inventory slot offering items: menuSlot is where commitSources takes them from, stack is
     * used for ingredient tests and grid copies, and remaining is the budget assignSources spends
     * and refunds.
     */
    private static final class Source {
        private final int menuSlot;
        private final ItemStack stack;
        private int remaining;

        private Source(int menuSlot, ItemStack stack, int remaining) {
            this.menuSlot = menuSlot;
            this.stack = stack;
            this.remaining = remaining;
        }
    }
}
