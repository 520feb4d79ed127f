/*
 * Moves a crafting recipe's ingredients into an open crafting-table grid on the client by sending
 * ordinary slot clicks, and reports PLACED, UNAVAILABLE or FAILED. place first shift-clicks the
 * grid back to the inventory. It then gives each non-empty ingredient an inventory slot by
 * backtracking over Source records, whose remaining counts are shared and changed during that
 * search. Next it picks grid cells by testing candidate layouts against a scratch 3x3 container
 * with the recipe's own check: shaped offsets first, then shapes inferred from the ingredient list
 * size, then every permutation. Only after a layout passes does it click items across one at a
 * time and re-check the live grid.
 */
package dev.ixlero.client;

import dev.ixlero.recipe.RecipeCraftability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * Places crafting ingredients through normal client menu-click packets.
 */
public final class ClientRecipePlacementSupport {
    /**
     * PLACED means the live grid passed the recipe check after the clicks. UNAVAILABLE means the
     * grid was cleared but the inventory cannot supply the recipe. FAILED covers every other stop,
     * including stops after some clicks were already sent.
     */
    public enum Result { PLACED, UNAVAILABLE, FAILED }

    private ClientRecipePlacementSupport() {}

    /**
     * Craftability is computed before the grid is cleared, so it sees the menu as it was at that
     * moment. The grid is always emptied before that result is acted on, so an UNAVAILABLE result
     * still leaves the grid returned to the inventory.
     */
    public static Result place(
            MultiPlayerGameMode gameMode,
            int containerId,
            Recipe<?> rawRecipe
    ) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Returns FAILED unless the player's open menu is a CraftingMenu whose id equals
        // containerId and the recipe is a CraftingRecipe. The pattern bindings supply menu and
        // recipe for the rest of the method.
        if (player == null || !(player.f_36096_ instanceof CraftingMenu menu)
                || menu.f_38840_ != containerId
                || !(rawRecipe instanceof CraftingRecipe recipe)) return Result.FAILED;

        boolean canCraftFromInventory = RecipeCraftability.canCraft(rawRecipe, menu);

        // Return the existing grid contents to the inventory first.
        if (!returnGrid(gameMode, player, menu)) return Result.FAILED;
        if (!canCraftFromInventory) return Result.UNAVAILABLE;

        // Blank entries are dropped, so index i from here on refers to the compacted list, not to
        // the recipe's raw positions.
        List<Ingredient> ingredients = nonEmpty(rawRecipe.m_7527_());
        List<Source> sources = collectSources(menu, ingredients);
        // -1 marks an ingredient with no source yet; assignSources fills every entry when it
        // returns true.
        int[] sourceForIngredient = new int[ingredients.size()];
        Arrays.fill(sourceForIngredient, -1);
        // More than nine non-empty ingredients cannot fit a 3x3 grid, and an empty list has
        // nothing to place.
        if (ingredients.isEmpty() || ingredients.size() > 9
                || !assignSources(0, ingredients, sources, sourceForIngredient)) {
            return Result.FAILED;
        }

        int[] targets = findTargets(
                menu,
                recipe,
                player,
                rawRecipe,
                ingredients,
                sources,
                sourceForIngredient
        );
        // null means no arrangement of cells passed the recipe check, even after the exhaustive
        // search.
        if (targets == null) return Result.FAILED;

        // Each ingredient takes at most three clicks on the same source. Example: a source of 5
        // planks leaves 1 in the target cell and returns 4 to the source.
        for (int i = 0; i < ingredients.size(); ++i) {
            Source source = sources.get(sourceForIngredient[i]);
            int sourceSlotId = source.menuSlot;
            // Several ingredients may share one source slot up to its allowance, so earlier
            // iterations can already have drained it.
            if (menu.m_38853_(sourceSlotId).m_7993_().m_41619_()) return Result.FAILED;

            // Pick up the source stack, then drop a single item into the target cell.
            gameMode.m_171799_(containerId, sourceSlotId, 0, ClickType.PICKUP, player);
            gameMode.m_171799_(containerId, targets[i], 1, ClickType.PICKUP, player);

            // Put the remaining carried items back into the source slot.
            if (!menu.m_142621_().m_41619_()) {
                gameMode.m_171799_(containerId, sourceSlotId, 0, ClickType.PICKUP, player);
            }
            // Anything still carried means the source slot did not take it back; continuing would
            // carry it into the next ingredient's clicks.
            if (!menu.m_142621_().m_41619_()) return Result.FAILED;
        }

