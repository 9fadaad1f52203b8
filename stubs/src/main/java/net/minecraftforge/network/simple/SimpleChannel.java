// Stand-in for Forge 47's SimpleChannel: each message is encoded into bytes, decoded on the other
// side of the single-player connection and handed to its handler there.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** Host-side watcher of each message as it arrives, after decoding and before its handler. */
    private static Consumer<Object> receivedListener = message -> {
    };
    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();
    private final Map<Integer, Registration<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public static void onReceived(Consumer<Object> listener) {
        receivedListener = listener;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /**
     * With no integrated server or no player in it, the message is dropped silently, whereas
     * Forge's sendToServer writes to the client's connection to whatever server it joined.
     */
    public <M> void sendToServer(M message) {
        MinecraftServer server = Minecraft.m_91087_().getSingleplayerServer();
        if (server != null && server.player() != null) {
            deliver(message, NetworkDirection.PLAY_TO_SERVER, server.player());
        }
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        MinecraftServer server = Minecraft.m_91087_().getSingleplayerServer();
        // A target other than the integrated server's own player gets nothing, so messages meant
        // for other players are lost silently, unlike Forge's distributor.
        if (server != null && server.player() != null && target.target() == server.player()) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Registration<M> sent = (Registration<M>) byType.get(message.getClass());
        if (sent == null || sent.direction != direction) {
            throw new IllegalArgumentException(name + " has no " + direction + " message " + message.getClass().getName());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(sent.id);
        sent.encoder.accept(message, buffer);
        byId.get(buffer.m_130242_()).receive(buffer, new NetworkEvent.Context(sender));
    }

    private record Registration<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        void receive(FriendlyByteBuf buffer, NetworkEvent.Context context) {
            M message = decoder.apply(buffer);
            if (buffer.readableBytes() > 0) {
                throw new IllegalStateException("Message " + message.getClass().getName() + " left " + buffer.readableBytes() + " bytes unread");
            }
            receivedListener.accept(message);
            // The handler runs right here on the sending thread, inside the send call, whereas
            // Forge's consumerMainThread queues it on the receiving side's main thread.
            consumer.accept(message, () -> context);
        }
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            Registration<M> registration = new Registration<>(id, direction, encoder, decoder, consumer);
            if (channel.byId.putIfAbsent(id, registration) != null) {
                throw new IllegalStateException("Duplicate message id " + id + " on " + channel.name);
            }
            channel.byType.put(type, registration);
        }
    }
}
