/*
 * Owns the quest feature's single network channel and registers its five message types: three go
 * from client to server and two from server to client. Client code sends requests through
 * requestScreen, claimReward and purchase. Server handlers reply through sendLootSpin and through
 * sendSnapshot, which builds a PlayerDataPacket from the player's quest data and the firearm,
 * melee and extraction catalogs. register has to run before the channel is used, because it adds
 * the message types and assigns their ids.
 */
package de.draleza.quests.network;

import de.draleza.quests.data.PlayerQuestCapability;
import de.draleza.quests.quest.ExtractionQuestCatalog;
import de.draleza.quests.quest.MeleeWeaponCatalog;
import de.draleza.quests.quest.WeaponCatalog;
import de.draleza.quests.shop.LootSpinResult;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both sides accept only this exact string. A change to any packet's wire layout needs a new
     * value here, or peers with mismatched layouts would still pass the version check.
     */
    private static final String PROTOCOL = "5";
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("project_zombie_escape_quests", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    /**
     * Ids are handed out in registration order starting at 0: RequestScreenPacket 0,
     * ClaimRewardPacket 1, PurchasePacket 2, PlayerDataPacket 3, LootSpinPacket 4. Reordering the
     * registrations changes these ids.
     */
    private static int nextPacketId;
    private static boolean registered;

    private ModNetwork() {
    }

    /**
     * synchronized together with the registered flag turns repeated calls into no-ops, so each
     * message type gets its id only once.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;

        // consumerMainThread runs each handler on the main thread, so handlers can read and change
        // player data directly.
        CHANNEL.messageBuilder(RequestScreenPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestScreenPacket::encode)
                .decoder(RequestScreenPacket::decode)
                .consumerMainThread(RequestScreenPacket::handle)
                .add();

        CHANNEL.messageBuilder(ClaimRewardPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ClaimRewardPacket::encode)
                .decoder(ClaimRewardPacket::decode)
                .consumerMainThread(ClaimRewardPacket::handle)
                .add();

        CHANNEL.messageBuilder(PurchasePacket.class, nextPacketId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PurchasePacket::encode)
                .decoder(PurchasePacket::decode)
                .consumerMainThread(PurchasePacket::handle)
                .add();

        CHANNEL.messageBuilder(PlayerDataPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PlayerDataPacket::encode)
                .decoder(PlayerDataPacket::decode)
                .consumerMainThread(PlayerDataPacket::handle)
                .add();

        CHANNEL.messageBuilder(LootSpinPacket.class, nextPacketId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(LootSpinPacket::encode)
                .decoder(LootSpinPacket::decode)
                .consumerMainThread(LootSpinPacket::handle)
                .add();
    }

    public static void requestScreen(ScreenView view) {
        CHANNEL.sendToServer(new RequestScreenPacket(view));
    }

    public static void claimReward() {
        // Sends the shared empty instance, since the packet has nothing to fill in.
        CHANNEL.sendToServer(ClaimRewardPacket.INSTANCE);
    }

    /**
     * The server passes the transaction id to PurchaseGuard.check, which can answer DUPLICATE for
     * a repeated request.
     */
    public static void purchase(String offerId, UUID transactionId) {
        CHANNEL.sendToServer(new PurchasePacket(offerId, transactionId));
    }

    public static void sendLootSpin(ServerPlayer player, LootSpinResult spin) {
        CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new LootSpinPacket(spin)
        );
    }

    /**
     * This short form always leaves out the catalog lists, so only progress values and counts are
     * sent.
     */
    public static void sendSnapshot(ServerPlayer player, ScreenView view, boolean openScreen, Component message) {
        sendSnapshot(player, view, openScreen, message, false);
    }

    public static void sendSnapshot(
            ServerPlayer player,
            ScreenView view,
            boolean openScreen,
            Component message,
            boolean includeCatalogs
    ) {
        // If the player has no quest data, nothing is sent at all.
        PlayerQuestCapability.get(player).ifPresent(data -> {
            // Each eligible id set is used for both the collected count and the total. For
            // example, with 40 eligible firearms of which the data counts 12 as collected, the
            // packet carries 12 and 40.
            Set<String> eligibleIds = WeaponCatalog.firearmIds();
            Set<String> eligibleMeleeIds = MeleeWeaponCatalog.meleeWeaponIds();
            Set<String> eligibleExtractionIds = ExtractionQuestCatalog.taskIds();
            Set<String> collectedIds = data.collectedWeaponIds();
            Set<String> collectedMeleeIds = data.collectedMeleeWeaponIds();
            Set<String> completedExtractionIds = data.completedExtractionTaskIds();
            // When includeCatalogs is false, all three lists are empty. Otherwise each catalog
            // definition becomes an entry that is marked completed when its id is in the player's
            // matching set.
            List<WeaponQuestEntry> weapons = includeCatalogs
                    ? WeaponCatalog.allFirearms().stream()
                    .map(definition -> new WeaponQuestEntry(
                            definition.id(),
                            definition.icon(),
                            collectedIds.contains(definition.id())
                    ))
                    .toList()
                    : List.of();
            List<MeleeQuestEntry> meleeWeapons = includeCatalogs
                    ? MeleeWeaponCatalog.allMeleeWeapons().stream()
                    .map(definition -> new MeleeQuestEntry(
                            definition.id(),
                            definition.icon(),
                            collectedMeleeIds.contains(definition.id())
                    ))
                    .toList()
                    : List.of();
            List<ExtractionQuestEntry> extractionTasks = includeCatalogs
                    ? ExtractionQuestCatalog.allTasks().stream()
                    .map(definition -> new ExtractionQuestEntry(
                            definition.id(),
                            definition.icon(),
                            completedExtractionIds.contains(definition.id())
                    ))
                    .toList()
                    : List.of();

            // The arguments must follow the PlayerDataPacket component order exactly, since
            // several neighbours share the same type and a swap would still compile.
            CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new PlayerDataPacket(
                            view,
                            openScreen,
                            data.questStage(),
                            data.killTarget(),
                            data.currentKills(),
                            data.rewardReady(),
                            data.pendingZombieCompletions(),
                            data.pendingZombieRewardCoins(),
                            data.zombieCoins(),
                            data.questlineComplete(),
                            data.collectedWeaponCount(eligibleIds),
                            eligibleIds.size(),
                            data.allWeaponsBonusAwarded(),
                            data.collectedMeleeWeaponCount(eligibleMeleeIds),
                            eligibleMeleeIds.size(),
                            data.completedExtractionTaskCount(eligibleExtractionIds),
                            eligibleExtractionIds.size(),
                            includeCatalogs,
                            weapons,
                            meleeWeapons,
                            extractionTasks,
                            message
                    )
            );
        });
    }
}
