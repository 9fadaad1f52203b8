// Stand-in for Minecraft 1.20.1's integrated MinecraftServer: one world whose time moves with
// ticks, one online player at a time, the players' saves kept by name, op levels, advancements and
// commands. It posts the Forge events of starting, joining, leaving, dying and ticking.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

/**
 * A single online player at a time, unlike the real server's player list: join first logs out
 * whoever is online, and leave keeps only the Forge part of the save (ForgeData and ForgeCaps)
 * under the player's name, which the next join with that name loads back.
 */
public class MinecraftServer {
    private final ServerLevel level = new ServerLevel();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final Map<String, CompoundTag> savedPlayers = new HashMap<>();
    private final Map<String, PlayerAdvancements> playerAdvancements = new HashMap<>();
    private final Map<String, Integer> operators = new HashMap<>();
    private ServerPlayer player;

    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public ServerLevel level() {
        return level;
    }

    public ServerPlayer player() {
        return player;
    }

    public PlayerAdvancements advancementsOf(String name) {
        return playerAdvancements.computeIfAbsent(name, ignored -> new PlayerAdvancements());
    }

    public ServerPlayer join(String name) {
        if (player != null) {
            leave();
        }
        player = new ServerPlayer(this, level, name, advancementsOf(name));
        CompoundTag saved = savedPlayers.get(name);
        if (saved != null) {
            player.loadForgeData(saved);
        }
        player.m_8960_().setPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedPlayers.put(player.name(), player.saveForgeData());
        player.m_8960_().setPlayer(null);
        player = null;
    }

    /** The player dies and respawns: the new body keeps the persisted data, as Forge copies it. */
    public ServerPlayer respawn() {
        ServerPlayer original = player;
        original.invalidateCaps();
        player = new ServerPlayer(this, level, original.name(), original.m_8960_());
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG,
                original.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).copy());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, true));
        player.m_8960_().setPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    public void tick() {
        level.tickTime();
        if (player != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            // Between the two tick phases only tickCount advances, where the real player tick also
            // runs movement, food, effects and the rest.
            player.f_19797_++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    public void setOperator(String name, int permissionLevel) {
        operators.put(name, permissionLevel);
    }

    /** Runs a typed command line as the player; a refused one is told to the player. */
    public int runCommand(ServerPlayer source, String line) {
        try {
            return commands.execute(line, new CommandSourceStack(source, operators.getOrDefault(source.name(), 0)));
        } catch (CommandSyntaxException e) {
            source.m_5661_(Component.m_237113_(e.getMessage()), false);
            return 0;
        }
    }
}
