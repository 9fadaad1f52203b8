/*
 * Lets a client ask to claim its current quest reward. The packet has no payload, so one shared
 * instance is sent, and decoding returns that same instance. On the server, handle runs process
 * for the sending player. process synchronizes the player's stored quest data, asks it to claim,
 * saves only when coins were granted, and replies with a quests-screen snapshot that carries a
 * result message.
 */
package de.draleza.quests.network;

import de.draleza.quests.data.PlayerQuestCapability;
import de.draleza.quests.data.PlayerQuestPersistence;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class ClaimRewardPacket {
    public static final ClaimRewardPacket INSTANCE = new ClaimRewardPacket();

    private ClaimRewardPacket() {
    }

    public static void encode(ClaimRewardPacket packet, FriendlyByteBuf buffer) {
    }

    public static ClaimRewardPacket decode(FriendlyByteBuf buffer) {
        return INSTANCE;
    }

    /**
     * A packet with no sending player is still marked handled, but no claim runs and no reply is
     * sent.
     */
    public static void handle(ClaimRewardPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        if (player != null) {
            process(player);
        }
        context.setPacketHandled(true);
    }

    private static void process(ServerPlayer player) {
        PlayerQuestPersistence.synchronize(player);
        PlayerQuestCapability.get(player).ifPresent(data -> {
            int coins = data.claimReward();
            Component message;
            // A claim that returns 0 coins counts as refused: nothing is saved and the
            // invalid-claim message is sent. Any other value becomes the message argument, so a
            // claim of 250 coins shows 250 in the success or questline-complete text.
            if (coins == 0) {
                message = Component.m_237115_("message.project_zombie_escape_quests.claim_invalid");
            } else {
                // The data is saved before the snapshot is built, so the reply reflects the stored
                // state.
                PlayerQuestPersistence.save(player, data);
                message = Component.m_237110_(data.questlineComplete()
                                ? "message.project_zombie_escape_quests.questline_complete"
                                : "message.project_zombie_escape_quests.claim_success",
                        coins);
            }
            // openScreen is false here, and the catalogs are left out through the short
            // sendSnapshot form.
            ModNetwork.sendSnapshot(player, ScreenView.QUESTS, false, message);
        });
    }
}
