// Stand-in for Minecraft 1.20.1's StateSwitchingButton (not the real game): a widget that is on or off.
package net.minecraft.client.gui.components;

public class StateSwitchingButton extends AbstractWidget {
    private boolean isStateTriggered;

    public StateSwitchingButton(int x, int y, int width, int height, boolean initialState) {
        super(x, y, width, height);
        this.isStateTriggered = initialState;
    }

    public void m_94635_(boolean triggered) {
        this.isStateTriggered = triggered;
    }
}
