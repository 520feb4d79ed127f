// Stand-in for Minecraft 1.20.1's LocalPlayer (not the real game): the client's player and its recipe book.
package net.minecraft.client.player;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    private final ClientRecipeBook recipeBook = new ClientRecipeBook();

    public LocalPlayer(Level level) {
        super(level);
    }

    public ClientRecipeBook m_108631_() {
        return recipeBook;
    }
}
