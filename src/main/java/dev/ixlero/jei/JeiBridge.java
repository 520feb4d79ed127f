package dev.ixlero.jei;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/**
 * Reflective, dependency-light bridge between RecipeBrowser and JEI runtime internals.
 *
 * <p>It stores only the active runtime object supplied by JEI's public API callbacks and performs
 * optional runtime operations (recipe lookup, recipe show, visible ingredient listing) through
 * reflection.</p>
 */
public final class JeiBridge {
    /**
     * Volatile so a runtime set from JEI's callback is seen by every thread. Each method copies it
     * to a local once, so a concurrent clear cannot null it partway through.
     */
    private static volatile Object RUNTIME;
    /**
     * The key is the stack's class name plus its toString, so stacks with the same string form
     * share one cached answer.
     */
    private static final Map<String, Boolean> RECIPE_CACHE = new ConcurrentHashMap<>();

    private JeiBridge() {
    }

    public static void setRuntime(Object runtime) {
        RUNTIME = runtime;
        // Cached answers belong to the previous runtime's recipes, so they are dropped on every
        // change.
        RECIPE_CACHE.clear();
    }

    public static void clearRuntime() {
        RUNTIME = null;
        RECIPE_CACHE.clear();
    }

    public static boolean isAvailable() {
        return RUNTIME != null;
    }

    /**
     * Returns whether JEI currently knows at least one recipe category for the given stack as output.
     *
     * <p>If JEI is absent, its API changes, or any lookup fails, callers receive {@code false}.
     * Results are cached per stack until the runtime changes.</p>
     *
     * @param stack an {@code ItemStack}; typed as {@code Object} to keep JEI outside compile deps
     * @return whether JEI reports at least one possible recipe for the stack
     */
    public static boolean hasRecipesForItemStack(Object stack) {
        Object runtime = RUNTIME;
        if (runtime == null || stack == null) return false;

        String cacheKey = null;
        try {
            cacheKey = stack.getClass().getName() + ":" + stack;
        } catch (Throwable ignored) {
            // Caching is best effort only; without a key the lookup simply is not cached.
        }
        if (cacheKey != null) {
            Boolean cached = RECIPE_CACHE.get(cacheKey);
            // A cached false is returned as well, without asking JEI again.
            if (cached != null) return cached;
        }

        boolean result = false;
        try {
            ClassLoader loader = JeiBridge.class.getClassLoader();
            Object focus = createOutputFocus(runtime, stack, loader);
            // The early returns here skip the cache write, so a missing helper or manager is asked
            // about again on the next call.
            if (focus == null) return false;

            Object recipeManager = Class.forName("mezz.jei.api.runtime.IJeiRuntime", false, loader)
                    .getMethod("getRecipeManager")
                    .invoke(runtime);
            if (recipeManager == null) return false;

            Object categoryLookup = Class.forName("mezz.jei.api.recipe.IRecipeManager", false, loader)
                    .getMethod("createRecipeCategoryLookup")
                    .invoke(recipeManager);
            if (categoryLookup == null) return false;

            Class<?> lookupClass = Class.forName("mezz.jei.api.recipe.IRecipeCategoriesLookup", false, loader);
            Object limitedLookup = lookupClass.getMethod("limitFocus", Collection.class)
                    .invoke(categoryLookup, List.of(focus));
            // If limitFocus returns null, the unfiltered lookup is used, and then any category at
            // all counts as a match.
            if (limitedLookup == null) limitedLookup = categoryLookup;

            Object stream = lookupClass.getMethod("get").invoke(limitedLookup);
            if (stream instanceof Stream<?> recipeCategories) {
                // The stream is closed afterwards, and findAny stops at the first category it
                // finds.
                try (recipeCategories) {
                    result = recipeCategories.findAny().isPresent();
                }
            }
        } catch (Throwable ignored) {
            // Presence checking is optional. Any missing JEI class/method simply reports no recipes.
            result = false;
        }

        // Failures are cached as false too, until setRuntime or clearRuntime empties the cache.
        if (cacheKey != null) RECIPE_CACHE.put(cacheKey, result);
        return result;
    }

    /**
     * Opens JEI's normal recipe gui for {@code ItemStack}.
     *
     * <p>It asks JEI to show its own recipe screen with the stack as output focus. All calls are
     * reflective so the mod still loads when JEI is absent.</p>
     *
     * @param stack an {@code ItemStack}; typed as {@code Object} to keep JEI outside compile deps
     * @return {@code true} if the show request reached JEI successfully
     */
    public static boolean showRecipesForItemStack(Object stack) {
        Object runtime = RUNTIME;
        if (runtime == null || stack == null) return false;
        try {
            ClassLoader loader = JeiBridge.class.getClassLoader();
            Object focus = createOutputFocus(runtime, stack, loader);
            if (focus == null) return false;

            Object recipesGui = Class.forName("mezz.jei.api.runtime.IJeiRuntime", false, loader)
                    .getMethod("getRecipesGui")
                    .invoke(runtime);
            if (recipesGui == null) return false;

            Class<?> recipesGuiClass = Class.forName("mezz.jei.api.runtime.IRecipesGui", false, loader);
            Class<?> focusClass = Class.forName("mezz.jei.api.recipe.IFocus", false, loader);
            recipesGuiClass.getMethod("show", focusClass).invoke(recipesGui, focus);
            // True only means that show was invoked without throwing, not that a screen opened.
            return true;
        } catch (Throwable ignored) {
            // Best effort: any JEI failure just means the recipe screen is not shown.
            return false;
        }
    }

