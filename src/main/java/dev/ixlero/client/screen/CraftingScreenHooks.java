package dev.ixlero.client.screen;

import dev.ixlero.jei.JeiBridge;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.GhostRecipe;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hosts Mod Recipe Browser crafting-screen behavior in Forge's client event bus.
 *
 * <p>The handlers resolve the active recipe book at event time instead of retaining it.</p>
 */
@Mod.EventBusSubscriber(modid = "ixlero", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class CraftingScreenHooks {
    /**
     * Weak keys and values prevent pager controls from outliving their CraftingScreen: a pager holds
     * its screen, and stays reachable through the buttons it adds to that screen.
     */
    private static final Map<CraftingScreen, WeakReference<ModTabPager>> PAGERS = new WeakHashMap<>();

    private CraftingScreenHooks() {
    }

    @SubscribeEvent
    public static void afterScreenInit(ScreenEvent.Init.Post event) {
        // Each init builds a fresh pager and replaces the old one, so the page starts at 0 and the
        // buttons always belong to the current widget list.
        if (event.getScreen() instanceof CraftingScreen screen) {
            PAGERS.put(screen, new WeakReference<>(new ModTabPager(screen, event)));
        }
    }

    @SubscribeEvent
    public static void beforeScreenRender(ScreenEvent.Render.Pre event) {
        // Sync runs before every frame, so tab positions and visibility are settled before
        // anything is drawn.
        if (event.getScreen() instanceof CraftingScreen screen) {
            WeakReference<ModTabPager> reference = PAGERS.get(screen);
            ModTabPager pager = reference == null ? null : reference.get();
            if (pager != null) {
                pager.sync();
            }
        }
    }

    /**
     * Opens JEI when a left click lands on a ghost-recipe ingredient slot.
     *
     * <p>The click is only cancelled when JEI accepted the request; all other clicks are left untouched.
     * The ghost recipe and screen position are read reflectively; any unavailable field simply leaves
     * normal screen behavior intact.</p>
     */
    @SubscribeEvent
    public static void onGhostIngredientClick(ScreenEvent.MouseButtonPressed.Pre event) {
        // Only the left button (0) is handled; other buttons reach the screen unchanged.
        if (event.getButton() != 0) return;
        if (!(event.getScreen() instanceof CraftingScreen screen)) return;
        try {
            RecipeBookComponent recipeBook = screen.m_5564_();
            if (recipeBook == null || !recipeBook.m_100385_()) return;
            GhostRecipe ghostRecipe = readGhostRecipe(recipeBook);
            if (ghostRecipe == null || ghostRecipe.m_100158_() <= 0) return;

            // An unknown field name throws here and lands in the catch below, which leaves the
            // click to the screen.
            int left = readIntField(screen, "f_97735_");
            int top = readIntField(screen, "f_97736_");
            double mouseX = event.getMouseX();
            double mouseY = event.getMouseY();
            int ingredientCount = ghostRecipe.m_100158_();
            for (int i = 0; i < ingredientCount; i++) {
                GhostRecipe.GhostIngredient ingredient = ghostRecipe.m_100141_(i);
                if (ingredient == null) continue;
                int slotLeft = left + ingredient.m_100169_();
                int slotTop = top + ingredient.m_100170_();
                // The hit box is 16x16 and half-open: with left 100 and offset 11, x counts from
                // 111 up to, but not including, 127.
                if (mouseX >= slotLeft && mouseX < slotLeft + 16
                        && mouseY >= slotTop && mouseY < slotTop + 16) {
                    ItemStack result = ingredient.m_100171_();
                    if (result != null && JeiBridge.showRecipesForItemStack(result)) {
                        event.setCanceled(true);
                    }
                    // The first slot that contains the cursor ends the scan even when JEI
                    // declines, so the click then reaches the screen as usual.
                    return;
                }
            }
        } catch (Throwable ignored) {
            // Integration is optional. A version or loader mismatch must cost only this feature.
        }
    }

    private static GhostRecipe readGhostRecipe(RecipeBookComponent recipeBook) throws ReflectiveOperationException {
        Field field = RecipeBookComponent.class.getDeclaredField("f_100269_");
        field.setAccessible(true);
        return (GhostRecipe) field.get(recipeBook);
    }

    /** Reflectively reads an int field, searching the owner's class hierarchy. */
    private static int readIntField(Object owner, String mappedName) throws ReflectiveOperationException {
        // getDeclaredField only sees one class, so the search climbs superclasses until
        // getSuperclass returns null.
        Class<?> type = owner.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(mappedName);
                field.setAccessible(true);
                return field.getInt(owner);
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            }
        }
        // Reached only when no class in the chain declares the field; callers treat this like any
        // other failure.
        throw new NoSuchFieldException(mappedName);
    }
}
