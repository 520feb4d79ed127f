/*
 * Creates one extra recipe-book category per loaded mod at registration and, each time recipes
 * sync, rebuilds the client recipe book. After the rebuild each mod category holds one
 * single-recipe collection per recipe whose result item id is in that mod's namespace.
 * initializeCategories fills the static maps once; the injection step and the public lookups used
 * by other classes read them. MOD_COLLECTIONS remembers the collections injected last time, so the
 * next sync can remove them before adding fresh ones. The book's tab map and collection list are
 * replaced with new immutable copies each time.
 */
package dev.ixlero.client;

import dev.ixlero.IxleRo;
import dev.ixlero.recipe.RecipeSupport;
import dev.ixlero.recipe.RegistryFallbackSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.RecipeBookCategories;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RecipesUpdatedEvent;
import net.minecraftforge.client.event.RegisterRecipeBookCategoriesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Creates one IxleRo tab per loaded mod (other than minecraft, forge
 * and this mod) and places every compatible crafting recipe in the tab selected
 * by its result item namespace.
 */
public final class ModRecipeBookCategories {
    /**
     * Insertion order follows the sorted display names, so the appended tabs and the injection
     * loop use that order.
     */
    private static final Map<String, RecipeBookCategories> BY_MOD_ID =
            new LinkedHashMap<>();
    /**
     * Its key set also decides isModCategory.
     */
    private static final Map<RecipeBookCategories, String> DISPLAY_NAMES =
            new HashMap<>();
    /**
     * Identity-based, so collections are matched by reference, never by equals.
     */
    private static final Set<RecipeCollection> MOD_COLLECTIONS =
            Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Guards against a repeated registration event creating and appending the categories a second
     * time.
     */
    private static boolean initialized;

    private ModRecipeBookCategories() {}

    @Mod.EventBusSubscriber(
            modid = IxleRo.MOD_ID,
            bus = Mod.EventBusSubscriber.Bus.MOD,
            value = Dist.CLIENT
    )
    public static final class ModBusEvents {
        private ModBusEvents() {}

        @SubscribeEvent
        public static void registerCategories(
                RegisterRecipeBookCategoriesEvent event
        ) {
            initializeCategories();
        }
    }

    @Mod.EventBusSubscriber(
            modid = IxleRo.MOD_ID,
            bus = Mod.EventBusSubscriber.Bus.FORGE,
            value = Dist.CLIENT
    )
    public static final class ForgeBusEvents {
        private ForgeBusEvents() {}

        @SubscribeEvent
        public static void recipesUpdated(RecipesUpdatedEvent event) {
            injectCollections(event);
        }
    }

    /**
     * Mods are sorted by display name, ignoring case, before their categories are created.
     */
    private static void initializeCategories() {
        if (initialized) return;
        initialized = true;

        ModList.get().getMods().stream()
                .filter(mod -> !isInternalMod(mod.getModId()))
                .sorted(Comparator.comparing(
                        IModInfo::getDisplayName,
                        String.CASE_INSENSITIVE_ORDER
                ))
                .forEach(mod -> createCategory(
                        mod.getModId(),
                        mod.getDisplayName()
                ));

        // Append the mod categories to the global category list.
        List<RecipeBookCategories> categories =
                new ArrayList<>(RecipeBookCategories.f_92259_);
        categories.addAll(BY_MOD_ID.values());
        // The global category list is replaced with a new immutable list rather than changed in
        // place.
        RecipeBookCategories.f_92259_ = List.copyOf(categories);
    }

    /**
     * The icon is the first registered item in the mod's namespace whose default stack is neither
     * empty nor air, with a fixed fallback item. The constant name is upper-cased with other
     * characters replaced: "my-mod" gives IXLERO_MY_MOD.
     */
    private static void createCategory(String modId, String displayName) {
        // Scans the whole item registry once per mod, so startup work grows with the number of
        // mods times the number of items.
        ItemStack icon = BuiltInRegistries.f_257033_.m_6579_().stream()
                .filter(entry -> entry.getKey().m_135782_().m_135827_()
                        .equals(modId))
                .map(Map.Entry::getValue)
                .map(Item::m_7968_)
                .filter(stack -> !stack.m_41619_()
                        && !stack.m_150930_(Items.f_41852_))
                .findFirst()
                .orElseGet(() -> Items.f_42127_.m_7968_());

        String enumName = "IXLERO_" + modId
                .toUpperCase(Locale.ROOT)
                .replaceAll("[^A-Z0-9_]", "_");
        RecipeBookCategories category =
                RecipeBookCategories.create(enumName, icon);
        BY_MOD_ID.put(modId, category);
        DISPLAY_NAMES.put(category, displayName);
    }

    /**
     * Does nothing without both a player and a level. Only vanilla crafting-table recipes and recipes
     * of other types (furnace, smoker and so on) rebuild the standard book, while every supported
     * recipe can also land in a mod tab.
     */
    private static void injectCollections(RecipesUpdatedEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) return;

        ClientRecipeBook book = minecraft.f_91074_.m_108631_();
        RegistryAccess registries = minecraft.f_91073_.m_9598_();
        List<Recipe<?>> vanillaRecipes = new ArrayList<>();
        Map<RecipeBookCategories, List<Recipe<?>>> grouped =
                new LinkedHashMap<>();

