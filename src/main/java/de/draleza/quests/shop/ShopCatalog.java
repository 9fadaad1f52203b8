/*
 * Holds three fixed shop offers, one per loot tier, priced at 50, 100 and 150 coins, and lets
 * callers list them or look one up by id.
 */
package de.draleza.quests.shop;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.Items;

public final class ShopCatalog {
    public static final ShopOffer RARE = new ShopOffer(
            "rare_random_reward",
            "shop.project_zombie_escape_quests.rare",
            50,
            () -> Items.f_42009_,
            LootTier.RARE
    );

    public static final ShopOffer EPIC = new ShopOffer(
            "epic_random_reward",
            "shop.project_zombie_escape_quests.epic",
            100,
            () -> Items.f_42108_,
            LootTier.EPIC
    );

    public static final ShopOffer LEGENDARY = new ShopOffer(
            "legendary_random_reward",
            "shop.project_zombie_escape_quests.legendary",
            150,
            () -> Items.f_42686_,
            LootTier.LEGENDARY
    );

    /**
     * List.of gives an unmodifiable list, so all() can return this same instance without callers
     * being able to change the catalog.
     */
    private static final List<ShopOffer> OFFERS = List.of(RARE, EPIC, LEGENDARY);

    private ShopCatalog() {
    }

    public static List<ShopOffer> all() {
        return OFFERS;
    }

    /**
     * Linear search over the three entries. An unknown or null id yields empty, because
     * equals(null) is false, and with duplicate ids the first in list order wins.
     */
    public static Optional<ShopOffer> byId(String id) {
        return OFFERS.stream().filter(offer -> offer.id().equals(id)).findFirst();
    }
}
