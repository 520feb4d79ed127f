/*
 * Opens crafting screens through TestGame and checks what the mod changes in their recipe book.
 * The tests cover the tab pager and its paging, filtering inside a mod tab, the inventory book
 * keeping only vanilla tabs, a new ghost recipe replacing the old one, tooltip hints for station
 * recipes, and left clicks on ghost ingredients that hand off to JEI. Each test opens a fresh
 * screen, optionally stocked with stacks, and reads state back through tabNames, pageIds and
 * tooltip. Tests that change shared state, such as the book's filtering flag or JEI's running
 * state, restore it in finally blocks so later tests start from the usual setup.
 */
package dev.ixlero;

import static dev.ixlero.TestGame.DUST;
import static dev.ixlero.TestGame.GEAR_RECIPE;
import static dev.ixlero.TestGame.INGOT;
import static dev.ixlero.TestGame.ROD_RECIPE;
import static dev.ixlero.TestGame.category;
import static dev.ixlero.TestGame.click;
import static dev.ixlero.TestGame.mc;
import static dev.ixlero.TestGame.open;
import static dev.ixlero.TestGame.pageIds;
import static dev.ixlero.TestGame.pager;
import static dev.ixlero.TestGame.selectTab;
import static dev.ixlero.TestGame.stack;
import static dev.ixlero.TestGame.visibleTabs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.WeakReference;
import java.util.List;

import dev.ixlero.client.ModRecipeBookCategories;
import mezz.jei.standin.JeiStandIn;
import net.minecraft.client.RecipeBookCategories;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.GhostRecipe;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

class CraftingScreenTest {
    /**
     * A tab with a tooltip is named by its tooltip text and one without by its category constant.
     * Vanilla tabs therefore read as CRAFTING_SEARCH while mod tabs read as display names.
     */
    private static List<String> tabNames(CraftingScreen screen) {
        return visibleTabs(screen).stream().map(tab -> tab.getTooltip() == null
                ? tab.m_100455_().toString() : tab.getTooltip().message().getString()).toList();
    }

    /**
     * Returns a recipe button's tooltip lines as plain strings. The first line is the item's name
     * key, for example item.alpha.plate.
     */
    private static List<String> tooltip(CraftingScreen screen, String recipeId) {
        return TestGame.button(screen, recipeId).getTooltipText().stream().map(Component::getString).toList();
    }

    @Test
    void pagerShowsBuiltInTabsThenSixModTabsAPage() {
        CraftingScreen screen = open();
        Button previous = pager(screen, "<");
        Button next = pager(screen, ">");
        assertEquals(List.of("CRAFTING_SEARCH", "CRAFTING_MISC"), tabNames(screen));
        // The order is previous visible, next visible, previous active, next active. On the first
        // page both buttons show, but previous is inactive.
        assertEquals(List.of(true, true, false, true), List.of(previous.f_93624_, next.f_93624_, previous.f_93623_, next.f_93623_));
        assertEquals("Previous page", previous.getTooltip().message().getString());
        assertEquals("Next page", next.getTooltip().message().getString());
        click(next);
        assertEquals(List.of("Alpha Tools", "beta Bits", "delta", "Echo", "Foxtrot", "Gamma"), tabNames(screen));
        // Paging onto mod tabs also selects the first of them, so the book never shows a selected
        // tab that is off the page.
        assertSame(category("Alpha Tools"), screen.m_5564_().f_100280_.m_100455_());
        click(next);
        assertEquals(List.of("golf"), tabNames(screen));
        // On the last page the states swap: previous is active and next is inactive.
        assertEquals(List.of(true, false), List.of(previous.f_93623_, next.f_93623_));
        click(previous);
        click(previous);
        assertEquals(List.of("CRAFTING_SEARCH", "CRAFTING_MISC"), tabNames(screen));
        // Hiding the book and rendering must hide both pager buttons and every tab.
        screen.m_5564_().setVisible(false);
        mc().render();
        assertEquals(List.of(false, false, 0), List.of(previous.f_93624_, next.f_93624_, visibleTabs(screen).size()));

        // The rest checks that a closed screen is not retained. Once every local reference is
        // dropped and another screen opens, the old one must become collectable, which fails if
        // anything still holds it strongly.
        WeakReference<CraftingScreen> closed = new WeakReference<>(screen);
        screen = null;
        previous = next = null;
        open();
        // System.gc is only a request, so it is retried up to 20 times until the weak reference
        // clears or the loop gives up.
        for (int i = 0; i < 20 && closed.get() != null; i++) System.gc();
        assertNull(closed.get());
    }

