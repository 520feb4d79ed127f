// Stand-in for Minecraft 1.20.1's Ingredient (not the real game): accepts any of its items; the empty
// ingredient accepts only an empty stack.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(List.of(items));
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        return m_43947_() ? stack.m_41619_() : !stack.m_41619_() && items.contains(stack.m_41720_());
    }

    public boolean m_43947_() {
        return items.isEmpty();
    }

    public ItemStack[] getItems() {
        return items.stream().map(Item::m_7968_).toArray(ItemStack[]::new);
    }
}
