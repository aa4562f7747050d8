// Stand-in for Fabric Loader and Mixin's weaving: reads each fabric.mod.json and the mixin configs
// that it lists from the classpath, joins each client mixin to its @Mixin target, and calls the
// client entrypoints. A stand-in target runs its joined @At("TAIL") injections through runTail.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class ModLoader {
    private static final Map<Class<?>, List<Class<?>>> MIXINS = new HashMap<>();

    private ModLoader() {
    }

    public static void loadMods() throws Exception {
        MIXINS.clear();
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<String> entrypoints = new ArrayList<>();
        Enumeration<URL> mods = loader.getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod = read(mods.nextElement());
            // Only plain string entrypoints are read, and a missing "mixins" or "client" array
            // fails; Fabric treats both as optional and also accepts entrypoint objects.
            for (JsonElement configName : mod.getAsJsonArray("mixins")) {
                JsonObject config = read(loader.getResource(configName.getAsString()));
                for (JsonElement name : config.getAsJsonArray("client")) {
                    Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
                    MIXINS.computeIfAbsent(targetOf(mixin), target -> new ArrayList<>()).add(mixin);
                }
            }
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                entrypoints.add(entrypoint.getAsString());
            }
        }
        // As in Fabric, every mixin is in place before the first entrypoint runs.
        for (String entrypoint : entrypoints) {
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    /** @Mixin is kept only in the class file, so it is read from there. */
    private static Class<?> targetOf(Class<?> mixin) throws IOException, ClassNotFoundException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(Type.getInternalName(mixin) + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                List<?> targets = (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1);
                // Only the first listed target is used; Mixin applies the class to every target
                // named in @Mixin.
                return Class.forName(((Type) targets.get(0)).getClassName());
            }
        }
        throw new ClassNotFoundException("no @Mixin target on " + mixin.getName());
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Runs the TAIL injections into the target's method, on a mixin whose shadows mirror the target. */
    public static void runTail(Object target, String method, Object... args) {
        // Each call builds a fresh mixin instance and copies the @Shadow fields into it by value,
        // so writes to shadow fields never reach the target, unlike Mixin, where the handler runs
        // as code of the target itself.
        for (Class<?> mixin : MIXINS.getOrDefault(target.getClass(), Collections.emptyList())) {
            try {
                Object instance = mixin.getDeclaredConstructor().newInstance();
                for (Field field : mixin.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Shadow.class)) {
                        Field source = target.getClass().getDeclaredField(field.getName());
                        source.setAccessible(true);
                        field.setAccessible(true);
                        field.set(instance, source.get(target));
                    }
                }
                for (Method handler : mixin.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    if (inject != null && Arrays.asList(inject.method()).contains(method) && isTail(inject.at())) {
                        Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
                        handlerArgs[args.length] = new CallbackInfo(method, false);
                        handler.setAccessible(true);
                        handler.invoke(instance, handlerArgs);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("mixin " + mixin.getName() + " failed", e);
            }
        }
    }

    private static boolean isTail(At[] ats) {
        for (At at : ats) {
            if (at.value().equals("TAIL")) {
                return true;
            }
        }
        return false;
    }
}
