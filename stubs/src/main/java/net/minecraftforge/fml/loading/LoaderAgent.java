// Stand-in for Forge 47's class transformation (not the real Forge): a java agent that starts the real Mixin
// library with the configs named in its argument (as Forge reads a mod's MixinConfigs) and passes every
// net/minecraft/ class through Mixin's transformer as it loads.
package net.minecraftforge.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class LoaderAgent implements ClassFileTransformer {
    private static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();
    private static IMixinTransformer transformer;
    private static Set<Config> configs;

    public static void premain(String names, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String name : names.split(",")) Mixins.addConfiguration(name);
        configs = Set.copyOf(Mixins.getConfigs());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = ((LoaderMixinService) MixinService.getService()).createTransformer();
        instrumentation.addTransformer(new LoaderAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (name == null || !name.startsWith("net/minecraft/")) return null;
        try {
            String className = name.replace('/', '.');
            return transformer.transformClassBytes(className, className, bytes);
        } catch (Throwable failure) {
            FAILURES.add(failure);
            return null;
        }
    }

    /** Loads every mixin target now and fails the load when a mixin could not be applied to one. */
    public static void applyMixins() throws ClassNotFoundException {
        if (transformer == null) throw new IllegalStateException("Start the JVM with the loader agent (-javaagent)");
        for (Config config : configs)
            for (String target : config.getConfig().getTargets()) Class.forName(target.replace('/', '.'));
        if (!FAILURES.isEmpty()) throw new IllegalStateException("A mixin could not be applied", FAILURES.get(0));
    }
}
