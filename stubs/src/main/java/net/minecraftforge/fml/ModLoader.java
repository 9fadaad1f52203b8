// Stand-in for FML's mod loading: reads the modId from each META-INF/mods.toml on the classpath,
// constructs that mod's @Mod class, registers its @Mod.EventBusSubscriber classes on the MOD or
// FORGE bus for this side (the client), then posts the mod-bus registration events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    public static final EventBus MOD_BUS = new EventBus();
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static final List<Object> MODS = new ArrayList<>();

    private ModLoader() {
    }

    /** Loads every mod on the classpath once; returns the constructed mod objects. */
    public static synchronized List<Object> load() {
        if (!MODS.isEmpty()) {
            return MODS;
        }
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Path file = pathOf(toml);
                Matcher matcher = MOD_ID.matcher(Files.readString(file));
                // Only the first modId line counts, so a mods.toml listing several mods loads just
                // one of them, unlike FML.
                if (!matcher.find()) {
                    throw new IllegalStateException(toml + " names no modId");
                }
                loadMod(matcher.group(1), classesUnder(file.getParent().getParent(), loader));
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load mods", e);
        }
        // Only these two mod-bus events are posted, none of FML's setup or lifecycle events such
        // as FMLCommonSetupEvent.
        MOD_BUS.post(new RegisterCapabilitiesEvent());
        MOD_BUS.post(new RegisterKeyMappingsEvent());
        return MODS;
    }

    private static void loadMod(String modId, List<Class<?>> classes) throws ReflectiveOperationException {
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                MODS.add(type.getDeclaredConstructor().newInstance());
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber that leaves modid at its empty default never matches here, whereas FML
            // falls back to the id of the mod that holds the class.
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(DistExecutor.DIST)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
            }
        }
    }

    private static List<Class<?>> classesUnder(Path root, ClassLoader loader) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }

    /** The path of a classpath resource, in a folder or inside a jar. */
    public static Path pathOf(URL resource) throws URISyntaxException {
        URI uri = resource.toURI();
        if ("jar".equals(uri.getScheme())) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // already open from an earlier look-up
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return Path.of(uri);
    }
}
