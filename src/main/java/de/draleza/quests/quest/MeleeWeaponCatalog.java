/*
 * Builds the list of melee weapons from the tactical mod's melee index and decides whether the
 * stack a player holds counts as one. allMeleeWeapons sorts index entries by id string and drops
 * those whose created stack is empty. meleeWeaponIds returns every indexed id without that filter,
 * so it can hold ids missing from the list. Both query the index afresh on each call.
 */
package de.draleza.quests.quest;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import me.xjqsh.lrtactical.api.LrTacticalAPI;
import me.xjqsh.lrtactical.api.item.IMeleeWeapon;
import me.xjqsh.lrtactical.item.index.MeleeWeaponIndex;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class MeleeWeaponCatalog {
    private MeleeWeaponCatalog() {
    }

    public static List<MeleeWeaponDefinition> allMeleeWeapons() {
        return LrTacticalAPI.getMeleeIndexes().stream()
                .sorted(Comparator.comparing(index -> index.getId().toString()))
                .map(index -> new MeleeWeaponDefinition(index.getId().toString(), index.createItemStack()))
                .filter(definition -> !definition.icon().m_41619_())
                .toList();
    }

    public static Set<String> meleeWeaponIds() {
        return LrTacticalAPI.getMeleeIndexes().stream()
                .map(MeleeWeaponIndex::getId)
                .map(ResourceLocation::toString)
                .collect(Collectors.toUnmodifiableSet());
    }

    /**
     * A held stack passes only when it is a melee weapon, has an index entry, and yields an id
     * that is neither null nor IMeleeWeapon.EMPTY; any failed check gives an empty Optional rather
     * than an exception.
     */
    public static Optional<String> heldEligibleMeleeWeapon(ServerPlayer player) {
        ItemStack held = player.m_21205_();
        IMeleeWeapon meleeWeapon = IMeleeWeapon.of(held);
        if (meleeWeapon == null || LrTacticalAPI.getMeleeIndex(held).isEmpty()) {
            return Optional.empty();
        }

        ResourceLocation id = meleeWeapon.getId(held);
        if (id == null || id.equals(IMeleeWeapon.EMPTY)) {
            return Optional.empty();
        }
        return Optional.of(id.toString());
    }

    /**
     * Stores its own copy of the icon, as the other catalog definitions do.
     */
    public record MeleeWeaponDefinition(String id, ItemStack icon) {
        public MeleeWeaponDefinition {
            icon = icon.m_41777_();
        }
    }
}
