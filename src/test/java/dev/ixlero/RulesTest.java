/*
 * Checks the mod's rule classes directly, outside a screen. RecipeCraftability must use each item
 * for only one ingredient and ignore the result slot. JeiBridge must answer from the JEI runtime
 * as of the last update and fail quietly once JEI stops. RegistryFallbackSupport must treat only
 * ids in its own registry form as synthetic.
 */
package dev.ixlero;

import static dev.ixlero.TestGame.CHARM_RECIPE;
import static dev.ixlero.TestGame.GEAR_RECIPE;
import static dev.ixlero.TestGame.INGOT;
import static dev.ixlero.TestGame.PLATE;
import static dev.ixlero.TestGame.ROD_RECIPE;
import static dev.ixlero.TestGame.id;
import static dev.ixlero.TestGame.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import dev.ixlero.jei.JeiBridge;
import dev.ixlero.recipe.GenericDisplayRecipe;
import dev.ixlero.recipe.RecipeCraftability;
import dev.ixlero.recipe.RegistryFallbackSupport;
import mezz.jei.standin.JeiStandIn;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void craftabilityGivesEachIngredientItsOwnItem() {
        // This is a bare menu for a fresh player, filled slot by slot below.
        CraftingMenu menu = new CraftingMenu(99, new LocalPlayer(new Level(true)).m_150109_());
        menu.m_38853_(0).m_5852_(stack(INGOT, 5));
        menu.m_38853_(10).m_5852_(stack(INGOT, 1));
        menu.m_38853_(11).m_5852_(stack(Items.STICK, 64));
        // The rod needs one ingot and one stick and passes. The gear fails because the only
        // counted ingot is the one in slot 10, so the five in result slot 0 do not count.
        assertTrue(RecipeCraftability.canCraft(ROD_RECIPE, menu));
        assertFalse(RecipeCraftability.canCraft(GEAR_RECIPE, menu));
        // A second ingot in grid slot 1 makes the gear craftable, with each ingot ingredient using
        // its own item.
        menu.m_38853_(1).m_5852_(stack(INGOT, 1));
        assertTrue(RecipeCraftability.canCraft(GEAR_RECIPE, menu));
        // The charm fails because there is no dust anywhere in the menu.
        assertFalse(RecipeCraftability.canCraft(CHARM_RECIPE, menu));
        // Ten stick ingredients are refused even with 64 sticks on hand. A recipe with no
        // ingredients is refused too.
        NonNullList<Ingredient> ten = NonNullList.of();
        ten.addAll(Collections.nCopies(10, Ingredient.of(Items.STICK)));
        assertFalse(RecipeCraftability.canCraft(new ShapelessRecipe(id("alpha:ten"), stack(INGOT, 1), ten), menu));
        assertFalse(RecipeCraftability.canCraft(new ShapelessRecipe(id("alpha:none"), stack(INGOT, 1), NonNullList.of()), menu));
    }

    @Test
    void jeiBridgeAnswersFromTheCurrentRuntime() {
        assertTrue(JeiBridge.isAvailable());
        // The plate already has JEI recipes, while the compass starts with none.
        assertTrue(JeiBridge.hasRecipesForItemStack(new ItemStack(PLATE)));
        ItemStack hidden = new ItemStack(Items.COMPASS);
        assertFalse(JeiBridge.hasRecipesForItemStack(hidden));
        // A recipe added to JEI is not seen by the bridge until update runs.
        JeiStandIn.addRecipe(new StonecutterRecipe(id("minecraft:compass"), Ingredient.of(INGOT), hidden));
        assertFalse(JeiBridge.hasRecipesForItemStack(hidden));
        TestGame.update();
        assertTrue(JeiBridge.hasRecipesForItemStack(hidden));
        // showRecipesForItemStack returns true, and JEI's last shown item becomes the plate.
        assertTrue(JeiBridge.showRecipesForItemStack(new ItemStack(PLATE)));
        assertSame(PLATE, TestGame.lastShown());
        // A hidden stack leaves getVisibleItemStacks while the plate stays.
        JeiStandIn.hide(hidden);
        assertTrue(JeiBridge.getVisibleItemStacks().stream().anyMatch(stack -> ((ItemStack) stack).m_150930_(PLATE)));
        assertFalse(JeiBridge.getVisibleItemStacks().stream().anyMatch(stack -> ((ItemStack) stack).m_150930_(Items.COMPASS)));
        // With JEI stopped, every query answers false and the visible list is null rather than
        // empty. update in finally restores the usual setup even when an assertion fails.
        JeiStandIn.stop();
        try {
            assertEquals(false, JeiBridge.isAvailable() || JeiBridge.hasRecipesForItemStack(new ItemStack(PLATE))
                    || JeiBridge.showRecipesForItemStack(new ItemStack(PLATE)));
            assertNull(JeiBridge.getVisibleItemStacks());
        } finally {
            TestGame.update();
        }
    }

    @Test
    void onlyRegistryIdsOfThisModAreSynthetic() {
        ItemStack result = new ItemStack(INGOT);
        // Only ixlero ids shaped like registry/alpha/ingot count as synthetic.
        // alpha:registry/ingot and ixlero:jei_bridge do not, and null gives false instead of
        // throwing.
        assertTrue(RegistryFallbackSupport.isSynthetic(new GenericDisplayRecipe(new ResourceLocation("ixlero", "registry/alpha/ingot"), result)));
        assertFalse(RegistryFallbackSupport.isSynthetic(new GenericDisplayRecipe(new ResourceLocation("alpha", "registry/ingot"), result)));
        assertFalse(RegistryFallbackSupport.isSynthetic(new GenericDisplayRecipe(new ResourceLocation("ixlero", "jei_bridge"), result)));
        assertFalse(RegistryFallbackSupport.isSynthetic(null));
    }
}
