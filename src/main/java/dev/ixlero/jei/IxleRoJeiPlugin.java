/*
 * A JEI plugin registered under the id ixlero:jei_bridge that hands JEI's runtime to JeiBridge
 * when it becomes available and clears it when JEI withdraws it.
 */
package dev.ixlero.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.ResourceLocation;

/**
 * Lightweight JEI plugin that only captures the runtime for {@link JeiBridge}.
 */
@JeiPlugin
public final class IxleRoJeiPlugin implements IModPlugin {
    private static final ResourceLocation UID = new ResourceLocation("ixlero", "jei_bridge");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        JeiBridge.setRuntime(runtime);
    }

    @Override
    public void onRuntimeUnavailable() {
        JeiBridge.clearRuntime();
    }
}
