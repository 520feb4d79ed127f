// Stand-in for Minecraft 1.20.1's ClickType (not the real game): the two kinds of slot click it applies.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
