// Stand-in for Minecraft 1.20.1's ServerPlayer (not the real game): the integrated server's player.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, Level level) {
        super(level);
        this.f_8924_ = server;
    }

    public Level m_284548_() {
        return m_9236_();
    }

    /** Opens the menu and sends its contents to the client, as after every change. */
    public void openMenu(AbstractContainerMenu menu) {
        f_36096_ = menu;
        menu.setSynchronizer(connection::sendContents);
        menu.m_38946_();
    }
}
