// Stand-in for Minecraft 1.20.1's Component: translatable (with arguments), literal and empty text,
// resolved through the loaded language and carried over the network as JSON.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import net.minecraft.locale.Language;

public final class Component {
    private final String key;
    private final String text;
    private final Object[] args;

    private Component(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    /** translatable */
    public static Component m_237115_(String key) {
        return new Component(key, null, new Object[0]);
    }

    /** translatable with arguments */
    public static Component m_237110_(String key, Object... args) {
        return new Component(key, null, args.clone());
    }

    /** empty */
    public static Component m_237119_() {
        return m_237113_("");
    }

    /** literal */
    public static Component m_237113_(String text) {
        return new Component(null, text, new Object[0]);
    }

    public String getString() {
        if (key == null) {
            return text;
        }
        String template = Language.getInstance().getOrDefault(key);
        Object[] values = new Object[args.length];
        for (int index = 0; index < args.length; index++) {
            values[index] = args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]);
        }
        try {
            return String.format(Locale.ROOT, template, values);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    /** The JSON form a component travels in. */
    public static final class Serializer {
        private Serializer() {
        }

        public static String toJson(Component component) {
            return tree(component).toString();
        }

        public static Component fromJson(String json) {
            return fromTree(JsonParser.parseString(json));
        }

        /**
         * Only text, or translate with its arguments, is written; Minecraft also writes style,
         * siblings and other content kinds.
         */
        private static JsonElement tree(Component component) {
            JsonObject object = new JsonObject();
            if (component.key == null) {
                object.addProperty("text", component.text);
                return object;
            }
            object.addProperty("translate", component.key);
            JsonArray with = new JsonArray();
            for (Object arg : component.args) {
                with.add(arg instanceof Component nested ? tree(nested) : new JsonPrimitive(String.valueOf(arg)));
            }
            object.add("with", with);
            return object;
        }

        private static Component fromTree(JsonElement element) {
            if (!element.isJsonObject()) {
                return m_237113_(element.getAsString());
            }
            JsonObject object = element.getAsJsonObject();
            if (!object.has("translate")) {
                return m_237113_(object.get("text").getAsString());
            }
            List<Object> args = new ArrayList<>();
            // A translate object without "with" fails here with a NullPointerException; Minecraft
            // reads it as having no arguments.
            for (JsonElement arg : object.getAsJsonArray("with")) {
                args.add(arg.isJsonObject() ? fromTree(arg) : arg.getAsString());
            }
            return m_237110_(object.get("translate").getAsString(), args.toArray());
        }
    }
}
