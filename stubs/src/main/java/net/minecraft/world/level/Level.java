// Stand-in for Minecraft 1.20.1's Level (not the real game): only its side and its registries.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public class Level {
    public final boolean isClientSide;

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public RegistryAccess m_9598_() {
        return RegistryAccess.BUILT_IN;
    }
}
