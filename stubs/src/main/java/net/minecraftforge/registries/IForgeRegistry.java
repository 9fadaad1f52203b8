// Stand-in for Forge 47's IForgeRegistry: ids to entries and back; an unknown id gives the default entry.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new HashMap<>();
    private final ResourceLocation defaultId;

    IForgeRegistry(ResourceLocation defaultId) {
        this.defaultId = defaultId;
    }

    /**
     * Accepts entries at any time, whereas Forge's registries refuse direct registration once
     * frozen.
     */
    public <T extends V> T register(ResourceLocation id, T value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        ids.put(value, id);
        return value;
    }

    public ResourceLocation getKey(V value) {
        return ids.get(value);
    }

    public V getValue(ResourceLocation id) {
        V value = byId.get(id);
        return value != null ? value : byId.get(defaultId);
    }
}
