// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode (not the real game): applies a click to the client's
// menu and sends it, and sends place-recipe packets, counting them; the server answers with its menu.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundPlaceRecipePacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.crafting.Recipe;

public class MultiPlayerGameMode {
    private final ServerGamePacketListenerImpl connection;
    private int placeRecipePacketsSent;

    public MultiPlayerGameMode(ServerGamePacketListenerImpl connection) {
        this.connection = connection;
    }

    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        if (player.f_36096_.f_38840_ != containerId) return;
        player.f_36096_.clicked(slotId, button, type, player);
        send(() -> connection.handleContainerClick(containerId, slotId, button, type));
    }

    public void m_105217_(int containerId, Recipe<?> recipe, boolean shiftDown) {
        placeRecipePacketsSent++;
        send(() -> connection.m_7191_(new ServerboundPlaceRecipePacket(containerId, recipe.m_6423_(), shiftDown)));
    }

    /** The server handles the packet, then sends its menu back. */
    private void send(Runnable packet) {
        packet.run();
        connection.f_9743_.f_36096_.m_38946_();
    }

    public int placeRecipePacketsSent() {
        return placeRecipePacketsSent;
    }
}
