/*
 * Describes one shop entry: its id, price, icon and optional loot tier, which decides whether
 * buying it spins for a random reward or simply gives the icon item.
 */
package de.draleza.quests.shop;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public record ShopOffer(
        String id,
        String translationKey,
        int price,
        Supplier<Item> iconSupplier,
        LootTier lootTier
) {
    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    /**
     * The icon is resolved through the supplier on every call rather than once at construction.
     */
    public Item icon() {
        return this.iconSupplier.get();
    }

    /**
     * A null lootTier marks a plain offer, which ShopService pays out as one icon item.
     */
    public boolean randomLoot() {
        return this.lootTier != null;
    }

    public boolean legendary() {
        return this.lootTier == LootTier.LEGENDARY;
    }
}
