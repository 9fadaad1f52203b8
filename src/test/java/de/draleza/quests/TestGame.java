/*
 * Sets up a client and its integrated server, routes every message sent over the SimpleChannel
 * into received, loads the mod and starts the server. Tests then join players through server and
 * drive ticks, kills and lookups through the helpers.
 */
package de.draleza.quests;

import de.draleza.quests.data.PlayerQuestCapability;
import de.draleza.quests.data.PlayerQuestData;
import de.draleza.quests.shop.PurchaseGuard;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The stand-in game with this mod loaded the way the host loads it: a client, its integrated
 * server, and every message that crossed the channel.
 */
public final class TestGame {
    public final Minecraft client = Minecraft.m_91087_();
    public final MinecraftServer server = new MinecraftServer();
    public final List<Object> received = new ArrayList<>();

    public TestGame() {
        client.m_91152_(null);
        client.setSingleplayerServer(server);
        // Any message sent over the channel in either direction is appended here, in order, for
        // last and for the tests' counts.
        SimpleChannel.onReceived(received::add);
        // Purchase guard state would otherwise carry over from earlier tests in the same run.
        PurchaseGuard.clearForTests();
        // The mod is loaded before the server starts, so its handlers are registered before any
        // player joins.
        ModLoader.load();
        server.start();
    }

    public ServerPlayer player() {
        return server.player();
    }

    public PlayerQuestData data() {
        // Throws if the current player has no quest data attached.
        return PlayerQuestCapability.get(server.player()).resolve().orElseThrow();
    }

    /**
     * Ticks the server before the client each time, so a reply sent during the server tick can be
     * handled by the client in the same loop.
     */
    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
            client.tick();
        }
    }

    public void kill(EntityType<?> type, int count) {
        for (int kill = 0; kill < count; kill++) {
            // Each kill posts one death event whose damage source is the current player.
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(new LivingEntity(type, server.level()), new DamageSource(server.player())));
        }
    }

    /** The last message of that type to cross the channel. */
    public <T> T last(Class<T> type) {
        // Walks backwards so the newest matching message wins.
        for (int index = received.size() - 1; index >= 0; index--) {
            if (type.isInstance(received.get(index))) {
                return type.cast(received.get(index));
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " was received");
    }
}
