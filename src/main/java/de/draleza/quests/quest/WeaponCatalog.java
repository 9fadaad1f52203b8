/*
 * Gathers firearms from the gun mod's common gun index, keeping only ids whose namespace is in
 * ALLOWED_NAMESPACES. allFirearms builds a sorted list of definitions with a gun stack as icon,
 * and firearmIds gives the bare id strings. heldEligibleFirearm checks the stack a player holds,
 * and randomFirearm picks one entry from allFirearms. Every method reads the index afresh on each
 * call.
 */
package de.draleza.quests.quest;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.index.CommonGunIndex;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class WeaponCatalog {
    /**
     * Ids from any other namespace are ignored by every method here, even when they are in the gun
     * index.
     */
    private static final Set<String> ALLOWED_NAMESPACES = Set.of(
            "tacz",
            "lrtactical",
            "apocalypticarsenal",
            "custombat",
            "daffas_arsenal");

    private WeaponCatalog() {
    }

    /**
     * Sorts by namespace first, then by the index's own sort value, then by the full id string as
     * a tie-breaker, so two guns with the same sort value still come out in a fixed order. Entries
     * whose built stack is empty are dropped, so this list can be shorter than firearmIds.
     */
    public static List<WeaponDefinition> allFirearms() {
        return TimelessAPI.getAllCommonGunIndex().stream()
                .filter(entry -> ALLOWED_NAMESPACES.contains(entry.getKey().m_135827_()))
                .sorted(Comparator.comparing((Map.Entry<ResourceLocation, CommonGunIndex> entry) -> entry.getKey().m_135827_())
                        .thenComparingInt(entry -> entry.getValue().getSort())
                        .thenComparing(entry -> entry.getKey().toString()))
                .map(entry -> new WeaponDefinition(entry.getKey().toString(),
                        GunItemBuilder.create().setId(entry.getKey()).build()))
                .filter(definition -> !definition.icon().m_41619_())
                .toList();
    }

    public static Set<String> firearmIds() {
        return TimelessAPI.getAllCommonGunIndex().stream()
                .map(Map.Entry::getKey)
                .filter(id -> ALLOWED_NAMESPACES.contains(id.m_135827_()))
                .map(ResourceLocation::toString)
                .collect(Collectors.toUnmodifiableSet());
    }

    /**
     * The id must pass the namespace filter and still have an index entry; a held gun from an
     * excluded namespace yields an empty Optional.
     */
    public static Optional<String> heldEligibleFirearm(ServerPlayer player) {
        ItemStack held = player.m_21205_();
        IGun gun = IGun.getIGunOrNull(held);
        if (gun == null) {
            return Optional.empty();
        }

        ResourceLocation id = gun.getGunId(held);
        if (!ALLOWED_NAMESPACES.contains(id.m_135827_()) || TimelessAPI.getCommonGunIndex(id).isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(id.toString());
    }

    /**
     * Rebuilds the full list on every call and draws an index below its size; with three firearms
     * the draw is 0, 1 or 2. It returns empty when no firearm qualifies, and hands back a copy so
     * the caller can't change the stored icon.
     */
    public static Optional<ItemStack> randomFirearm(RandomSource random) {
        List<WeaponDefinition> firearms = allFirearms();
        if (firearms.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(firearms.get(random.m_188503_(firearms.size())).icon().m_41777_());
    }

    public record WeaponDefinition(String id, ItemStack icon) {
        public WeaponDefinition {
            icon = icon.m_41777_();
        }
    }
}
