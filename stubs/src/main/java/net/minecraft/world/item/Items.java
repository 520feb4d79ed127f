// Stand-in for Minecraft 1.20.1's Items (not the real game): the few vanilla items the stand-in game uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item f_41852_ = register("air");
    public static final Item f_42127_ = register("barrier");
    public static final Item COMPASS = register("compass");
    public static final Item STICK = register("stick");
    public static final Item OAK_PLANKS = register("oak_planks");

    private Items() {}

    private static Item register(String path) {
        return Registry.register(BuiltInRegistries.f_257033_, new ResourceLocation("minecraft", path), new Item());
    }
}
