// Stand-in for Minecraft 1.20.1's AbstractWidget (not the real game): a box on the screen that takes left
// clicks while active and visible; nothing is drawn.
package net.minecraft.client.gui.components;

public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private int x;
    private int y;
    private final int width;
    private final int height;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void m_264152_(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return f_93623_ && f_93624_ && button == 0
                && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
