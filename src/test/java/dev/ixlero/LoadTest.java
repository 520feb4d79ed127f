/*
 * Checks that loading applied the mod's hooks and registrations. It looks for methods carrying the
 * ixlero$ marker on four game classes, then checks that the Alpha Tools tab exists with four
 * entries, that a crafting screen has two children, and that the JEI bridge is available.
 */
package dev.ixlero;

import static dev.ixlero.TestGame.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import dev.ixlero.jei.JeiBridge;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.CraftingMenu;
import org.junit.jupiter.api.Test;

class LoadTest {
    /**
     * Takes declared method names containing ixlero$, keeps what follows the marker (7 is its
     * length), drops any remainder that still holds $, and sorts the rest. A name ending in
     * ixlero$useSelectedRecipe gives useSelectedRecipe.
     */
    private static List<String> handlers(Class<?> target) {
        return Arrays.stream(target.getDeclaredMethods()).map(method -> method.getName())
                .filter(name -> name.contains("ixlero$")).map(name -> name.substring(name.indexOf("ixlero$") + 7))
                .filter(name -> !name.contains("$")).sorted().toList();
    }

    @Test
    void modLoadsAsForgeLoadsIt() {
        // mc() is called first so the game setup, including loading the mod, has run before any
        // class is inspected.
        mc();
        assertEquals(List.of("useSelectedRecipe"), handlers(CraftingMenu.class));
        assertEquals(List.of("placeForgeIngredientsFallback", "rememberSelectedRecipe"),
                handlers(ServerGamePacketListenerImpl.class));
        assertEquals(List.of("keepInventoryRecipeBookVanilla", "replaceGhostInsteadOfStacking",
                "showUnavailableRecipeLocally", "updateModCollections"), handlers(RecipeBookComponent.class));
        assertEquals(List.of("addStationHint"), handlers(RecipeButton.class));
        // The subscribers made the tabs and filled them, the screen hook added the pager, JEI called the plugin.
        assertTrue(TestGame.category("Alpha Tools") != null);
        assertEquals(4, mc().f_91074_.m_108631_().m_90623_(TestGame.category("Alpha Tools")).size());
        assertEquals(2, TestGame.open().children().size());
        assertTrue(JeiBridge.isAvailable());
    }
}
