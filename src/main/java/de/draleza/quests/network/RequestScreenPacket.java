/*
 * Asks the server for a screen's data. The server synchronizes the sender's stored quest data and
 * replies with a snapshot for the requested view, with openScreen set and an empty message.
 */
package de.draleza.quests.network;

import de.draleza.quests.data.PlayerQuestPersistence;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RequestScreenPacket(ScreenView view) {
    public static void encode(RequestScreenPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.view);
    }

    public static RequestScreenPacket decode(FriendlyByteBuf buffer) {
        return new RequestScreenPacket(buffer.m_130066_(ScreenView.class));
    }

    public static void handle(RequestScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        if (player != null) {
            PlayerQuestPersistence.synchronize(player);
            // Catalog lists are built only for the quests view; a shop request gets progress
            // values and counts without them.
            ModNetwork.sendSnapshot(
                    player,
                    packet.view,
                    true,
                    Component.m_237119_(),
                    packet.view == ScreenView.QUESTS
            );
        }
        context.setPacketHandled(true);
    }
}
