// Stand-in for Forge 47's RegisterRecipeBookCategoriesEvent (not the real Forge): posted on the mod bus at
// client setup, when mods add their recipe-book categories.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RegisterRecipeBookCategoriesEvent extends Event {
}
