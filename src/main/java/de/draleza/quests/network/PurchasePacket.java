/*
 * Lets a client buy a shop offer by sending the offer id and a transaction id. On the server,
 * process first looks up the offer. It then lets PurchaseGuard rule on the transaction, using the
 * player's id and the level's game time. Only when both steps pass does it synchronize the stored
 * data and run ShopService.purchase. Rejections and finished purchases reply with a shop-screen
 * snapshot that carries a message. A successful purchase is saved before that snapshot, and any
 * loot spin is sent after it.
 */
package de.draleza.quests.network;

import de.draleza.quests.data.PlayerQuestCapability;
import de.draleza.quests.data.PlayerQuestPersistence;
import de.draleza.quests.shop.PurchaseGuard;
import de.draleza.quests.shop.ShopCatalog;
import de.draleza.quests.shop.ShopOffer;
import de.draleza.quests.shop.ShopService;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record PurchasePacket(String offerId, UUID transactionId) {
    public static void encode(PurchasePacket packet, FriendlyByteBuf buffer) {
        // 64 is the limit for the offer id on both write and read.
        buffer.m_130072_(packet.offerId, 64);
        buffer.m_130077_(packet.transactionId);
    }

    public static PurchasePacket decode(FriendlyByteBuf buffer) {
        return new PurchasePacket(
                buffer.m_130136_(64),
                buffer.m_130259_()
        );
    }

    public static void handle(PurchasePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        if (player != null) {
            process(player, packet);
        }
        context.setPacketHandled(true);
    }

    private static void process(ServerPlayer player, PurchasePacket packet) {
        Optional<ShopOffer> requestedOffer = ShopCatalog.byId(packet.offerId);
        // An unknown offer id is answered before PurchaseGuard is asked, so it never reaches the
        // guard.
        if (requestedOffer.isEmpty()) {
            ModNetwork.sendSnapshot(
                    player,
                    ScreenView.SHOP,
                    false,
                    Component.m_237115_("message.project_zombie_escape_quests.invalid_purchase")
            );
            return;
        }

        PurchaseGuard.Decision decision = PurchaseGuard.check(
                player.m_20148_(),
                packet.transactionId,
                player.m_284548_().m_46467_()
        );
        // Any decision other than ACCEPTED stops the purchase. DUPLICATE gets its own message, and
        // every other rejected decision shows the wait message.
        if (decision != PurchaseGuard.Decision.ACCEPTED) {
            ModNetwork.sendSnapshot(
                    player,
                    ScreenView.SHOP,
                    false,
                    Component.m_237115_(
                            decision == PurchaseGuard.Decision.DUPLICATE
                                    ? "message.project_zombie_escape_quests.duplicate_purchase"
                                    : "message.project_zombie_escape_quests.purchase_wait"
                    )
            );
            return;
        }

        // Stored data is synchronized only after both checks have passed.
        PlayerQuestPersistence.synchronize(player);
        PlayerQuestCapability.get(player).ifPresent(data -> {
            ShopService.PurchaseResult result = ShopService.purchase(player, data, requestedOffer.get());
            // Only a successful result is saved, but a failed result's message is still sent in
            // the snapshot.
            if (result.success()) {
                PlayerQuestPersistence.save(player, data);
            }
            ModNetwork.sendSnapshot(player, ScreenView.SHOP, false, result.message());
            // A loot spin goes out after the snapshot, and only when the result carries one.
            if (result.lootSpin() != null) {
                ModNetwork.sendLootSpin(player, result.lootSpin());
            }
        });
    }
}
