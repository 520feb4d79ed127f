// Stand-in for Minecraft 1.20.1's Level (not the real game): only its side, its registries and the items
// dropped into it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public class Level {
    public final boolean isClientSide;
    /** The stacks of the item entities dropped here. */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public RegistryAccess m_9598_() {
        return RegistryAccess.BUILT_IN;
    }
}