    @Test
    void modTabFilteredBySearchAndCraftableOnly() {
        // One ingot and one stick are enough for the shapeless rod but not for the gear, which
        // needs two ingots.
        CraftingScreen screen = open(stack(INGOT, 1), stack(Items.STICK, 1));
        selectTab(screen, "Alpha Tools");
        // Unfiltered, the tab lists crafting recipes first, then the plate, then a registry entry
        // for the ingot that has no recipe of its own.
        assertEquals(List.of("alpha:gear", "alpha:rod", "alpha:plate", "ixlero:registry/alpha/ingot"), pageIds(screen));
        mc().f_91074_.m_108631_().setFiltering(true);
        try {
            // With filtering on, the gear drops out for lack of a second ingot while the rod
            // stays. The plate also stays, so station recipes survive the craftable-only filter,
            // but the ingot entry goes.
            screen.m_5564_().m_100382_(false);
            assertEquals(List.of("alpha:rod", "alpha:plate"), pageIds(screen));
            // Giving the server player a second ingot and rendering brings the gear back without
            // reopening the screen.
            mc().server.player.m_150109_().m_150076_(stack(INGOT, 1), false);
            mc().server.player.f_36096_.m_38946_();
            mc().render();
            assertEquals(List.of("alpha:gear", "alpha:rod", "alpha:plate"), pageIds(screen));
        } finally {
            // Filtering is a setting on the shared client book, so it is switched off again even
            // when an assertion fails.
            mc().f_91074_.m_108631_().setFiltering(false);
        }
        // The search runs inside the mod tab, and upper-case GEAR still finds alpha:gear.
        for (char typed : "GEAR".toCharArray()) screen.m_5564_().charTyped(typed);
        assertEquals(List.of("alpha:gear"), pageIds(screen));
    }

    @Test
    void inventoryRecipeBookKeepsOnlyVanillaTabs() {
        // A book set up against the player's inventory menu keeps exactly the two vanilla crafting
        // tabs, while a crafting table's book still gets mod tabs.
        RecipeBookComponent inventoryBook = new RecipeBookComponent();
        inventoryBook.m_100309_(480, 270, mc(), false, mc().f_91074_.inventoryMenu);
        assertEquals(List.of(RecipeBookCategories.CRAFTING_SEARCH, RecipeBookCategories.CRAFTING_MISC),
                inventoryBook.f_100279_.stream().map(RecipeBookTabButton::m_100455_).toList());
        assertTrue(open().m_5564_().f_100279_.stream().anyMatch(tab -> ModRecipeBookCategories.isModCategory(tab.m_100455_())));
    }

    @Test
    void secondGhostRecipeReplacesTheFirst() {
        CraftingScreen screen = open();
        // Setting the rod ghost and then the gear ghost must leave only the gear. Four entries
        // belong to the gear alone, and any rod entries left behind would raise the count.
        screen.m_5564_().m_7173_(ROD_RECIPE, screen.m_6262_().f_38839_);
        screen.m_5564_().m_7173_(GEAR_RECIPE, screen.m_6262_().f_38839_);
        GhostRecipe ghost = screen.m_5564_().getGhostRecipe();
        assertSame(GEAR_RECIPE, ghost.getRecipe());
        assertEquals(4, ghost.m_100158_());
    }

    @Test
    void stationRecipesGetARedHint() {
        // Dust only gets a JEI recipe here. Nothing changes until update runs, after which the
        // dust's registry entry can carry the station hint.
        JeiStandIn.addRecipe(new StonecutterRecipe(TestGame.id("beta:dust_from_stick"), Ingredient.of(Items.STICK), new ItemStack(DUST)));
        TestGame.update();
        CraftingScreen screen = open();
        selectTab(screen, "Alpha Tools");
        // Station recipes get a second tooltip line colored 0xFF5555. Recipe-less registry entries
        // get Cannot be crafted, and table recipes keep only their name line.
        assertEquals(List.of("item.alpha.plate", "Made at another station: click for its recipes"), tooltip(screen, "alpha:plate"));
        assertEquals(0xFF5555, TestGame.button(screen, "alpha:plate").getTooltipText().get(1).getStyle().color());
        assertEquals(List.of("item.alpha.ingot", "Cannot be crafted"), tooltip(screen, "ixlero:registry/alpha/ingot"));
        assertEquals(List.of("item.alpha.gear"), tooltip(screen, "alpha:gear"));
        selectTab(screen, "beta Bits");
        // The dust gets the station line through its new JEI recipe, even though the book only
        // shows it as a registry entry.
        assertEquals("Made at another station: click for its recipes", tooltip(screen, "ixlero:registry/beta/dust").get(1));
    }

    @Test
    void leftClickOnAGhostIngredientOpensJei() {
        CraftingScreen screen = open();
        screen.m_5564_().m_7173_(ROD_RECIPE, screen.m_6262_().f_38839_);
        GhostRecipe.GhostIngredient ingot = screen.m_5564_().getGhostRecipe().m_100141_(1);
        // Adding 15.5 stays inside the 16-pixel cell, and x + 1 falls just outside it. Only the
        // left click (button 0) inside the cell is cancelled, while the right click (button 1) and
        // the click outside both pass through.
        double x = screen.getGuiLeft() + ingot.m_100169_() + 15.5;
        double y = screen.getGuiTop() + ingot.m_100170_();
        assertFalse(press(screen, x, y, 1).isCanceled());
        assertFalse(press(screen, x + 1, y, 0).isCanceled());
        assertTrue(press(screen, x, y, 0).isCanceled());
        // The cancelled click asked JEI to show recipes for the ingot, the ingredient under the
        // cursor.
        assertSame(INGOT, TestGame.lastShown());
        // With JEI stopped, the same click is no longer cancelled. update sits in finally so it
        // runs even when the assertion fails.
        JeiStandIn.stop();
        try {
            assertFalse(press(screen, x, y, 0).isCanceled());
        } finally {
            TestGame.update();
        }
    }

    /**
     * Posts the event on the Forge bus and returns it, so the caller can read whether any handler
     * cancelled it.
     */
    private static ScreenEvent.MouseButtonPressed.Pre press(CraftingScreen screen, double x, double y, int button) {
        ScreenEvent.MouseButtonPressed.Pre event = new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
