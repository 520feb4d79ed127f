package dev.ixlero;

import net.minecraftforge.fml.common.Mod;

/**
 * IxleRo augments Minecraft's existing crafting Recipe Book with mod-driven categories.
 */
@Mod(IxleRo.MOD_ID)
public final class IxleRo {
    public static final String MOD_ID = "ixlero";
}
