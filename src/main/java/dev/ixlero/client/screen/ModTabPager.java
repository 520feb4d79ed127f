/*
 * Pages the recipe-book tabs of a CraftingScreen: page 0 shows the built-in tabs, and each later
 * page shows up to six mod-category tabs. Two buttons added at screen init move between pages, and
 * sync repositions and shows or hides every tab to match the current page. sync must run again
 * whenever the page changes or the screen is rendered, because it also re-applies each tab's
 * visibility and the buttons' active state.
 */
package dev.ixlero.client.screen;

import dev.ixlero.client.ModRecipeBookCategories;
import dev.ixlero.client.ModRecipeRuntime;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;

final class ModTabPager {
    /**
     * Tab i on a page sits at bookTop + 3 + 27 * i, so the sixth tab (i = 5) lands 138 below
     * bookTop.
     */
    private static final int TABS_PER_PAGE = 6;
    private static final int TAB_SPACING = 27;
    private static final int TAB_HEIGHT = 20;
    private static final int PAGER_WIDTH = 20;

    private final CraftingScreen screen;
    private final Button previousButton;
    private final Button nextButton;
    private int page;

    ModTabPager(CraftingScreen screen, ScreenEvent.Init.Post event) {
        this.screen = screen;
        // The same 379 threshold and 86 offset are repeated in sync, so the pager buttons line up
        // with the tabs.
        boolean widescreen = screen.f_96543_ >= 379;
        int leftPos = (screen.f_96543_ - 147) / 2 - (widescreen ? 86 : 0);
        int bookTop = (screen.f_96544_ - 166) / 2;
        // Both buttons sit TAB_HEIGHT + 2 above bookTop; the second is shifted right by
        // PAGER_WIDTH + 3 = 23.
        previousButton = Button.m_253074_(Component.m_237113_("<"), ignored -> previousPage())
                .m_252987_(leftPos + 2, bookTop - TAB_HEIGHT - 2, PAGER_WIDTH, TAB_HEIGHT)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("gui.ixlero.previous_page")))
                .m_253136_();
        nextButton = Button.m_253074_(Component.m_237113_(">"), ignored -> nextPage())
                .m_252987_(leftPos + 2 + PAGER_WIDTH + 3, bookTop - TAB_HEIGHT - 2, PAGER_WIDTH, TAB_HEIGHT)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("gui.ixlero.next_page")))
                .m_253136_();
        event.addListener(previousButton);
        event.addListener(nextButton);
        sync();
    }

    void sync() {
        // Does nothing unless ModRecipeRuntime.shouldSync approves this screen and page.
        if (!ModRecipeRuntime.shouldSync(screen, page)) return;
        boolean panelOpen = screen.m_5564_().m_100385_();
        RecipeBookComponent recipeBook = screen.m_5564_();
        if (recipeBook.f_100280_ != null
                && ModRecipeBookCategories.isModCategory(recipeBook.f_100280_.m_100455_())) {
            recipeBook.m_100389_();
            ModRecipeRuntime.recomputeSelectedAndRefresh(screen.m_6262_(), recipeBook);
        }
        List<RecipeBookTabButton> tabs = recipeBook.f_100279_;
        // Without Minecraft.m_91087_().f_91074_ the tabs keep their current layout.
        if (Minecraft.m_91087_().f_91074_ == null) return;
        tabs.forEach(tab -> tab.m_100449_(Minecraft.m_91087_().f_91074_.m_108631_()));

        // The f_93624_ filter uses the state left by the m_100449_ calls above.
        List<RecipeBookTabButton> builtInTabs = tabs.stream()
                .filter(tab -> !ModRecipeBookCategories.isModCategory(tab.m_100455_()))
                .filter(tab -> tab.f_93624_)
                .toList();
        List<RecipeBookTabButton> modTabs = tabs.stream()
                .filter(tab -> ModRecipeBookCategories.isModCategory(tab.m_100455_()))
                .filter(tab -> Minecraft.m_91087_().f_91074_.m_108631_().m_90623_(tab.m_100455_())
                        .stream().anyMatch(RecipeCollection::m_100498_))
                .toList();

        // Example: 7 mod tabs give (7 + 5) / 6 = 2 mod pages, so pageCount is 3; with none, only
        // page 0 remains.
        int pageCount = 1 + Math.max(1, (modTabs.size() + TABS_PER_PAGE - 1) / TABS_PER_PAGE);
        if (modTabs.isEmpty()) pageCount = 1;
        // Clamping keeps page valid when mod tabs disappear or nextPage steps past the end.
        page = Math.max(0, Math.min(page, pageCount - 1));
        int bookTop = (screen.f_96544_ - 166) / 2;
        int bookLeft = (screen.f_96543_ - 147) / 2 - (screen.f_96543_ >= 379 ? 86 : 0);
        int tabX = bookLeft - 30;
        // Hiding every tab first means only the current page's tabs can become visible.
        tabs.forEach(tab -> tab.f_93624_ = false);

        if (page == 0) {
            for (int i = 0; i < builtInTabs.size(); i++) {
                RecipeBookTabButton tab = builtInTabs.get(i);
                tab.f_93624_ = panelOpen;
                tab.m_264152_(tabX, bookTop + 3 + TAB_SPACING * i);
                tab.m_257544_(null);
            }
        } else {
            // Page 2 with 7 mod tabs gives start 6 and end 7, so one tab is shown.
            int start = (page - 1) * TABS_PER_PAGE;
            int end = Math.min(start + TABS_PER_PAGE, modTabs.size());
            for (int i = start; i < end; i++) {
                RecipeBookTabButton tab = modTabs.get(i);
                tab.f_93624_ = panelOpen;
                tab.m_264152_(tabX, bookTop + 3 + (i - start) * TAB_SPACING);
                tab.m_257544_(Tooltip.m_257550_(Component.m_237113_(
                        ModRecipeBookCategories.displayName(tab.m_100455_()))));
            }
        }

        previousButton.f_93624_ = panelOpen && pageCount > 1;
        nextButton.f_93624_ = panelOpen && pageCount > 1;
        // Previous is active past page 0, next only before the last page.
        previousButton.f_93623_ = page > 0;
        nextButton.f_93623_ = page + 1 < pageCount;
    }

    private void previousPage() {
        if (page <= 0) return;
        page--;
        sync();
        selectFirstVisibleTab();
    }

    private void nextPage() {
        // No upper bound here; the clamp in sync pulls page back to the last page.
        page++;
        sync();
        selectFirstVisibleTab();
    }

    /**
     * Relies on the visibility sync just set, so it must run after sync.
     */
    private void selectFirstVisibleTab() {
        RecipeBookComponent recipeBook = screen.m_5564_();
        RecipeBookTabButton first = recipeBook.f_100279_.stream()
                .filter(tab -> tab.f_93624_)
                .findFirst()
                .orElse(null);
        // Nothing changes when no tab is visible or the first visible tab is already selected.
        if (first == null || first == recipeBook.f_100280_) return;
        if (recipeBook.f_100280_ != null) recipeBook.f_100280_.m_94635_(false);
        recipeBook.f_100280_ = first;
        first.m_94635_(true);
        recipeBook.m_100389_();
        ModRecipeRuntime.recomputeSelectedAndRefresh(screen.m_6262_(), recipeBook);
        recipeBook.m_100382_(true);
    }
}
