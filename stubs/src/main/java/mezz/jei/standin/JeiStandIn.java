// Stand-in for JEI (not the real JEI): constructs the @JeiPlugin classes the loader's scan found and, when
// the client receives recipes, hands them a new runtime that answers from those recipes and from what a run
// adds; its recipes screen records the focus it is asked to show.
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.IRecipeCategoriesLookup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IIngredientVisibility;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.runtime.IRecipesGui;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.client.event.RecipesUpdatedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

public final class JeiStandIn implements IJeiRuntime, IJeiHelpers, IFocusFactory, IRecipeManager, IRecipesGui,
        IIngredientManager, IIngredientVisibility {
    private static final List<IModPlugin> PLUGINS = new ArrayList<>();
    private static JeiStandIn current;

    private final RecipeManager gameRecipes;
    private static final List<Recipe<?>> ADDED_RECIPES = new ArrayList<>();
    private static final List<ItemStack> ADDED_STACKS = new ArrayList<>();
    private static final List<ItemStack> HIDDEN = new ArrayList<>();
    private final List<IFocus<?>> shown = new ArrayList<>();

    private JeiStandIn(RecipeManager gameRecipes) {
        this.gameRecipes = gameRecipes;
    }

    /** Called by the loader before the mods' subscribers, so JEI hears of new recipes first. */
    public static void load() throws ReflectiveOperationException {
        for (String name : ModList.get().getAnnotated(JeiPlugin.class))
            PLUGINS.add((IModPlugin) Class.forName(name).getDeclaredConstructor().newInstance());
        MinecraftForge.EVENT_BUS.register(JeiStandIn.class);
    }

    @SubscribeEvent
    public static void onRecipesUpdated(RecipesUpdatedEvent event) {
        stop();
        current = new JeiStandIn(event.getRecipeManager());
        PLUGINS.forEach(plugin -> plugin.onRuntimeAvailable(current));
    }

    /** JEI closes its runtime, as when the player leaves the world. */
    public static void stop() {
        if (current == null) return;
        current = null;
        PLUGINS.forEach(IModPlugin::onRuntimeUnavailable);
    }

    public static JeiStandIn current() {
        return current;
    }

    /** A recipe JEI shows besides the game's, from the next runtime on. */
    public static void addRecipe(Recipe<?> recipe) {
        ADDED_RECIPES.add(recipe);
    }

    /** An item stack JEI lists ahead of each registered item's default stack, as it lists subtypes. */
    public static void addItemStack(ItemStack stack) {
        ADDED_STACKS.add(stack);
    }

    /** Hides the stack from JEI's list, as a player's hiding does. */
    public static void hide(ItemStack stack) {
        HIDDEN.add(stack);
    }

    public List<IFocus<?>> shownFocuses() {
        return shown;
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return this;
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IRecipesGui getRecipesGui() {
        return this;
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return this;
    }

    @Override
    public IFocusFactory getFocusFactory() {
        return this;
    }

    @Override
    public IIngredientVisibility getIngredientVisibility() {
        return this;
    }

    @Override
    public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> ingredientType, V ingredient) {
        return new Focus<>(role, ingredient);
    }

    @Override
    public IRecipeCategoriesLookup createRecipeCategoryLookup() {
        return new Lookup(List.of());
    }

    @Override
    public <V> void show(IFocus<V> focus) {
        shown.add(focus);
    }

    @Override
    public Collection<ItemStack> getAllItemStacks() {
        return Stream.concat(ADDED_STACKS.stream(), StreamSupport.stream(BuiltInRegistries.f_257033_.spliterator(), false)
                .map(Item::m_7968_).filter(stack -> !stack.m_41619_())).toList();
    }

    @Override
    public <V> boolean isIngredientVisible(IIngredientType<V> ingredientType, V ingredient) {
        return !(ingredient instanceof ItemStack stack
                && HIDDEN.stream().anyMatch(other -> ItemStack.isSameItemSameTags(other, stack)));
    }

    private record Focus<V>(RecipeIngredientRole getRole, V getIngredient) implements IFocus<V> {
    }

    /** A category per recipe type; an output focus keeps the types with a recipe making that item. */
    private final class Lookup implements IRecipeCategoriesLookup {
        private final Collection<? extends IFocus<?>> focuses;

        private Lookup(Collection<? extends IFocus<?>> focuses) {
            this.focuses = focuses;
        }

        @Override
        public IRecipeCategoriesLookup limitFocus(Collection<? extends IFocus<?>> focuses) {
            return new Lookup(focuses);
        }

        @Override
        public Stream<RecipeType<?>> get() {
            return Stream.concat(gameRecipes.m_44051_().stream(), ADDED_RECIPES.stream())
                    .filter(recipe -> focuses.stream().allMatch(focus -> focus.getRole() != RecipeIngredientRole.OUTPUT
                            || focus.getIngredient() instanceof ItemStack stack
                            && recipe.m_8043_(RegistryAccess.BUILT_IN).m_41720_() == stack.m_41720_()))
                    .<RecipeType<?>>map(Recipe::m_6671_)
                    .distinct();
        }
    }
}
