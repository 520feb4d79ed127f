// Stand-in for Minecraft 1.20.1's RegistryAccess (not the real game): the registries a level sees,
// here always the built-in ones.
package net.minecraft.core;

public final class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();

    private RegistryAccess() {}
}
