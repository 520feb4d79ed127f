// Stand-in for Minecraft 1.20.1's Screen (not the real game): size and widgets; Forge's
// ScreenEvent.Init.Post is posted once the screen's own init has run.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen {
    public int f_96543_;
    public int f_96544_;
    protected Minecraft minecraft;
    private final List<AbstractWidget> children = new ArrayList<>();

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
        children.clear();
        // Forge's Screen first posts a cancellable ScreenEvent.Init.Pre that can skip init; this
        // stub always runs init.
        init();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children::add));
    }

    protected abstract void init();

    public List<AbstractWidget> children() {
        return children;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget child : children)
            if (child.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }
}
