/*
 * Checks the recipe book categories the mod registers and how it fills them. There is one tab per
 * content mod after the two vanilla crafting tabs, ordered by display name without regard to case
 * and created only once. Recipes go into tabs by the namespace of their result, and refreshing
 * never duplicates them. Display-only registry entries take their stack from JEI's visible list
 * when one is there.
 */
package dev.ixlero;

import static dev.ixlero.TestGame.DUST;
import static dev.ixlero.TestGame.INGOT;
import static dev.ixlero.TestGame.category;
import static dev.ixlero.TestGame.ids;
import static dev.ixlero.TestGame.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.ixlero.client.ModRecipeBookCategories;
import mezz.jei.standin.JeiStandIn;
import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.RecipeBookCategories;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.RegisterRecipeBookCategoriesEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class RecipeTabsTest {
    private static ClientRecipeBook book() {
        return mc().f_91074_.m_108631_();
    }

    @Test
    void oneTabPerContentModSortedByDisplayNameCreatedOnce() {
        List<RecipeBookCategories> tabs = RecipeBookCategories.f_92259_;
        // Case is ignored in the ordering: beta Bits and golf sit among capitalised names.
        assertEquals(List.of(RecipeBookCategories.CRAFTING_SEARCH, RecipeBookCategories.CRAFTING_MISC), tabs.subList(0, 2));
        assertEquals(List.of("Alpha Tools", "beta Bits", "delta", "Echo", "Foxtrot", "Gamma", "golf", "Hollow"),
                tabs.subList(2, tabs.size()).stream().map(ModRecipeBookCategories::displayName).toList());
        assertSame(INGOT, category("Alpha Tools").getIconItems().get(0).m_41720_());
        // Hollow's icon is the game item f_42127_ rather than one of its own items.
        assertSame(Items.f_42127_, category("Hollow").getIconItems().get(0).m_41720_());
        // Posting the registration event again must not rebuild the list, and the same list
        // instance proves it.
        ModLoader.MOD_BUS.post(new RegisterRecipeBookCategoriesEvent());
        assertSame(tabs, RecipeBookCategories.f_92259_);
    }

    @Test
    void tabsFilledByResultNamespaceOnceEach() {
        // update runs twice and the total number of collections stays equal, so refreshing does
        // not add entries a second time.
        TestGame.update();
        int all = book().m_90639_().size();
        TestGame.update();
        assertEquals(all, book().m_90639_().size());
        List<RecipeCollection> alpha = book().m_90623_(category("Alpha Tools"));
        assertEquals(List.of("alpha:gear", "alpha:rod", "alpha:plate", "ixlero:registry/alpha/ingot"), ids(alpha));
        // Every collection in the tab holds a single recipe and passes both m_100498_ and
        // m_100515_.
        assertTrue(alpha.stream().allMatch(c -> c.f_100491_.size() == 1 && c.m_100498_() && c.m_100515_()));
        assertEquals(List.of("gamma:wand"), ids(book().m_90623_(category("Gamma"))));
        // Mod crafting recipes also stay in the vanilla misc tab, and the plate stays under the
        // stonecutter category, so one recipe can appear in two tabs.
        assertEquals(List.of("minecraft:stick", "alpha:rod", "gamma:wand", "alpha:gear", "beta:charm"),
                ids(book().m_90623_(RecipeBookCategories.CRAFTING_MISC)));
        assertEquals(List.of("alpha:plate"), ids(book().m_90623_(RecipeBookCategories.STONECUTTER)));
        List<RecipeCollection> found = mc().m_231372_(SearchRegistry.f_119943_).m_6293_("gear");
        assertTrue(found.contains(alpha.get(0)));
        // Searching gear finds alpha:gear twice, and one of the two hits is the collection from
        // the mod tab.
        assertEquals(List.of("alpha:gear", "alpha:gear"), ids(found));
    }

    @Test
    void displayOnlyEntriesTakeVisibleJeiStacksFirst() {
        // A tagged dust stack is added to JEI's stacks, and after update the dust entry shows that
        // exact tag. Once the stack is hidden, the next update falls back to a dust without a tag.
        CompoundTag tag = new CompoundTag();
        ItemStack variant = new ItemStack(DUST);
        variant.setTag(tag);
        JeiStandIn.addItemStack(variant);
        TestGame.update();
        assertSame(tag, displayed("beta Bits", "ixlero:registry/beta/dust").m_41783_());
        assertEquals(List.of("ixlero:registry/delta/thing"), ids(book().m_90623_(category("delta"))));
        JeiStandIn.hide(variant);
        TestGame.update();
        assertNull(displayed("beta Bits", "ixlero:registry/beta/dust").m_41783_());
    }

    private static ItemStack displayed(String tab, String recipeId) {
        // Returns the result of the first recipe in the tab's collection with the given id, and
        // throws when the tab has none.
        return book().m_90623_(category(tab)).stream().map(c -> c.f_100491_.get(0))
                .filter(recipe -> recipe.m_6423_().toString().equals(recipeId)).findFirst().orElseThrow()
                .m_8043_(RegistryAccess.BUILT_IN);
    }
}