    /**
     * Builds an OUTPUT focus on VanillaTypes.ITEM_STACK for the stack. Returns null when the
     * helpers, factory or type are null. Missing classes or methods throw, and callers catch that.
     */
    private static Object createOutputFocus(Object runtime, Object stack, ClassLoader loader) throws Exception {
        Object jeiHelpers = Class.forName("mezz.jei.api.runtime.IJeiRuntime", false, loader)
                .getMethod("getJeiHelpers")
                .invoke(runtime);
        if (jeiHelpers == null) return null;

        Object focusFactory = Class.forName("mezz.jei.api.helpers.IJeiHelpers", false, loader)
                .getMethod("getFocusFactory")
                .invoke(jeiHelpers);
        if (focusFactory == null) return null;

        Class<?> vanillaTypes = Class.forName("mezz.jei.api.constants.VanillaTypes", false, loader);
        Object itemStackType = vanillaTypes.getField("ITEM_STACK").get(null);
        if (itemStackType == null) return null;

        Class<?> roleClass = Class.forName("mezz.jei.api.recipe.RecipeIngredientRole", false, loader);
        @SuppressWarnings({"rawtypes", "unchecked"})
        Object outputRole = Enum.valueOf(roleClass.asSubclass(Enum.class), "OUTPUT");

        Class<?> focusFactoryClass = Class.forName("mezz.jei.api.recipe.IFocusFactory", false, loader);
        Class<?> typeClass = Class.forName("mezz.jei.api.ingredients.IIngredientType", false, loader);
        return focusFactoryClass.getMethod("createFocus", roleClass, typeClass, Object.class)
                .invoke(focusFactory, outputRole, itemStackType, stack);
    }

    /**
     * Returns JEI's item stacks as an unmodifiable list, or {@code null} if JEI is unavailable.
     *
     * <p>Stacks that JEI's ingredient visibility reports as hidden are left out. If the visibility
     * check is unavailable, all non-null stacks are returned.</p>
     *
     * @return unmodifiable list of JEI ingredient objects, or {@code null}
     */
    public static List getVisibleItemStacks() {
        Object runtime = RUNTIME;
        if (runtime == null) return null;
        try {
            ClassLoader loader = JeiBridge.class.getClassLoader();

            Class<?> runtimeClass = Class.forName("mezz.jei.api.runtime.IJeiRuntime", false, loader);
            Object ingredientManager = runtimeClass.getMethod("getIngredientManager").invoke(runtime);
            if (ingredientManager == null) return null;

            Class<?> ingredientManagerClass = Class.forName("mezz.jei.api.runtime.IIngredientManager", false, loader);
            Object rawStacks = ingredientManagerClass.getMethod("getAllItemStacks").invoke(ingredientManager);
            if (!(rawStacks instanceof Collection<?> stacks)) return null;

            // Visibility setup has its own try, so its failure only turns off filtering and does
            // not discard the whole list.
            Object visibility = null;
            Object itemStackType = null;
            Method visibilityMethod = null;
            try {
                Object jeiHelpers = runtimeClass.getMethod("getJeiHelpers").invoke(runtime);
                if (jeiHelpers != null) {
                    visibility = Class.forName("mezz.jei.api.helpers.IJeiHelpers", false, loader)
                            .getMethod("getIngredientVisibility")
                            .invoke(jeiHelpers);
                }
                itemStackType = Class.forName("mezz.jei.api.constants.VanillaTypes", false, loader)
                        .getField("ITEM_STACK")
                        .get(null);
                if (visibility != null) {
                    Class<?> visibilityClass = Class.forName("mezz.jei.api.runtime.IIngredientVisibility", false, loader);
                    Class<?> typeClass = Class.forName("mezz.jei.api.ingredients.IIngredientType", false, loader);
                    visibilityMethod = visibilityClass.getMethod("isIngredientVisible", typeClass, Object.class);
                }
            } catch (Throwable ignored) {
                // All three are reset together; filtering runs only when all three are present.
                visibility = null;
                itemStackType = null;
                visibilityMethod = null;
            }

            ArrayList visible = new ArrayList(stacks.size());
            for (Object stack : stacks) {
                if (stack == null) continue;
                try {
                    if (visibility != null && itemStackType != null && visibilityMethod != null) {
                        Object shown = visibilityMethod.invoke(visibility, itemStackType, stack);
                        // Only an explicit false hides a stack. A null or non-Boolean result keeps
                        // it, and so does a failed check.
                        if (shown instanceof Boolean isShown && !isShown) continue;
                    }
                } catch (Throwable ignored) {
                    // If JEI's visibility contract is absent, keep the list usable.
                }
                visible.add(stack);
            }
            // Read-only view; null entries from JEI have already been skipped.
            return Collections.unmodifiableList(visible);
        } catch (Throwable ignored) {
            // JEI absent, API mismatch, or runtime unavailable: treat as no JEI data rather than failing.
            return null;
        }
    }
}
