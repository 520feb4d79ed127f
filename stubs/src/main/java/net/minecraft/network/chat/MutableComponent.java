// Stand-in for Minecraft 1.20.1's MutableComponent (not the real game): text resolved through the lang files.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        // Has no format arguments or siblings, unlike Minecraft, which fills %s slots and appends
        // siblings.
        return literal != null ? literal : Language.getInstance().getOrDefault(key);
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return getString();
    }
}
