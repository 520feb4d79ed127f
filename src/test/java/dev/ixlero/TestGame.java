/*
 * Builds one game that every test shares, then offers helpers that drive it and read it back. The
 * static field initialisers run in text order, items first and then the recipes that use them. The
 * static block then registers four more items, loads eight mods and joins a singleplayer world
 * with the six recipes, which posts the first RecipesUpdatedEvent. Any first call to a helper
 * triggers all of this. open resets the server inventory and shows a crafting table; click and
 * selectTab send left clicks through Minecraft.click; pageIds, button, slots and lastShown read
 * the results.
 */
package dev.ixlero;

import static net.minecraft.world.item.crafting.Ingredient.of;

import java.util.List;

import dev.ixlero.client.ModRecipeBookCategories;
import mezz.jei.standin.JeiStandIn;
import mezz.jei.api.recipe.IFocus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.RecipeBookCategories;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraftforge.client.event.RecipesUpdatedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoader.ModInfo;

/** One game for every test: the mod loaded as the loader loads it, eight content mods, their items and recipes. */
final class TestGame {
    /**
     * These initialisers run before the static block, so the items are registered before the
     * recipes below refer to them and before the mods load.
     */
    static final Item INGOT = item("alpha", "ingot");
    static final Item GEAR = item("alpha", "gear");
    static final Item ROD = item("alpha", "rod");
    static final Item PLATE = item("alpha", "plate");
    static final Item DUST = item("beta", "dust");
    static final Item CHARM = item("beta", "charm");
    static final Item WAND = item("gamma", "wand");
    /**
     * One wide and two high: two oak planks give four sticks.
     */
    static final Recipe<?> STICK = new ShapedRecipe(id("minecraft:stick"), 1, 2,
            NonNullList.of(of(Items.OAK_PLANKS), of(Items.OAK_PLANKS)), new ItemStack(Items.STICK, 4));
    /**
     * ROD_RECIPE and WAND_RECIPE take the same two ingredients, so only their ids, namespaces and
     * outputs tell them apart.
     */
    static final Recipe<?> ROD_RECIPE = new ShapelessRecipe(id("alpha:rod"), new ItemStack(ROD),
            NonNullList.of(of(INGOT), of(Items.STICK)));
    static final Recipe<?> WAND_RECIPE = new ShapelessRecipe(id("gamma:wand"), new ItemStack(WAND),
            NonNullList.of(of(INGOT), of(Items.STICK)));
    /**
     * The 2x2 grid is read row by row: ingot, ingot, then stick, empty. The list must hold exactly
     * width times height, here four, entries.
     */
    static final Recipe<?> GEAR_RECIPE = new ShapedRecipe(id("alpha:gear"), 2, 2,
            NonNullList.of(of(INGOT), of(INGOT), of(Items.STICK), Ingredient.EMPTY), new ItemStack(GEAR));
    static final Recipe<?> PLATE_RECIPE = new StonecutterRecipe(id("alpha:plate"), of(INGOT), new ItemStack(PLATE));
    static final Recipe<?> CHARM_RECIPE = new ShapelessRecipe(id("beta:charm"), new ItemStack(CHARM),
            NonNullList.of(of(DUST), of(DUST), of(DUST), of(Items.STICK), of(Items.STICK)));

