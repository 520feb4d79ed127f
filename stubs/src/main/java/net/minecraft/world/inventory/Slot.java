// Stand-in for Minecraft 1.20.1's Slot (not the real game): one container index at a screen position.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int index;
    public final int x;
    public final int y;

    public Slot(Container container, int index, int x, int y) {
        this.f_40218_ = container;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public ItemStack m_7993_() {
        return f_40218_.getItem(index);
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(index, stack);
    }
}
