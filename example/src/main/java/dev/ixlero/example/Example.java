/*
 * Runs a scripted walkthrough of a crafting table's recipe book and prints the state after each
 * action. main registers items under the alpha and beta namespaces, loads two mods whose display
 * names are Alpha Tools and Beta Bits, joins a world with five recipes and stocks the server
 * player. It then alternates one action with one call to show. Clicks go through MC.click, so they
 * pass through the game's own mouse handling. show renders before it reads, so each printed block
 * reflects the action just made. button and recipe find widgets by label or recipe id and throw
 * when nothing matches, which ends the run at the first missing widget.
 */
package dev.ixlero.example;

import static net.minecraft.world.item.crafting.Ingredient.of;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import dev.ixlero.client.ModRecipeBookCategories;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.standin.JeiStandIn;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.GhostRecipe;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoader.ModInfo;

/**
 * Plays the host: starts the stand-in game with the mod loaded as Forge loads it, gives it two content
 * mods, opens a crafting table and uses its recipe book as a player would, printing what the screen shows.
 */
public final class Example {
    /**
     * Held once and shared by main and every helper, so clicks, frames and the server player all
     * come from the same client.
     */
    private static final Minecraft MC = Minecraft.m_91087_();

    public static void main(String[] args) throws Exception {
        // Four items go to alpha and two to beta, one set for each mod loaded next, so each mod
        // has content of its own to fill a tab.
        Item ingot = item("alpha", "ingot");
        Item gear = item("alpha", "gear");
        Item rod = item("alpha", "rod");
        Item plate = item("alpha", "plate");
        Item dust = item("beta", "dust");
        Item charm = item("beta", "charm");
        // Beta Bits is the exact text the tab lookup further down compares against, so renaming it
        // here means changing that lookup as well.
        ModLoader.load(new ModInfo("alpha", "Alpha Tools"), new ModInfo("beta", "Beta Bits"));
        // The five recipes are a vanilla 1x2 stick, a 2x2 gear with one Ingredient.EMPTY cell, a
        // shapeless rod, a stonecutter plate that cannot be made at the table, and a 1x2 charm
        // whose first ingredient is beta dust.
        MC.joinSingleplayer(List.of(
                new ShapedRecipe(id("minecraft:stick"), 1, 2, NonNullList.of(of(Items.OAK_PLANKS), of(Items.OAK_PLANKS)),
                        new ItemStack(Items.STICK, 4)),
                new ShapedRecipe(id("alpha:gear"), 2, 2, NonNullList.of(of(ingot), of(ingot), of(Items.STICK), Ingredient.EMPTY),
                        new ItemStack(gear)),
                new ShapelessRecipe(id("alpha:rod"), new ItemStack(rod), NonNullList.of(of(ingot), of(Items.STICK))),
                new StonecutterRecipe(id("alpha:plate"), of(ingot), new ItemStack(plate)),
                new ShapedRecipe(id("beta:charm"), 1, 2, NonNullList.of(of(dust), of(Items.STICK)), new ItemStack(charm))));
        // The player gets three ingots, two sticks and two planks. That is enough for the gear,
        // which needs two ingots and a stick, but includes no dust, so the charm step shows a
        // recipe the inventory cannot supply.
        for (ItemStack stack : List.of(new ItemStack(ingot, 3), new ItemStack(Items.STICK, 2), new ItemStack(Items.OAK_PLANKS, 2)))
            MC.server.player.m_150109_().m_150076_(stack, false);

        // book is fetched once here and reused later for the tab click, the typing and the ghost
        // lookup.
        CraftingScreen screen = MC.openCraftingTable();
        RecipeBookComponent book = screen.m_5564_();
        show("Crafting table opened", screen);
        // The tab pager is advanced before any recipe is looked up, because recipe searches only
        // the page currently shown.
        click(button(screen, ">"));
        show("Clicked > (next page of tabs)", screen);
        click(recipe(screen, "alpha:gear"));
        show("Clicked the Gear recipe (the inventory can supply it)", screen);
        click(recipe(screen, "alpha:plate"));
        show("Clicked the Plate recipe (made at the stonecutter)", screen);
        // Searches every entry of f_100279_, not only the visible ones, for the category whose
        // display name is Beta Bits. orElseThrow ends the run if there is none.
        click(book.f_100279_.stream().filter(tab -> ModRecipeBookCategories.displayName(tab.m_100455_()).equals("Beta Bits"))
                .findFirst().orElseThrow());
        // Characters go in one at a time through charTyped, as keystrokes would, so the search
        // text becomes charm.
        for (char typed : "charm".toCharArray()) book.charTyped(typed);
        show("Selected the Beta Bits tab and typed \"charm\"", screen);
        click(recipe(screen, "beta:charm"));
        show("Clicked the Charm recipe (no Beta Dust in the inventory)", screen);
        // Entry 1 is read because entry 0 of a ghost recipe holds the result. After the charm
        // click, entry 1 is its first ingredient, the dust.
        GhostRecipe.GhostIngredient ghostDust = book.getGhostRecipe().m_100141_(1);
        // Ghost positions are relative to the screen, so the gui left and top are added. The extra
        // 8 aims at the middle of a 16-pixel item cell, and button 0 is the left button.
        MC.click(screen.getGuiLeft() + ghostDust.m_100169_() + 8, screen.getGuiTop() + ghostDust.m_100170_() + 8, 0);
        show("Clicked the ghost Beta Dust in the grid", screen);
    }

