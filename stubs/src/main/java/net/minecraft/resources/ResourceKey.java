// Stand-in for Minecraft 1.20.1's ResourceKey (not the real game): a registry entry's key.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public ResourceLocation m_135782_() {
        return location;
    }
}
