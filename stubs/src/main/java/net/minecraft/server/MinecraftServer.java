// Stand-in for Minecraft 1.20.1's MinecraftServer (not the real game): the integrated server of a
// singleplayer run, with its recipes, its level and its one player.
package net.minecraft.server;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final RecipeManager recipeManager;
    public final Level level = new Level(false);
    public final ServerPlayer player = new ServerPlayer(this, level);

    public MinecraftServer(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public RecipeManager m_129894_() {
        return recipeManager;
    }
}
