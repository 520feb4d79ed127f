// Stand-in for Minecraft 1.20.1's ServerboundPlaceRecipePacket (not the real game).
package net.minecraft.network.protocol.game;

import net.minecraft.resources.ResourceLocation;

public record ServerboundPlaceRecipePacket(int containerId, ResourceLocation recipe, boolean shiftDown) {
    public int m_134249_() {
        return containerId;
    }

    public ResourceLocation m_134252_() {
        return recipe;
    }
}
