// Stand-in for Minecraft 1.20.1's AbstractContainerScreen (not the real game): a menu's screen, centred.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    /**
     * These are final in this stub; in the game they are plain protected ints that a screen may
     * change.
     */
    protected final int imageWidth = 176;
    protected final int imageHeight = 166;
    protected int f_97735_;
    protected int f_97736_;

    protected AbstractContainerScreen(T menu) {
        this.menu = menu;
    }

    @Override
    protected void init() {
        f_97735_ = (f_96543_ - imageWidth) / 2;
        f_97736_ = (f_96544_ - imageHeight) / 2;
    }

    public T m_6262_() {
        return menu;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }
}
