/*
 * Checks how recipe clicks fill the crafting grid. Mod recipes are placed on the client through
 * ordinary slot clicks, with no placement packet, when the inventory can supply them. Vanilla
 * recipes and a click made while slot 37 is picked up send packets instead, and station recipes
 * open JEI. The last two tests drive the server's packet handling directly. packets counts
 * placement packets sent by the client game mode, so tests record it before a click and compare
 * afterwards, and grids are checked on both the client menu and server().
 */
package dev.ixlero;

import static dev.ixlero.TestGame.CHARM_RECIPE;
import static dev.ixlero.TestGame.DUST;
import static dev.ixlero.TestGame.GEAR_RECIPE;
import static dev.ixlero.TestGame.INGOT;
import static dev.ixlero.TestGame.PLATE;
import static dev.ixlero.TestGame.ROD;
import static dev.ixlero.TestGame.ROD_RECIPE;
import static dev.ixlero.TestGame.WAND;
import static dev.ixlero.TestGame.WAND_RECIPE;
import static dev.ixlero.TestGame.button;
import static dev.ixlero.TestGame.click;
import static dev.ixlero.TestGame.mc;
import static dev.ixlero.TestGame.open;
import static dev.ixlero.TestGame.selectTab;
import static dev.ixlero.TestGame.slots;
import static dev.ixlero.TestGame.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import dev.ixlero.client.ClientRecipePlacementSupport;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import org.junit.jupiter.api.Test;

class PlacementTest {
    /**
     * Nine cells, each printed by slots as count and id; an empty cell reads 0 minecraft:air.
     */
    private static final List<String> EMPTY_GRID = Collections.nCopies(9, "0 minecraft:air");

    private static int packets() {
        return mc().gameMode.placeRecipePacketsSent();
    }

    private static AbstractContainerMenu server() {
        // The server player's menu, compared with the client screen's menu to show that both sides
        // agree.
        return mc().server.player.f_36096_;
    }

    private static boolean gridMatches(AbstractContainerMenu menu, Recipe<?> recipe) {
        // Asks the recipe whether the container behind slot 1, the grid, matches it in the client
        // level.
        return ((Recipe<CraftingContainer>) recipe).m_5818_((CraftingContainer) menu.m_38853_(1).f_40218_, mc().f_91073_);
    }

    /** Moves the first inventory stack of the item into the grid cell, as a player's two clicks. */
    private static void putInGrid(AbstractContainerMenu menu, int cell, Item item) {
        // Scans upward from slot 10, the first slot after the result and the nine grid cells. The
        // loop has no upper bound, so the item must be somewhere in the menu's inventory slots.
        int from = 10;
        while (!menu.m_38853_(from).m_7993_().m_150930_(item)) from++;
        // A pickup on the inventory slot and then on the cell moves the whole stack, so the cell
        // receives every item of that first stack.
        mc().gameMode.m_171799_(menu.f_38840_, from, 0, ClickType.PICKUP, mc().f_91074_);
        mc().gameMode.m_171799_(menu.f_38840_, cell, 0, ClickType.PICKUP, mc().f_91074_);
    }

    @Test
    void clickingAModRecipePlacesItOnTheClient() {
        CraftingScreen screen = open(stack(INGOT, 3), stack(Items.STICK, 2), stack(DUST, 1));
        AbstractContainerMenu menu = screen.m_6262_();
        // Dust goes into the middle cell first, so the placement must clear a cell that is not
        // part of the gear.
        putInGrid(menu, 5, DUST);
        selectTab(screen, "Alpha Tools");
        int packets = packets();
        click(button(screen, "alpha:gear"));
        // Client and server grids both match the gear and slots 0 to 45 agree, yet no placement
        // packet was sent.
        assertTrue(gridMatches(menu, GEAR_RECIPE) && gridMatches(server(), GEAR_RECIPE));
        assertEquals(slots(server(), 0, 46), slots(menu, 0, 46));
        assertEquals(packets, packets());

        // One ingot cannot make the gear. The grid is emptied, dust included, the gear shows as a
        // ghost, and still no packet goes out.
        screen = open(stack(INGOT, 1), stack(DUST, 1));
        putInGrid(screen.m_6262_(), 5, DUST);
        selectTab(screen, "Alpha Tools");
        click(button(screen, "alpha:gear"));
        assertEquals(EMPTY_GRID, slots(screen.m_6262_(), 1, 10));
        assertSame(GEAR_RECIPE, screen.m_5564_().getGhostRecipe().getRecipe());
        assertEquals(packets, packets());

        screen = open(stack(INGOT, 2), stack(Items.STICK, 1));
        selectTab(screen, "Alpha Tools");
        // With slot 37 picked up first, clicking the rod sends one packet instead of being placed
        // on the client.
        mc().gameMode.m_171799_(screen.m_6262_().f_38840_, 37, 0, ClickType.PICKUP, mc().f_91074_);
        click(button(screen, "alpha:rod"));
        assertEquals(packets + 1, packets());

        screen = open(stack(Items.OAK_PLANKS, 2));
        // The vanilla stick recipe also goes out as a packet, which brings the total to two.
        click(button(screen, "minecraft:stick"));
        assertEquals(packets + 2, packets());
    }

