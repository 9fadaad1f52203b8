/*
 * Sends a finished loot spin from server to client: the entry labels, the winner index, a seed and
 * a message. encode writes the entry count and then each label. decode reads everything back in
 * the same order and rejects counts outside 1 to 32. On arrival, handle passes the spin to the
 * client handler only when running on the client distribution.
 */
package de.draleza.quests.network;

import de.draleza.quests.client.ClientPacketHandlers;
import de.draleza.quests.shop.LootSpinResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client result of a loot spin, used only for the client-side animation.
 */
public record LootSpinPacket(LootSpinResult spin) {
    /**
     * Only decode checks this limit, and it also rejects zero, so a spin must hold between 1 and
     * 32 entries to reach the client.
     */
    private static final int MAX_ENTRIES = 32;

    public static void encode(LootSpinPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.spin.entries().size());
        for (LootSpinResult.Entry entry : packet.spin.entries()) {
            buffer.m_130083_(entry.label());
        }
        buffer.m_130130_(packet.spin.winnerIndex());
        buffer.writeLong(packet.spin.visualSeed());
        buffer.m_130083_(packet.spin.message());
    }

    public static LootSpinPacket decode(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        if (count <= 0 || count > MAX_ENTRIES) {
            throw new IllegalArgumentException("Invalid loot spin entry count: " + count);
        }
        List<LootSpinResult.Entry> entries = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            entries.add(new LootSpinResult.Entry(buffer.m_130238_()));
        }
        // The argument order must match encode: winner index, then seed, then message.
        return new LootSpinPacket(new LootSpinResult(
                entries,
                buffer.m_130242_(),
                buffer.readLong(),
                buffer.m_130238_()
        ));
    }

    public static void handle(LootSpinPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The nested supplier means the client handler class is referenced only when the client
        // side runs it.
        DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandlers.handleLootSpin(packet.spin)
        );
        context.setPacketHandled(true);
    }
}
