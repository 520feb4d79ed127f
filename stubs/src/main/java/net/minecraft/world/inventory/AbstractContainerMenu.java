// Stand-in for Minecraft 1.20.1's AbstractContainerMenu (not the real game): slots, the carried stack and
// PICKUP / QUICK_MOVE clicks; a server menu sends its slots to the client on broadcastChanges.
package net.minecraft.world.inventory;

import java.util.function.Consumer;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;
    private Consumer<AbstractContainerMenu> synchronizer;

    protected AbstractContainerMenu(int containerId) {
        this.f_38840_ = containerId;
    }

    protected void addSlot(Slot slot) {
        f_38839_.add(slot);
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void setSynchronizer(Consumer<AbstractContainerMenu> synchronizer) {
        this.synchronizer = synchronizer;
    }

    public void m_38946_() {
        if (synchronizer != null) synchronizer.accept(this);
    }

    public void m_6199_(Container container) {
        m_38946_();
    }

    /**
     * PICKUP with button 0 takes, puts, merges or swaps the whole stack; with button 1 it puts one
     * carried item, or takes half. QUICK_MOVE sends the slot's stack into the player's inventory.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        Slot slot = m_38853_(slotId);
        ItemStack here = slot.m_7993_();
        if (type == ClickType.QUICK_MOVE) {
            ItemStack rest = here.m_41777_();
            player.m_150109_().m_36054_(rest);
            slot.m_5852_(rest.m_41619_() ? ItemStack.f_41583_ : rest);
        } else if (carried.m_41619_()) {
            int taken = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2;
            if (taken == 0) return;
            carried = here.copyWithCount(taken);
            slot.m_5852_(here.copyWithCount(here.m_41613_() - taken));
        } else if (here.m_41619_() || ItemStack.isSameItemSameTags(here, carried)) {
            int moved = Math.min(button == 0 ? carried.m_41613_() : 1, ItemStack.MAX_STACK_SIZE - here.m_41613_());
            slot.m_5852_(carried.copyWithCount(here.m_41613_() + moved));
            carried = carried.copyWithCount(carried.m_41613_() - moved);
        } else if (button == 0) {
            slot.m_5852_(carried);
            carried = here;
        }
    }
}
