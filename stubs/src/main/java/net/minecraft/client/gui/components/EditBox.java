// Stand-in for Minecraft 1.20.1's EditBox (not the real game): the text typed into it.
package net.minecraft.client.gui.components;

public class EditBox {
    private String value = "";

    public String m_94155_() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
