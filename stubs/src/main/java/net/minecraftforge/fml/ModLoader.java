// Stand-in for Forge 47's mod loader (not the real Forge): lists the mods, scans their files for annotated
// classes, applies the mixins, constructs the mods and registers their client event subscribers.
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mezz.jei.standin.JeiStandIn;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterRecipeBookCategoriesEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.LoaderAgent;
import net.minecraftforge.forgespi.language.IModInfo;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    /** The bus of mod lifecycle events. */
    public static final EventBus MOD_BUS = new EventBus();
    private static final Pattern ENTRY = Pattern.compile("^\\s*(\\w+)\\s*=\\s*\"(.*)\"");

    private ModLoader() {}

    /**
     * Lists minecraft, forge, the mods of each META-INF/mods.toml on the class path and the run's content
     * mods; applies the mixins; starts JEI; constructs each @Mod class and registers the client's
     * @Mod.EventBusSubscriber classes on their bus; then posts client setup's RegisterRecipeBookCategoriesEvent.
     */
    public static void load(IModInfo... contentMods) throws Exception {
        ModList mods = ModList.get();
        mods.add(new ModInfo("minecraft", "Minecraft"));
        mods.add(new ModInfo("forge", "Forge"));
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            readModsToml(url, mods);
            scan(url, mods);
        }
        for (IModInfo mod : contentMods) mods.add(mod);
        LoaderAgent.applyMixins();
        JeiStandIn.load();
        for (String name : mods.getAnnotated(Mod.class)) Class.forName(name).getDeclaredConstructor().newInstance();
        for (String name : mods.getAnnotated(Mod.EventBusSubscriber.class)) {
            Class<?> owner = Class.forName(name);
            Mod.EventBusSubscriber subscriber = owner.getAnnotation(Mod.EventBusSubscriber.class);
            if (!List.of(subscriber.value()).contains(Dist.CLIENT)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(owner);
        }
        MOD_BUS.post(new RegisterRecipeBookCategoriesEvent());
    }

    /** Each [[mods]] table's modId and displayName. */
    private static void readModsToml(URL url, ModList mods) throws Exception {
        String modId = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.trim().startsWith("[")) modId = null;
                Matcher entry = ENTRY.matcher(line);
                if (!entry.find()) continue;
                if (entry.group(1).equals("modId")) modId = entry.group(2);
                else if (entry.group(1).equals("displayName") && modId != null) mods.add(new ModInfo(modId, entry.group(2)));
            }
        }
    }

    /** Reads the annotations of every class in the mod file (a directory or a jar) that holds this mods.toml. */
    private static void scan(URL url, ModList mods) throws Exception {
        Path root = url.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())).getPath("/")
                : Path.of(url.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations == null) continue;
                for (AnnotationNode annotation : node.visibleAnnotations)
                    mods.addAnnotated(annotation.desc, node.name.replace('/', '.'));
            }
        }
    }

    public record ModInfo(String modId, String displayName) implements IModInfo {
        @Override
        public String getModId() {
            return modId;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }
    }
}
