// Stand-in for Minecraft 1.20.1's CompoundTag (not the real game): an item's extra data, compared by identity.
package net.minecraft.nbt;

public class CompoundTag {
}
