// Stand-in for Minecraft 1.20.1's Minecraft (not the real game): the client of a singleplayer run, joined to
// its integrated server; it opens screens and posts Forge's screen events around render and mouse click.
package net.minecraft.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.client.searchtree.SearchTree;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RecipesUpdatedEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;

    public LocalPlayer f_91074_;
    public Level f_91073_;
    public MultiPlayerGameMode gameMode;
    public MinecraftServer server;
    public Screen screen;
    private final Map<SearchRegistry.Key<?>, SearchTree<?>> searchTrees = new HashMap<>();
    private int lastContainerId;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> SearchTree<T> m_231372_(SearchRegistry.Key<T> key) {
        return (SearchTree<T>) searchTrees.getOrDefault(key, new SearchTree<>(key, List.of()));
    }

    public <T> void m_231374_(SearchRegistry.Key<T> key, List<T> values) {
        searchTrees.put(key, new SearchTree<>(key, values));
    }

    /** Starts the integrated server with the run's recipes and joins it; the client receives the recipes. */
    public void joinSingleplayer(Collection<? extends Recipe<?>> recipes) {
        server = new MinecraftServer(new RecipeManager(recipes));
        f_91073_ = new Level(true);
        f_91074_ = new LocalPlayer(f_91073_);
        gameMode = new MultiPlayerGameMode(new ServerGamePacketListenerImpl(server.player, f_91074_));
        MinecraftForge.EVENT_BUS.post(new RecipesUpdatedEvent(new RecipeManager(server.m_129894_().m_44051_())));
    }

    /** The server opens a crafting table for the player and sends its contents; the client shows its screen. */
    public CraftingScreen openCraftingTable() {
        int containerId = ++lastContainerId;
        CraftingMenu menu = new CraftingMenu(containerId, f_91074_.m_150109_());
        f_91074_.f_36096_ = menu;
        server.player.openMenu(new CraftingMenu(containerId, server.player.m_150109_()));
        screen = new CraftingScreen(menu);
        screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        return (CraftingScreen) screen;
    }

    /** One frame: the screen event is posted; nothing is drawn. */
    public void render() {
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen));
    }

    /** A cancelled click never reaches the screen. */
    public boolean click(double mouseX, double mouseY, int button) {
        return !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button))
                && screen.mouseClicked(mouseX, mouseY, button);
    }
}