    static {
        // Each of these four mods gets one item; hollow is loaded below but registers none.
        for (String mod : List.of("delta", "echo", "foxtrot", "golf")) item(mod, "thing");
        try {
            // category() matches display names with exact, case-sensitive equals, so names such as
            // "beta Bits" and "golf" must be written as they stand here.
            ModLoader.load(new ModInfo("alpha", "Alpha Tools"), new ModInfo("beta", "beta Bits"),
                    new ModInfo("gamma", "Gamma"), new ModInfo("delta", "delta"), new ModInfo("echo", "Echo"),
                    new ModInfo("foxtrot", "Foxtrot"), new ModInfo("golf", "golf"), new ModInfo("hollow", "Hollow"));
        } catch (Exception e) {
            // After a failed initialiser, any later use of TestGame in the same run fails with
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
        // This comes after ModLoader.load, so the RecipesUpdatedEvent it posts reaches whatever
        // listeners the mods registered while loading.
        mc().joinSingleplayer(List.of(STICK, ROD_RECIPE, WAND_RECIPE, GEAR_RECIPE, PLATE_RECIPE, CHARM_RECIPE));
    }

    private TestGame() {}

    static Item item(String namespace, String path) {
        return Registry.register(BuiltInRegistries.f_257033_, new ResourceLocation(namespace, path), new Item());
    }

    static ResourceLocation id(String id) {
        return new ResourceLocation(id);
    }

    static Minecraft mc() {
        return Minecraft.m_91087_();
    }

    static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    /** The client receives the recipes again, as after a reload; JEI starts a new runtime. */
    static void update() {
        // JeiStandIn first calls onRuntimeUnavailable on each plugin, then hands them a fresh
        // runtime whose list of shown focuses starts empty.
        MinecraftForge.EVENT_BUS.post(new RecipesUpdatedEvent(mc().server.m_129894_()));
    }

    /** A new crafting table, with exactly these stacks in the server player's inventory, and one frame. */
    static CraftingScreen open(ItemStack... stacks) {
        Inventory inventory = mc().server.player.m_150109_();
        // Every slot is reset first, so stacks from an earlier open never carry over; the given
        // stacks are then added in order.
        for (int i = 0; i < inventory.getContainerSize(); i++) inventory.m_6836_(i, ItemStack.f_41583_);
        for (ItemStack stack : stacks) inventory.m_150076_(stack, false);
        // The server opens its own CraftingMenu over this server inventory, using the same
        // container id as the client's menu.
        CraftingScreen screen = mc().openCraftingTable();
        mc().render();
        return screen;
    }

    static RecipeBookCategories category(String displayName) {
        // The first category whose display name matches wins; if none matches, orElseThrow throws
        // NoSuchElementException.
        return RecipeBookCategories.f_92259_.stream()
                .filter(category -> ModRecipeBookCategories.displayName(category).equals(displayName))
                .findFirst().orElseThrow();
    }

    static List<String> ids(List<RecipeCollection> collections) {
        // Each collection is named by the id of its first recipe, so a collection holding
        // ROD_RECIPE gives "alpha:rod". An empty collection would throw.
        return collections.stream().map(collection -> collection.f_100491_.get(0).m_6423_().toString()).toList();
    }

    static List<String> pageIds(CraftingScreen screen) {
        return ids(screen.m_5564_().getPage().getButtons().stream().map(RecipeButton::getCollection).toList());
    }

    static RecipeButton button(CraftingScreen screen, String recipeId) {
        // This throws if the recipe is not on the current page, so the caller must page or select
        // its tab first.
        return screen.m_5564_().getPage().getButtons().stream()
                .filter(button -> button.m_100488_().m_6423_().toString().equals(recipeId)).findFirst().orElseThrow();
    }

    /** A left click through the game's mouse handling, then a frame. */
    static void click(AbstractWidget widget) {
        mc().click(widget.getX() + 1, widget.getY() + 1, 0);
        mc().render();
    }

    static Button pager(CraftingScreen screen, String label) {
        // Every child is cast to Button, and the label must match exactly, for example ">".
        return screen.children().stream().map(Button.class::cast)
                .filter(button -> button.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    static List<RecipeBookTabButton> visibleTabs(CraftingScreen screen) {
        // A tab counts as shown only while f_93624_ is set, the same flag
        // AbstractWidget.mouseClicked requires.
        return screen.m_5564_().f_100279_.stream().filter(tab -> tab.f_93624_).toList();
    }

    /** Pages forward until the mod's tab shows, then clicks it. */
    static void selectTab(CraftingScreen screen, String displayName) {
        // Precondition: the tab must become visible by paging forward. The loop has no other exit,
        // and pager throws once no ">" button exists.
        while (visibleTabs(screen).stream().noneMatch(tab -> tab.m_100455_() == category(displayName)))
            click(pager(screen, ">"));
        click(visibleTabs(screen).stream().filter(tab -> tab.m_100455_() == category(displayName)).findFirst().orElseThrow());
    }

    static List<String> slots(AbstractContainerMenu menu, int from, int to) {
        // The range is from inclusive to to exclusive, as in subList; each slot's stack is
        // compared by its toString.
        return menu.f_38839_.subList(from, to).stream().map(slot -> slot.m_7993_().toString()).toList();
    }

    static Object lastShown() {
        List<IFocus<?>> shown = JeiStandIn.current().shownFocuses();
        // This gives the item of the last focus the current runtime's recipes screen was asked to
        // show, or null if there is none. It needs a runtime and an ItemStack ingredient.
        return shown.isEmpty() ? null : ((ItemStack) shown.get(shown.size() - 1).getIngredient()).m_41720_();
    }
}
