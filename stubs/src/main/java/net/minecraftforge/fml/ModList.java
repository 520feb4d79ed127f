// Stand-in for Forge 47's ModList (not the real Forge): the mods the loader found, in load order, and the
// annotated classes its scan of their files found.
package net.minecraftforge.fml;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.forgespi.language.IModInfo;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<IModInfo> mods = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> annotatedClasses = new ConcurrentHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public List<IModInfo> getMods() {
        return List.copyOf(mods);
    }

    void add(IModInfo mod) {
        mods.add(mod);
    }

    void addAnnotated(String annotationDescriptor, String className) {
        annotatedClasses.computeIfAbsent(annotationDescriptor, ignored -> new ArrayList<>()).add(className);
    }

    /** The classes of the mod files annotated with the given annotation type. */
    public List<String> getAnnotated(Class<? extends Annotation> annotation) {
        return annotatedClasses.getOrDefault("L" + annotation.getName().replace('.', '/') + ";", List.of());
    }
}
