// Stand-in for Minecraft 1.20.1's EntityType: the kinds of entity, by name.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Only three types exist, looked up by name: byString strips each minecraft: prefix instead of
 * parsing a registry id.
 */
public final class EntityType<T> {
    private static final Map<String, EntityType<?>> BY_NAME = new LinkedHashMap<>();
    /** ZOMBIE */
    public static final EntityType<LivingEntity> f_20501_ = register("zombie");
    public static final EntityType<LivingEntity> SKELETON = register("skeleton");
    public static final EntityType<Entity> PLAYER = register("player");

    private final String name;

    private EntityType(String name) {
        this.name = name;
    }

    private static <T> EntityType<T> register(String name) {
        EntityType<T> type = new EntityType<>(name);
        BY_NAME.put(name, type);
        return type;
    }

    public static Optional<EntityType<?>> byString(String name) {
        return Optional.ofNullable(BY_NAME.get(name.replace("minecraft:", "")));
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