        // The final check runs on the menu's own crafting container, not on the scratch grid, so
        // PLACED reflects the state after the clicks.
        return recipe.m_5818_(grid(menu), player.m_9236_()) ? Result.PLACED : Result.FAILED;
    }

    /**
     * Slots 1 to 9 are treated as the 3x3 input cells. Each non-empty cell is shift-clicked
     * (QUICK_MOVE). If a cell still holds items afterwards, the inventory had no room and false is
     * returned, with earlier cells already moved.
     */
    private static boolean returnGrid(
            MultiPlayerGameMode gameMode,
            LocalPlayer player,
            CraftingMenu menu
    ) {
        // A stack carried on the cursor would be dropped by the clicks, so the method aborts
        // before touching the grid.
        if (!menu.m_142621_().m_41619_()) return false;
        for (int slot = 1; slot <= 9; ++slot) {
            if (menu.m_38853_(slot).m_7993_().m_41619_()) continue;
            gameMode.m_171799_(
                    menu.f_38840_,
                    slot,
                    0,
                    ClickType.QUICK_MOVE,
                    player
            );
            if (!menu.m_38853_(slot).m_7993_().m_41619_()) return false;
        }
        return true;
    }

    /**
     * Keeps the original order and drops null and empty entries. For example, a 3x3 shaped recipe
     * with two blank cells yields seven ingredients.
     */
    private static List<Ingredient> nonEmpty(List<Ingredient> raw) {
        List<Ingredient> result = new ArrayList<>(9);
        for (Ingredient ingredient : raw)
            if (ingredient != null && !ingredient.m_43947_()) result.add(ingredient);
        return result;
    }

    /**
     * Slots from id 10 upward are scanned as the player's inventory. A slot qualifies if it
     * satisfies at least one ingredient. Its allowance is the smaller of its count and the
     * ingredient count, because each ingredient uses one item. Example: 64 sticks with 3
     * ingredients gives remaining 3; a stack of 2 gives 2.
     */
    private static List<Source> collectSources(
            CraftingMenu menu,
            List<Ingredient> ingredients
    ) {
        List<Source> result = new ArrayList<>(36);
        for (int id = 10; id < menu.f_38839_.size(); ++id) {
            ItemStack stack = menu.m_38853_(id).m_7993_();
            if (stack.m_41619_()) continue;
            if (ingredients.stream().anyMatch(i -> i.test(stack)))
                result.add(new Source(id, stack,
                        Math.min(stack.m_41613_(), ingredients.size())));
        }
        return result;
    }

    /**
     * Depth-first backtracking. For the ingredient at ingredientIndex, it tries each source in
     * order that still has allowance and matches, takes one unit, and recurses. On failure it
     * restores the unit and the -1 marker. On success the remaining counts stay decremented by the
     * chosen assignment. The worst case grows as the number of sources raised to the number of
     * ingredients.
     */
    private static boolean assignSources(
            int ingredientIndex,
            List<Ingredient> ingredients,
            List<Source> sources,
            int[] sourceForIngredient
    ) {
        if (ingredientIndex == ingredients.size()) return true;
        Ingredient ingredient = ingredients.get(ingredientIndex);
        for (int i = 0; i < sources.size(); ++i) {
            Source source = sources.get(i);
            if (source.remaining <= 0 || !ingredient.test(source.stack)) continue;
            --source.remaining;
            sourceForIngredient[ingredientIndex] = i;
            if (assignSources(
                    ingredientIndex + 1,
                    ingredients,
                    sources,
                    sourceForIngredient
            )) return true;
            sourceForIngredient[ingredientIndex] = -1;
            ++source.remaining;
        }
        return false;
    }

    /**
     * Each candidate is an array of menu slot ids (1 to 9), one per compacted ingredient, and
     * candidates are tried in insertion order. tested holds each layout's string form, so a layout
     * produced by both generators is checked only once. Layouts of the wrong length are skipped.
     */
    private static int[] findTargets(
            CraftingMenu menu,
            CraftingRecipe recipe,
            LocalPlayer player,
            Recipe<?> rawRecipe,
            List<Ingredient> ingredients,
            List<Source> sources,
            int[] sourceForIngredient
    ) {
        List<int[]> candidates = new ArrayList<>();
        addKnownPatterns(rawRecipe, candidates);
        addIngredientListPatterns(rawRecipe.m_7527_(), ingredients.size(), candidates);

        Set<String> tested = new HashSet<>();
        for (int[] candidate : candidates) {
            if (candidate.length != ingredients.size()
                    || !tested.add(Arrays.toString(candidate))) continue;
            if (matches(
                    menu,
                    recipe,
                    player,
                    ingredients,
                    sources,
                    sourceForIngredient,
                    candidate
            )) return candidate;
        }

        // Last resort: try every arrangement of the grid cells.
        int[] found = new int[ingredients.size()];
        // searchTargets fills found in place, so found holds the matching layout when it returns
        // true.
        return searchTargets(
                0,
                found,
                new boolean[9],
                menu,
                recipe,
                player,
                ingredients,
                sources,
                sourceForIngredient
        ) ? found : null;
    }

    /**
     * For a shaped recipe of width w and height h, adds one layout for every position the w by h
     * box can take inside 3x3. Raw index i maps to column i % w and row i / w, then to slot 1 +
     * row*3 + column. Example: a 2x2 box at origin (1,1) puts raw index 3 (x=1, y=1) at slot 1 +
     * 2*3 + 2 = 9. Blank entries are skipped, so the order lines up with nonEmpty's list.
     */
    private static void addKnownPatterns(
            Recipe<?> rawRecipe,
            List<int[]> candidates
    ) {
        if (rawRecipe instanceof ShapedRecipe shaped) {
            int width = shaped.m_44220_();
            int height = shaped.m_44221_();
            NonNullList<Ingredient> raw = rawRecipe.m_7527_();
            for (int originY = 0; originY <= 3 - height; ++originY) {
                for (int originX = 0; originX <= 3 - width; ++originX) {
                    List<Integer> targets = new ArrayList<>();
                    for (int i = 0; i < Math.min(raw.size(), width * height); ++i) {
                        if (raw.get(i).m_43947_()) continue;
                        int x = i % width;
                        int y = i / width;
                        targets.add(1 + (originY + y) * 3 + originX + x);
                    }
                    candidates.add(
                            targets.stream().mapToInt(Integer::intValue).toArray()
                    );
                }
            }
        }
    }

    /**
     * Infers box shapes from the raw list size alone: every width and height from 1 to 3 whose
     * product equals that size, at every origin. Size 3 gives a 3x1 and a 1x3 box; sizes such as 5
     * or 7 add nothing. This also gives layouts for recipes that are not ShapedRecipe instances.
     */
    private static void addIngredientListPatterns(
            List<Ingredient> raw,
            int nonEmptyCount,
            List<int[]> candidates
    ) {
        int rawSize = raw.size();
        for (int height = 1; height <= 3; ++height)
            for (int width = 1; width <= 3; ++width) {
                if (width * height != rawSize) continue;
                for (int originY = 0; originY <= 3 - height; ++originY)
                    for (int originX = 0; originX <= 3 - width; ++originX) {
                        int[] targets = new int[nonEmptyCount];
                        int cursor = 0;
                        for (int i = 0; i < rawSize; ++i) {
                            if (raw.get(i).m_43947_()) continue;
                            targets[cursor++] = 1
                                    + (originY + i / width) * 3
                                    + originX
                                    + i % width;
                        }
                        candidates.add(targets);
                    }
            }
    }

    /**
     * Tries every ordered choice of distinct cells, which is up to 9!/(9-n)! layouts for n
     * ingredients (362880 when n is 9). Each complete layout is tested with matches. occupied and
     * targets are shared across the recursion, and occupied is restored when the search
     * backtracks.
     */
    private static boolean searchTargets(
            int ingredientIndex,
            int[] targets,
            boolean[] occupied,
            CraftingMenu menu,
            CraftingRecipe recipe,
            LocalPlayer player,
            List<Ingredient> ingredients,
            List<Source> sources,
            int[] sourceForIngredient
    ) {
        if (ingredientIndex == targets.length)
            return matches(
                    menu,
                    recipe,
                    player,
                    ingredients,
                    sources,
                    sourceForIngredient,
                    targets
            );
        for (int grid = 0; grid < 9; ++grid) {
            if (occupied[grid]) continue;
            occupied[grid] = true;
            targets[ingredientIndex] = grid + 1;
            if (searchTargets(
                    ingredientIndex + 1,
                    targets,
                    occupied,
                    menu,
                    recipe,
                    player,
                    ingredients,
                    sources,
                    sourceForIngredient
            )) return true;
            occupied[grid] = false;
        }
        return false;
    }

    /**
     * Builds a scratch 3x3 container tied to the menu and puts a stack for each assigned source at
     * its layout cell; the container index is the slot id minus 1. It then asks the recipe whether
     * that grid matches.
     */
    private static boolean matches(
            CraftingMenu menu,
            CraftingRecipe recipe,
            LocalPlayer player,
            List<Ingredient> ingredients,
            List<Source> sources,
            int[] sourceForIngredient,
            int[] targets
    ) {
        TransientCraftingContainer testGrid =
                new TransientCraftingContainer(menu, 3, 3);
        for (int i = 0; i < ingredients.size(); ++i) {
            ItemStack stack = sources.get(sourceForIngredient[i]).stack.m_41777_();
            stack.m_41764_(1);
            testGrid.m_6836_(targets[i] - 1, stack);
        }
        return recipe.m_5818_(testGrid, player.m_9236_());
    }

    /**
     * Takes the crafting container through grid slot 1's container field, so place can run the
     * recipe check on the live grid.
     */
    private static CraftingContainer grid(CraftingMenu menu) {
        return (CraftingContainer) menu.m_38853_(1).f_40218_;
    }

    /**
     * Mutable per-call record. menuSlot is the slot id that gets clicked, stack is the slot's
     * stack read during collection, and remaining is how many more ingredients may still draw from
     * it while assignSources runs.
     */
    private static final class Source {
        private final int menuSlot;
        private final ItemStack stack;
        private int remaining;

        private Source(
                int menuSlot,
                ItemStack stack,
                int remaining
        ) {
            this.menuSlot = menuSlot;
            this.stack = stack;
            this.remaining = remaining;
        }
    }
}
