// Stand-in host glue (no counterpart in the mod): boots sponge-mixin and applies er_animations.mixins.json as classes load.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraftforge.api.distmarker.Dist;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinBoot {
    private static final Set<String> applied = ConcurrentHashMap.newKeySet();
    private static volatile Throwable failure;
    private static boolean booted;

    public static synchronized void init(Dist dist) {
        if (!booted) {
            booted = true;
            try { boot(dist); } catch (Throwable e) { fail(e); }
        }
        if (failure != null) throw new IllegalStateException("mixins did not apply", failure);
    }

    private static void boot(Dist dist) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment env = MixinEnvironment.getDefaultEnvironment();
        env.setSide(dist == Dist.CLIENT ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        env.setObfuscationContext("searge");
        Mixins.addConfiguration("er_animations.mixins.json");
        Set<Config> configs = Set.copyOf(Mixins.getConfigs());
        Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        phase.setAccessible(true);
        phase.invoke(null, Phase.INIT);
        phase.invoke(null, Phase.DEFAULT);
        IMixinTransformer mixer = ((Service) MixinService.getService()).transformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader != Service.CL || name == null || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/") || name.startsWith("standin/mixin/")) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = mixer.transformClassBytes(dotted, dotted, bytes);
                    if (out == bytes) return null;
                    applied.add(dotted);
                    return out;
                } catch (Throwable t) { // the JVM drops a transformer's exception: record it and make this load fail
                    fail(t);
                    return new byte[4];
                }
            }
        });
        // select the config now, then load (not initialise) every target so that a mixin failing to apply fails here
        String self = MixinBoot.class.getName();
        mixer.transformClassBytes(self, self, Service.bytes(self));
        for (Config config : configs)
            for (String target : config.getConfig().getTargets()) {
                Class.forName(target, false, Service.CL);
                if (!applied.contains(target)) fail(new IllegalStateException(target + " was loaded before MixinBoot.init or not changed by its mixins"));
            }
    }

    private static void fail(Throwable t) {
        if (failure == null) failure = t; else failure.addSuppressed(t);
        t.printStackTrace();
    }
}
