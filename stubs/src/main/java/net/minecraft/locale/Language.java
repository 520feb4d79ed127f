// Stand-in for Minecraft 1.20.1's Language (not the real game): en_us.json of every loaded mod's namespace.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Reads en_us only, and only once, unlike Minecraft, whose client reloads the selected language's
 * files from resource packs.
 */
public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (IModInfo mod : ModList.get().getMods()) {
            URL url = Language.class.getClassLoader().getResource("assets/" + mod.getModId() + "/lang/en_us.json");
            if (url == null) continue;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                Map<?, ?> values = new Gson().fromJson(reader, Map.class);
                values.forEach((key, value) -> entries.put((String) key, (String) value));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + url, e);
            }
        }
    }

    /** Read once, after the mods are loaded. */
    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
