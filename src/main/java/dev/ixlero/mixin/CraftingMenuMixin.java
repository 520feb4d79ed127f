/*
 * Makes a chosen recipe able to override the crafting grid's match. When slotChangedCraftingGrid
 * stores its first Optional<CraftingRecipe> local, that value is handed to
 * RecipeSelectionState.preferSelected together with the menu, level, player and inputs. The
 * selection it consults is the one recorded from place-recipe packets.
 */
package dev.ixlero.mixin;

import dev.ixlero.server.RecipeSelectionState;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(CraftingMenu.class)
abstract class CraftingMenuMixin {
    // Lets the recipe the player picked in the book win over vanilla's first match for the grid.
    @ModifyVariable(
            method = "slotChangedCraftingGrid",
            at = @At("STORE"),
            ordinal = 0
    )
    private static Optional<CraftingRecipe> ixlero$useSelectedRecipe(
            Optional<CraftingRecipe> vanilla,
            AbstractContainerMenu menu,
            Level level,
            Player player,
            CraftingContainer inputs,
            ResultContainer result
    ) {
        // Only a ServerPlayer consults the selection state. For any other Player the Optional
        // vanilla found is returned unchanged, so the grid result stays whatever the first match
        // was.
        return player instanceof ServerPlayer serverPlayer
                ? RecipeSelectionState.preferSelected(vanilla, menu, level, serverPlayer, inputs)
                : vanilla;
    }
}
