// Stand-in for Minecraft 1.20.1's SearchTree (not the real game): entries whose texts contain the query.
package net.minecraft.client.searchtree;

import java.util.List;
import java.util.Locale;

public class SearchTree<T> {
    private final List<T> values;
    private final SearchRegistry.Key<T> key;

    public SearchTree(SearchRegistry.Key<T> key, List<T> values) {
        this.key = key;
        this.values = List.copyOf(values);
    }

    public List<T> m_6293_(String query) {
        return values.stream()
                .filter(value -> key.texts().apply(value).stream()
                        .anyMatch(text -> text.toLowerCase(Locale.ROOT).contains(query)))
                .toList();
    }
}
