/*
 * Adds a hint line to recipe button tooltips for mod recipes that are supported but not
 * crafting-table recipes. The hint reads gui.ixlero.more_info by default. It switches to
 * gui.ixlero.not_craftable when the recipe is a GenericDisplayRecipe whose output JEI has no
 * recipes for. A separate helper turns a recipe type's registry path into a title-cased station
 * label.
 */
package dev.ixlero.mixin;

import dev.ixlero.client.ModRecipeBookCategories;
import dev.ixlero.jei.JeiBridge;
import dev.ixlero.recipe.GenericDisplayRecipe;
import dev.ixlero.recipe.RecipeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RecipeButton.class)
abstract class RecipeButtonMixin {
    /**
     * Hooks the returned tooltip, and cancellable is needed so setReturnValue can swap in the
     * extended list.
     */
    @Inject(method = "getTooltipText", at = @At("RETURN"), cancellable = true)
    private void ixlero$addStationHint(CallbackInfoReturnable<List<Component>> cir) {
        Recipe<?> recipe = ((RecipeButton) (Object) this).m_100488_();
        // Any one of the three conditions failing leaves the vanilla tooltip as returned.
        if (!RecipeSupport.isSupportedCraftingRecipe(recipe)
                || RecipeSupport.isVanillaCraftingTableRecipe(recipe)
                || !ModRecipeBookCategories.isModRecipe(
                recipe,
                Minecraft.m_91087_().f_91073_.m_9598_()
        )) {
            return;
        }

        // Copies the returned list so the hint is added to a new list instead of the one vanilla
        // built.
        List<Component> tooltip = new ArrayList<>(cir.getReturnValue());
        String key = "gui.ixlero.more_info";

        // Short-circuits, so JEI is queried only for GenericDisplayRecipe instances.
        if (recipe instanceof GenericDisplayRecipe &&
                !JeiBridge.hasRecipesForItemStack(recipe.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_()))) {
            key = "gui.ixlero.not_craftable";
        }

        tooltip.add(Component.m_237115_(key)
                .m_130948_(Style.f_131099_.m_178520_(0xFF5555)));
        cir.setReturnValue(tooltip);
    }

    // Title-cased recipe type path for known station types, a generic label otherwise.
    private static Component stationName(Recipe<?> recipe) {
        // A type with no registry id gets the generic label.
        ResourceLocation typeId = BuiltInRegistries.f_256990_.m_7981_(recipe.m_6671_());
        if (typeId == null) {
            return Component.m_237115_("gui.ixlero.required_item");
        }

        String path = typeId.m_135815_().toLowerCase(Locale.ROOT);
        // The path must contain one of five substrings; otherwise the generic label is used.
        if (!path.contains("sew") && !path.contains("loom") && !path.contains("chisel")
                && !path.contains("stonecut") && !path.contains("smith")) {
            return Component.m_237115_("gui.ixlero.required_item");
        }

        // For example, a path of sewing_table becomes "sewing table" and then "Sewing Table".
        // Doubled separators produce empty words, which the loop skips, so no double spaces
        // appear.
        path = path.replace('_', ' ').replace('-', ' ');
        String[] words = path.split(" ");
        StringBuilder display = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (display.length() > 0) {
                display.append(' ');
            }
            display.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(display.toString());
    }
}
