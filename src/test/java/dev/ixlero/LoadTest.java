package dev.ixlero;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void loads() throws Exception {
        ModLoader.load(new ModLoader.ModInfo("alpha", "Alpha Tools"));
        System.out.println(Arrays.toString(RecipeBookComponent.class.getDeclaredMethods()));
    }
}
