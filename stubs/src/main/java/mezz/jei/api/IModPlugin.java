// Stand-in for JEI's API (not the real JEI): a plugin, told when the runtime comes and goes.
package mezz.jei.api;

import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    void onRuntimeAvailable(IJeiRuntime runtime);

    void onRuntimeUnavailable();
}
