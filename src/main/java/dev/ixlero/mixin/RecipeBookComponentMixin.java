/*
 * Adjusts the recipe book screen in four places, all reading the same shadowed fields. For mod
 * category tabs, updateCollections is replaced by its own filter pipeline. Mod tabs are removed
 * from books opened on menus other than CraftingMenu. Crafting menus get m_100140_ called on the
 * ghost recipe before each ghost setup. Clicking a mod recipe no longer always sends the vanilla
 * place-recipe call. It may open JEI for recipes needing another station, place the recipe
 * locally, or show it as a ghost when it is unavailable, and only falls back to the vanilla call
 * otherwise.
 */
package dev.ixlero.mixin;

import dev.ixlero.client.ClientRecipePlacementSupport;
import dev.ixlero.client.ModRecipeBookCategories;
import dev.ixlero.client.ModRecipeRuntime;
import dev.ixlero.jei.JeiBridge;
import dev.ixlero.recipe.RecipeSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.recipebook.GhostRecipe;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.crafting.Recipe;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeBookComponent.class)
abstract class RecipeBookComponentMixin {
    @Shadow
    protected RecipeBookMenu<?> f_100271_;

    @Shadow
    protected Minecraft f_100272_;

    @Shadow
    @Final
    protected GhostRecipe f_100269_;

    @Shadow
    @Final
    public List<RecipeBookTabButton> f_100279_;

    @Shadow
    public RecipeBookTabButton f_100280_;

    @Shadow
    protected RecipeBookPage f_100284_;

    @Shadow
    private ClientRecipeBook f_100283_;

    @Shadow
    private EditBox f_100281_;

    @Shadow
    public abstract void m_7173_(Recipe<?> recipe, List<Slot> slots);

    /**
     * At HEAD and cancellable. For non-mod tabs the early return lets vanilla run untouched. For
     * mod tabs the cancel at the end means vanilla's body never runs.
     */
    @Inject(method = "updateCollections", at = @At("HEAD"), cancellable = true)
    private void ixlero$updateModCollections(boolean resetPage, CallbackInfo ci) {
        if (this.f_100280_ == null || !ModRecipeBookCategories.isModCategory(this.f_100280_.m_100455_())) {
            return;
        }

        // Runs before the collection list is copied, so whatever it refreshes is in place when the
        // list is read.
        ModRecipeRuntime.recomputeSelectedAndRefresh(this.f_100271_, (RecipeBookComponent) (Object) this);

        // Copied into a new list so the removeIf calls below filter a private copy rather than the
        // list the recipe book returned.
        List<RecipeCollection> source = new ArrayList<>(this.f_100283_.m_90623_(this.f_100280_.m_100455_()));
        // Keeps a collection only when both m_100498_ and m_100515_ return true.
        source.removeIf(collection -> !collection.m_100498_() || !collection.m_100515_());

        String query = this.f_100281_.m_94155_();
        // An empty query skips search filtering entirely. Otherwise the search results are
        // lowercased with Locale.ROOT and put in a set, and only collections also present in that
        // set survive.
        if (!query.isEmpty()) {
            Set<RecipeCollection> matches = new HashSet<>(this.f_100272_
                    .m_231372_(SearchRegistry.f_119943_)
                    .m_6293_(query.toLowerCase(Locale.ROOT)));
            source.removeIf(collection -> !matches.contains(collection));
        }

        // "Show craftable only" filter
        if (this.f_100283_.m_12689_(this.f_100271_)) {
            // When f_100283_.m_12689_ reports the filter on for this menu, only collections where
            // m_100512_ is true remain.
            source.removeIf(collection -> !collection.m_100512_());
        }

        // The page receives only the filtered list, with the caller's resetPage flag passed
        // through.
        this.f_100284_.m_100436_(source, resetPage);
        ci.cancel();
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void ixlero$keepInventoryRecipeBookVanilla(
            int width,
            int height,
            Minecraft minecraft,
            boolean widthTooNarrow,
            RecipeBookMenu<?> menu,
            CallbackInfo ci
    ) {
        // Runs at TAIL so the tab list is already built. A CraftingMenu keeps every tab, while any
        // other menu loses each tab whose category is a mod category.
        if (menu instanceof CraftingMenu) {
            return;
        }
        this.f_100279_.removeIf(tab -> ModRecipeBookCategories.isModCategory(tab.m_100455_()));
    }

    @Inject(method = "setupGhostRecipe", at = @At("HEAD"))
    private void ixlero$replaceGhostInsteadOfStacking(Recipe<?> recipe, List<Slot> slots, CallbackInfo ci) {
        // Only for a CraftingMenu is m_100140_ called at HEAD, before vanilla's own ghost setup
        // runs. Other menus keep vanilla behaviour.
        if (this.f_100271_ instanceof CraftingMenu) {
            this.f_100269_.m_100140_();
        }
    }

    /**
     * Replaces the single handlePlaceRecipe call in mouseClicked. Each path below must either
     * forward to m_105217_ itself or deliberately handle the click, since nothing else sends it.
     */
    @Redirect(
            method = "mouseClicked",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/multiplayer/MultiPlayerGameMode;handlePlaceRecipe(ILnet/minecraft/world/item/crafting/Recipe;Z)V"
            )
    )
    private void ixlero$showUnavailableRecipeLocally(
            MultiPlayerGameMode gameMode,
            int containerId,
            Recipe<?> recipe,
            boolean shiftDown
    ) {
        // The null check comes first because both later checks read f_91073_. A non-mod or
        // unsupported recipe goes straight through the vanilla call.
        if (this.f_100272_.f_91073_ == null
                || !ModRecipeBookCategories.isModRecipe(recipe, this.f_100272_.f_91073_.m_9598_())
                || !RecipeSupport.isSupportedCraftingRecipe(recipe)) {
            gameMode.m_105217_(containerId, recipe, shiftDown);
            return;
        }

        // Recipes needing another station are opened in JEI instead of being placed.
        if (!RecipeSupport.isVanillaCraftingTableRecipe(recipe)) {
            // Only the stack from m_8043_ is passed to JEI, and nothing is sent to the server for
            // this click.
            JeiBridge.showRecipesForItemStack(recipe.m_8043_(this.f_100272_.f_91073_.m_9598_()));
            return;
        }

        // Called for every crafting-table mod recipe before placement is tried, whatever the
        // outcome turns out to be.
        this.f_100269_.m_100140_();

        // There are three outcomes. UNAVAILABLE shows the recipe through m_7173_ on the menu's
        // f_38839_ slots, PLACED ends the click, and any other result sends the vanilla packet.
        ClientRecipePlacementSupport.Result result = ClientRecipePlacementSupport.place(gameMode, containerId, recipe);
        if (result == ClientRecipePlacementSupport.Result.UNAVAILABLE) {
            this.m_7173_(recipe, this.f_100271_.f_38839_);
            return;
        }
        if (result == ClientRecipePlacementSupport.Result.PLACED) {
            return;
        }

        gameMode.m_105217_(containerId, recipe, shiftDown);
    }
}