    /**
     * Registers a fresh Item under namespace:path and returns that same instance, so recipes and
     * stacks refer to the registered item.
     */
    private static Item item(String namespace, String path) {
        return Registry.register(BuiltInRegistries.f_257033_, new ResourceLocation(namespace, path), new Item());
    }

    private static ResourceLocation id(String id) {
        return new ResourceLocation(id);
    }

    /**
     * Compares each child's message text exactly, so < and > are found by their labels. The first
     * match wins, and a missing label throws from orElseThrow.
     */
    private static Button button(CraftingScreen screen, String label) {
        return screen.children().stream().map(Button.class::cast)
                .filter(button -> button.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    /**
     * Looks only at the recipe page currently shown and compares full ids with the namespace
     * included, for example alpha:gear.
     */
    private static RecipeButton recipe(CraftingScreen screen, String recipeId) {
        return screen.m_5564_().getPage().getButtons().stream()
                .filter(button -> button.m_100488_().m_6423_().toString().equals(recipeId)).findFirst().orElseThrow();
    }

    /** A left click on the widget through the game's mouse handling, then a frame. */
    private static void click(AbstractWidget widget) {
        // Offsetting by 1 lands just inside the widget's top-left corner, so the click hits the
        // widget even if it is only a few pixels wide.
        MC.click(widget.getX() + 1, widget.getY() + 1, 0);
        MC.render();
    }

    private static String name(ItemStack stack) {
        // Stacks for which m_41619_ is true print as -, which keeps the nine grid cells readable.
        // Other stacks print as count, then name, for example 2 followed by the item's hover name.
        return stack.m_41619_() ? "-" : stack.m_41613_() + " " + stack.getHoverName().getString();
    }

    private static void show(String step, CraftingScreen screen) {
        // Renders first, so the tabs, pager and page read below already reflect the last click or
        // keystroke.
        MC.render();
        RecipeBookComponent book = screen.m_5564_();
        System.out.println("== " + step);
        // Only tabs with f_93624_ set are listed. A tab without a tooltip prints just its
        // category, and the tab equal to f_100280_ is marked as selected.
        System.out.println("  tabs: " + book.f_100279_.stream().filter(tab -> tab.f_93624_)
                .map(tab -> tab.m_100455_() + (tab.getTooltip() == null ? "" : " \"" + tab.getTooltip().message().getString() + "\"")
                        + (tab == book.f_100280_ ? " (selected)" : ""))
                .collect(Collectors.joining(", ")));
        // The pager state checks f_93624_ first: when it is false the button prints as hidden
        // whatever f_93623_ holds, and otherwise f_93623_ chooses between active and inactive.
        System.out.println("  pager: " + List.of("<", ">").stream().map(label -> button(screen, label))
                .map(button -> button.getMessage().getString() + " \"" + button.getTooltip().message().getString() + "\" "
                        + (button.f_93624_ ? button.f_93623_ ? "active" : "inactive" : "hidden"))
                .collect(Collectors.joining(", ")));
        for (RecipeButton button : book.getPage().getButtons())
            System.out.println("  recipe " + button.m_100488_().m_6423_() + ": "
                    + button.getTooltipText().stream().map(Component::getString).collect(Collectors.joining(" / ")));
        AbstractContainerMenu menu = screen.m_6262_();
        // subList(1, 10) takes slots 1 through 9, because the end index is exclusive. These are
        // the nine grid cells, and slot 0 is printed separately as the result.
        System.out.println("  grid: " + menu.f_38839_.subList(1, 10).stream().map(slot -> name(slot.m_7993_()))
                .collect(Collectors.joining(", ")) + "  result: " + name(menu.m_38853_(0).m_7993_()));
        GhostRecipe ghost = book.getGhostRecipe();
        // Nothing is printed while no ghost recipe is set. Otherwise every entry from 0 up to
        // m_100158_ is named, starting with the result entry.
        if (ghost.getRecipe() != null)
            System.out.println("  ghost: " + ghost.getRecipe().m_6423_() + " showing " + IntStream.range(0, ghost.m_100158_())
                    .mapToObj(i -> ghost.m_100141_(i).m_100171_().getHoverName().getString()).collect(Collectors.joining(", ")));
        // The JEI line appears only once something has asked JEI to show recipes, for example
        // after the ghost dust click at the end.
        List<IFocus<?>> shown = JeiStandIn.current().shownFocuses();
        if (!shown.isEmpty())
            System.out.println("  JEI asked to show recipes for: " + shown.stream()
                    .map(focus -> ((ItemStack) focus.getIngredient()).getHoverName().getString()).collect(Collectors.joining(", ")));
    }
}
