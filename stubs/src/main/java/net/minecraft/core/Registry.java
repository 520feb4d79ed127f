// Stand-in for Minecraft 1.20.1's Registry (not the real game): entries kept in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A concrete class here, unlike Minecraft, where Registry is an interface whose entries also get
 * numeric ids.
 */
public class Registry<T> implements Iterable<T> {
    private final Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byKey.putIfAbsent(new ResourceKey<>(id), value) != null)
            throw new IllegalStateException("Duplicate registration " + id);
        registry.keys.put(value, id);
        return value;
    }

    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        return byKey.entrySet();
    }

    public ResourceLocation m_7981_(T value) {
        return keys.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return byKey.values().iterator();
    }
}
