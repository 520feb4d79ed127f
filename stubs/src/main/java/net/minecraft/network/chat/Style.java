// Stand-in for Minecraft 1.20.1's Style (not the real game): only the text colour, as RGB.
package net.minecraft.network.chat;

public record Style(Integer color) {
    public static final Style f_131099_ = new Style(null);

    public Style m_178520_(int rgb) {
        return new Style(rgb);
    }
}
