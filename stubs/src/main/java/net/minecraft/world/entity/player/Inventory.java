// Stand-in for Minecraft 1.20.1's Inventory (not the real game): 36 slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    /**
     * Merges into stacks of the same item first, then fills empty slots; what does not fit stays in
     * the given stack. True when all of it fit.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++)
            for (int i = 0; i < getContainerSize() && !stack.m_41619_(); i++) {
                ItemStack here = getItem(i);
                if (pass == 0 ? here.m_41619_() || !ItemStack.isSameItemSameTags(here, stack) : !here.m_41619_())
                    continue;
                int moved = Math.min(stack.m_41613_(), ItemStack.MAX_STACK_SIZE - here.m_41613_());
                m_6836_(i, stack.copyWithCount(here.m_41613_() + moved));
                stack.m_41774_(moved);
            }
        return stack.m_41619_();
    }

    /** As m_36054_, then what does not fit is dropped into the player's level: the stack itself, unchanged. */
    public void m_150076_(ItemStack stack, boolean sendPacket) {
        m_36054_(stack);
        if (!stack.m_41619_()) player.m_9236_().droppedItems.add(stack);
    }
}
