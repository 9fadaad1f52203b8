// Stand-in for the TaCZ gun API's TimelessAPI: the gun index, which the host fills as gun packs would.
package com.tacz.guns.api;

import com.tacz.guns.resource.index.CommonGunIndex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TimelessAPI {
    private static final Map<ResourceLocation, CommonGunIndex> GUNS = new LinkedHashMap<>();

    private TimelessAPI() {
    }

    public static void registerGun(ResourceLocation id, int sort) {
        GUNS.put(id, new CommonGunIndex(sort));
    }

    public static Set<Map.Entry<ResourceLocation, CommonGunIndex>> getAllCommonGunIndex() {
        return Set.copyOf(GUNS.entrySet());
    }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation id) {
        return Optional.ofNullable(GUNS.get(id));
    }
}