        // Each recipe is handled independently: one recipe can join vanillaRecipes and also a mod
        // category.
        for (Recipe<?> recipe : event.getRecipeManager().m_44051_()) {
            if (!RecipeSupport.isSupportedCraftingRecipe(recipe)) continue;
            if (RecipeSupport.isVanillaCraftingTableRecipe(recipe)
                    || recipe.m_6671_() != RecipeType.f_44107_)
                vanillaRecipes.add(recipe);

            ItemStack result = recipe.m_8043_(registries);
            ResourceLocation itemId =
                    BuiltInRegistries.f_257033_.m_7981_(result.m_41720_());
            // An empty result or missing id skips only the mod grouping; a qualifying recipe has
            // already been added to vanillaRecipes.
            if (result.m_41619_() || itemId == null) continue;

            // The namespace of the result item's id picks the tab. Namespaces without a category,
            // such as minecraft or forge, keep the recipe out of every mod tab.
            RecipeBookCategories category = BY_MOD_ID.get(itemId.m_135827_());
            if (category == null) continue;
            grouped.computeIfAbsent(category, ignored -> new ArrayList<>())
                    .add(recipe);
        }

        // Runs after the namespace grouping and before the book is rebuilt, so whatever ends up in
        // grouped becomes mod collections below.
        RegistryFallbackSupport.addMissingItems(grouped, registries, BY_MOD_ID);

        // Rebuild the vanilla collections from those recipes, so the other stations' books stay,
        // then replace the previously injected mod collections.
        book.m_266394_(vanillaRecipes, registries);
        Map<RecipeBookCategories, List<RecipeCollection>> collectionsByTab =
                new HashMap<>(book.f_90619_);
        List<RecipeCollection> allCollections =
                new ArrayList<>(book.f_90620_);
        // Removes last sync's mod collections by identity; if the rebuild already dropped them,
        // nothing changes.
        allCollections.removeIf(MOD_COLLECTIONS::contains);

        Set<RecipeCollection> rebuiltModCollections =
                Collections.newSetFromMap(new IdentityHashMap<>());
        // Each category's list replaces any entry the vanilla rebuild made for that category in
        // collectionsByTab.
        grouped.forEach((category, recipes) -> {
            // Vanilla crafting-table recipes sort first, because false orders before true, then
            // recipes sort by their id string.
            List<RecipeCollection> collections = recipes.stream()
                    .sorted(Comparator
                            .<Recipe<?>, Boolean>comparing(
                                    recipe -> !RecipeSupport
                                            .isVanillaCraftingTableRecipe(
                                                    recipe))
                            .thenComparing(recipe -> recipe.m_6423_()
                                    .toString()))
                    .map(recipe -> new RecipeCollection(
                            registries,
                            List.of(recipe)))
                    .peek(collection -> {
                        // Marks every recipe of the new collection as known and displayed up
                        // front; ModRecipeRuntime repeats this when the tab is shown.
                        collection.f_100495_.addAll(collection.f_100491_);
                        collection.f_100494_.addAll(collection.f_100491_);
                        // Kept in a separate set, so MOD_COLLECTIONS still holds the old
                        // collections until the book fields are swapped.
                        rebuiltModCollections.add(collection);
                    })
                    .toList();
            collectionsByTab.put(category, collections);
            allCollections.addAll(collections);
        });

        // Map.copyOf and List.copyOf reject null keys, values and elements.
        book.f_90619_ = Map.copyOf(collectionsByTab);
        book.f_90620_ = List.copyOf(allCollections);
        // From here on MOD_COLLECTIONS holds only the collections built in this call.
        MOD_COLLECTIONS.clear();
        MOD_COLLECTIONS.addAll(rebuiltModCollections);
        // Runs after the fields are swapped, so the search registry is handed the rebuilt book.
        minecraft.m_231374_(
                SearchRegistry.f_119943_,
                book.m_90639_()
        );
    }

    public static boolean isModCategory(RecipeBookCategories category) {
        return DISPLAY_NAMES.containsKey(category);
    }

    public static boolean isModCollection(RecipeCollection collection) {
        return MOD_COLLECTIONS.contains(collection);
    }

    /**
     * Returns an empty string for any category not created here.
     */
    public static String displayName(RecipeBookCategories category) {
        return DISPLAY_NAMES.getOrDefault(category, "");
    }

    /**
     * Uses the same namespace rule as injection: true when the result item's namespace has a mod
     * category. A null recipe or an empty result gives false.
     */
    public static boolean isModRecipe(
            Recipe<?> recipe,
            RegistryAccess registries
    ) {
        if (recipe == null) return false;
        ItemStack result = recipe.m_8043_(registries);
        if (result.m_41619_()) return false;
        ResourceLocation itemId =
                BuiltInRegistries.f_257033_.m_7981_(result.m_41720_());
        return itemId != null && BY_MOD_ID.containsKey(itemId.m_135827_());
    }

    /**
     * These ids never get a tab.
     */
    private static boolean isInternalMod(String modId) {
        return modId.equals("minecraft")
                || modId.equals("forge")
                || modId.equals(IxleRo.MOD_ID);
    }
}
