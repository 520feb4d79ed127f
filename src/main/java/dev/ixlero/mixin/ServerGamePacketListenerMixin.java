/*
 * Hooks the server's place-recipe packet handler twice. Just before RecipeManager.byKey is
 * invoked, the player and both packet values are recorded with RecipeSelectionState. That happens
 * before any placement, so grid updates during it can see the selection. After the handler
 * finishes, ServerRecipePlacementSupport.afterVanillaPlacement gets the same three values.
 */
package dev.ixlero.mixin;

import dev.ixlero.server.RecipeSelectionState;
import dev.ixlero.server.ServerRecipePlacementSupport;

import net.minecraft.network.protocol.game.ServerboundPlaceRecipePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
abstract class ServerGamePacketListenerMixin {
    @Shadow
    public ServerPlayer f_9743_;

    /**
     * Injects before the byKey call, so the selection is recorded whatever the lookup later
     * returns.
     */
    @Inject(
            method = "handlePlaceRecipe",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/crafting/RecipeManager;byKey(Lnet/minecraft/resources/ResourceLocation;)Ljava/util/Optional;"
            )
    )
    private void ixlero$rememberSelectedRecipe(ServerboundPlaceRecipePacket packet, CallbackInfo ci) {
        RecipeSelectionState.select(this.f_9743_, packet.m_134249_(), packet.m_134252_());
    }

    /**
     * TAIL runs only when the handler reaches its final return. Early returns inside
     * handlePlaceRecipe skip this fallback.
     */
    @Inject(method = "handlePlaceRecipe", at = @At("TAIL"))
    private void ixlero$placeForgeIngredientsFallback(
            ServerboundPlaceRecipePacket packet,
            CallbackInfo ci
    ) {
        ServerRecipePlacementSupport.afterVanillaPlacement(
                this.f_9743_,
                packet.m_134249_(),
                packet.m_134252_()
        );
    }
}
