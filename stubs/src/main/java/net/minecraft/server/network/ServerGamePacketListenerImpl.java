// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (not the real game): the server's end of the
// singleplayer connection, which sends the player's menu back to the client's.
package net.minecraft.server.network;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundPlaceRecipePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.RecipeBookMenu;

public class ServerGamePacketListenerImpl {
    public ServerPlayer f_9743_;
    private final LocalPlayer client;

    public ServerGamePacketListenerImpl(ServerPlayer player, LocalPlayer client) {
        this.f_9743_ = player;
        this.client = client;
        player.connection = this;
    }

    public void handleContainerClick(int containerId, int slotId, int button, ClickType type) {
        AbstractContainerMenu menu = f_9743_.f_36096_;
        if (menu.f_38840_ != containerId) return;
        menu.clicked(slotId, button, type, f_9743_);
    }

    /** Vanilla's own placement (ServerPlaceRecipe) is not rebuilt: the recipe is looked up, nothing placed. */
    public void m_7191_(ServerboundPlaceRecipePacket packet) {
        AbstractContainerMenu menu = f_9743_.f_36096_;
        if (menu.f_38840_ == packet.m_134249_() && menu instanceof RecipeBookMenu<?>) {
            f_9743_.f_8924_.m_129894_().m_44043_(packet.m_134252_());
        }
    }

    /** Copies the server menu's slots and carried stack into the client's menu of the same id. */
    public void sendContents(AbstractContainerMenu menu) {
        AbstractContainerMenu target = client.f_36096_;
        if (target.f_38840_ != menu.f_38840_) return;
        for (int i = 0; i < menu.f_38839_.size(); i++) target.m_38853_(i).m_5852_(menu.m_38853_(i).m_7993_().m_41777_());
        target.setCarried(menu.m_142621_().m_41777_());
    }
}
