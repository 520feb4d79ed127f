// Stand-in for Minecraft 1.20.1's NonNullList (not the real game): a plain list with its factories.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends ArrayList<E> {
    public static <E> NonNullList<E> create() {
        return new NonNullList<>();
    }

    public static <E> NonNullList<E> withSize(int size, E value) {
        NonNullList<E> list = new NonNullList<>();
        list.addAll(Collections.nCopies(size, value));
        return list;
    }

    @SafeVarargs
    public static <E> NonNullList<E> of(E... values) {
        NonNullList<E> list = new NonNullList<>();
        list.addAll(List.of(values));
        return list;
    }
}