    @Test
    void clientPlacementFindsListLayoutsAndSearchesEveryArrangement() {
        // place is called directly for the shapeless rod and the charm, and each must report
        // PLACED with the server grid matching. An unknown container id, 12345, gives FAILED.
        for (Recipe<?> recipe : List.of(ROD_RECIPE, CHARM_RECIPE)) {
            CraftingScreen screen = open(stack(INGOT, 1), stack(Items.STICK, 2), stack(DUST, 3));
            assertEquals(ClientRecipePlacementSupport.Result.PLACED,
                    ClientRecipePlacementSupport.place(mc().gameMode, screen.m_6262_().f_38840_, recipe));
            assertTrue(gridMatches(server(), recipe));
        }
        assertEquals(ClientRecipePlacementSupport.Result.FAILED, ClientRecipePlacementSupport.place(mc().gameMode, 12345, ROD_RECIPE));
    }

    @Test
    void stationRecipesOpenJeiInsteadOfPlacing() {
        CraftingScreen screen = open(stack(INGOT, 1));
        selectTab(screen, "Alpha Tools");
        int packets = packets();
        click(button(screen, "alpha:plate"));
        // Clicking the plate or the registry ingot asks JEI to show that item, leaves the grid
        // empty and sends no packet.
        assertSame(PLATE, TestGame.lastShown());
        click(button(screen, "ixlero:registry/alpha/ingot"));
        assertSame(INGOT, TestGame.lastShown());
        assertEquals(EMPTY_GRID, slots(screen.m_6262_(), 1, 10));
        assertEquals(packets, packets());
    }

    @Test
    void serverResultKeepsTheChosenRecipe() {
        CraftingScreen screen = open(stack(INGOT, 1), stack(Items.STICK, 1));
        // The packet asks for the wand, and the grid it fills also matches the rod. The result
        // slot must still hold the wand, the recipe asked for, on both sides.
        mc().gameMode.m_105217_(screen.m_6262_().f_38840_, WAND_RECIPE, false);
        assertTrue(gridMatches(server(), ROD_RECIPE));
        assertSame(WAND, server().m_38853_(0).m_7993_().m_41720_());
        assertSame(WAND, screen.m_6262_().m_38853_(0).m_7993_().m_41720_());
        int stick = screen.m_6262_().f_38839_.stream().filter(slot -> slot.m_7993_().m_150930_(Items.STICK)).findFirst()
                .map(slot -> screen.m_6262_().f_38839_.indexOf(slot)).orElseThrow();
        // Shift-clicking a stick out of the grid breaks the match, so the result must go empty
        // rather than stay a wand.
        mc().gameMode.m_171799_(screen.m_6262_().f_38840_, stick, 0, ClickType.QUICK_MOVE, mc().f_91074_);
        assertTrue(server().m_38853_(0).m_7993_().m_41619_());

        // Filling the same layout by hand in a new screen gives the rod, so the chosen recipe does
        // not carry over to a hand-filled grid.
        CraftingScreen other = open(stack(INGOT, 1), stack(Items.STICK, 1));
        putInGrid(other.m_6262_(), 1, INGOT);
        putInGrid(other.m_6262_(), 2, Items.STICK);
        assertSame(ROD, server().m_38853_(0).m_7993_().m_41720_());
    }

    @Test
    void serverRefillsAGridThatDoesNotMatch() {
        for (Recipe<?> recipe : List.of(GEAR_RECIPE, ROD_RECIPE, CHARM_RECIPE)) {
            CraftingScreen screen = open(stack(INGOT, 2), stack(Items.STICK, 2), stack(DUST, 4));
            // Dust in cell 9 stops the grid from matching any of the three recipes. The server
            // must clear that cell and refill the grid so it matches.
            putInGrid(screen.m_6262_(), 9, DUST);
            mc().gameMode.m_105217_(screen.m_6262_().f_38840_, recipe, false);
            assertTrue(gridMatches(server(), recipe), recipe.m_6423_().toString());
        }
        // One ingot cannot make the gear, so the server empties the grid and the dust returns to
        // the inventory slots 10 to 45.
        CraftingScreen screen = open(stack(INGOT, 1), stack(DUST, 1));
        putInGrid(screen.m_6262_(), 9, DUST);
        mc().gameMode.m_105217_(screen.m_6262_().f_38840_, GEAR_RECIPE, false);
        assertEquals(EMPTY_GRID, slots(server(), 1, 10));
        assertTrue(slots(server(), 10, 46).contains("1 beta:dust"));

        screen = open(stack(INGOT, 2), stack(Items.STICK, 1), stack(DUST, 1));
        putInGrid(screen.m_6262_(), 9, DUST);
        // Thirty-four full stacks of planks fill the inventory around the ingots and stick,
        // leaving the dust nowhere to go. The server must then keep it in cell 9 rather than drop
        // it.
        for (int i = 0; i < 34; i++) mc().server.player.m_150109_().m_150076_(stack(Items.OAK_PLANKS, 64), false);
        List<ItemStack> dropped = mc().server.player.m_9236_().droppedItems;
        int droppedBefore = dropped.size();
        mc().gameMode.m_105217_(screen.m_6262_().f_38840_, GEAR_RECIPE, false);
        assertEquals("1 beta:dust", slots(server(), 9, 10).get(0));
        assertEquals(droppedBefore, dropped.size());
    }
}
