/*
 * Decides whether the items in a recipe-book menu's slots can cover every non-empty ingredient of
 * a recipe at once, with each ingredient using one item. canCraft gathers up to nine ingredients
 * and collects the matching slot stacks, capping each stack's usable count. It rejects early when
 * total capacity is too small or an ingredient has no candidate, then orders ingredients by fewest
 * candidates and runs the backtracking assign. Scratch arrays live in a per-thread Workspace that
 * is reused across calls, so arrays are only allocated when a menu has more slots than the stack
 * arrays hold.
 */
package dev.ixlero.recipe;

import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public final class RecipeCraftability {
    /**
     * One Workspace per thread, so checks running on different threads never share scratch arrays.
     */
    private static final ThreadLocal<Workspace> WORKSPACE = ThreadLocal.withInitial(Workspace::new);

    private RecipeCraftability() {
    }

    public static boolean canCraft(Recipe<?> recipe, RecipeBookMenu<?> menu) {
        if (recipe == null || menu == null) {
            return false;
        }
        Workspace workspace = WORKSPACE.get();
        int ingredientCount = 0;
        for (Ingredient ingredient : recipe.m_7527_()) {
            if (ingredient == null || ingredient.m_43947_()) {
                continue;
            }
            // Workspace has room for nine ingredients, so a recipe with more non-empty ingredients
            // is reported as not craftable instead of overflowing the array.
            if (ingredientCount >= 9) {
                return false;
            }
            workspace.ingredients[ingredientCount++] = ingredient;
        }
        // A recipe whose ingredients are all null or empty has nothing to satisfy and counts as
        // not craftable.
        if (ingredientCount == 0) {
            return false;
        }

        // The full slot count is an upper bound on the stacks kept, because the slot at resultSlot
        // and non-matching stacks are skipped.
        workspace.ensureStackCapacity(menu.f_38839_.size());
        int stackCount = 0;
        int capacity = 0;
        int resultSlot = menu.m_6636_();
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            if (i == resultSlot) {
                continue;
            }
            Slot slot = menu.f_38839_.get(i);
            ItemStack stack = slot.m_7993_();
            if (stack == null || stack.m_41619_()) {
                continue;
            }
            boolean useful = false;
            for (int j = 0; j < ingredientCount; j++) {
                if (workspace.ingredients[j].test(stack)) {
                    useful = true;
                    break;
                }
            }
            if (!useful) {
                continue;
            }
            // No ingredient takes more than one item, so a stack can serve at most ingredientCount
            // ingredients; for example, a value of 64 from m_41613_ with 3 ingredients counts as
            // 3.
            int usableCount = Math.min(stack.m_41613_(), ingredientCount);
            if (usableCount <= 0) {
                continue;
            }
            workspace.stacks[stackCount] = stack;
            workspace.counts[stackCount] = usableCount;
            stackCount++;
            capacity += usableCount;
        }
        // Each ingredient needs its own item, so too few usable items rules the recipe out without
        // a search; for example, 4 ingredients against two stacks capped at 1 each gives 2 < 4.
        if (capacity < ingredientCount) {
            workspace.clear(stackCount, ingredientCount);
            return false;
        }

        // Counts the gathered stacks that match each ingredient. If any ingredient matches none,
        // the recipe is impossible and the search is skipped.
        for (int i = 0; i < ingredientCount; i++) {
            workspace.order[i] = i;
            int candidates = 0;
            for (int j = 0; j < stackCount; j++) {
                if (workspace.ingredients[i].test(workspace.stacks[j])) {
                    candidates++;
                }
            }
            workspace.candidates[i] = candidates;
            if (candidates == 0) {
                workspace.clear(stackCount, ingredientCount);
                return false;
            }
        }
        // Try the most constrained ingredients first to prune the search early.
        for (int i = 1; i < ingredientCount; i++) {
            // Insertion sort of order by ascending candidate count. Ties keep recipe order because
            // only strictly larger counts are shifted; for example, counts [3,1,2] give order
            // [1,2,0].
            int ingredientIndex = workspace.order[i];
            int candidates = workspace.candidates[ingredientIndex];
            int j = i - 1;
            while (j >= 0 && workspace.candidates[workspace.order[j]] > candidates) {
                workspace.order[j + 1] = workspace.order[j];
                j--;
            }
            workspace.order[j + 1] = ingredientIndex;
        }

        boolean result = assign(0, ingredientCount, stackCount, workspace);
        // References are cleared whatever the outcome, so the per-thread arrays do not keep this
        // menu's stacks and ingredients reachable between calls.
        workspace.clear(stackCount, ingredientCount);
        return result;
    }

    // Backtracking search that gives every ingredient its own item from the available stacks.
    private static boolean assign(int orderIndex, int ingredientCount, int stackCount, Workspace workspace) {
        // Every ingredient in order has been given an item.
        if (orderIndex >= ingredientCount) {
            return true;
        }
        Ingredient ingredient = workspace.ingredients[workspace.order[orderIndex]];
        for (int i = 0; i < stackCount; i++) {
            if (workspace.counts[i] <= 0 || !ingredient.test(workspace.stacks[i])) {
                continue;
            }
            // Reserving one item before recursing stops later ingredients from reusing it. The
            // count is restored after both success and failure, so counts is left as it was found.
            workspace.counts[i]--;
            if (assign(orderIndex + 1, ingredientCount, stackCount, workspace)) {
                workspace.counts[i]++;
                return true;
            }
            workspace.counts[i]++;
        }
        // No stack with items left matches this ingredient under the current reservations, so the
        // caller moves on to its next stack.
        return false;
    }

    /**
     * Ingredients, order and candidates are indexed by ingredient, and stacks and counts by
     * gathered stack. Only the first ingredientCount or stackCount entries are meaningful within a
     * call.
     */
    private static final class Workspace {
        private final Ingredient[] ingredients = new Ingredient[9];
        private final int[] order = new int[9];
        private final int[] candidates = new int[9];
        private ItemStack[] stacks = new ItemStack[48];
        private int[] counts = new int[48];

        private void ensureStackCapacity(int required) {
            if (required <= this.stacks.length) {
                return;
            }
            // Grows to at least double; for example, 48 entries and a 63-slot menu give 96. Old
            // contents are dropped, which is fine because the arrays are refilled on every call.
            int newCapacity = Math.max(required, this.stacks.length * 2);
            this.stacks = new ItemStack[newCapacity];
            this.counts = new int[newCapacity];
        }

        /**
         * Only references are nulled; the int arrays are overwritten on the next call.
         */
        private void clear(int stackCount, int ingredientCount) {
            for (int i = 0; i < stackCount; i++) {
                this.stacks[i] = null;
            }
            for (int i = 0; i < ingredientCount; i++) {
                this.ingredients[i] = null;
            }
        }
    }
}
