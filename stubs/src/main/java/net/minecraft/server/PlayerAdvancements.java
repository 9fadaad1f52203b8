// Stand-in for Minecraft 1.20.1's PlayerAdvancements: one player's progress, kept by the server
// across logins; completing one while the player is online posts AdvancementEarnEvent.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

/**
 * Progress lives in memory only with no file save, and award takes no criterion name, unlike the
 * real award, which grants one named criterion.
 */
public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private ServerPlayer player;

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, ignored -> new AdvancementProgress());
    }

    public void award(Advancement advancement) {
        AdvancementProgress advancementProgress = m_135996_(advancement);
        if (!advancementProgress.m_8193_()) {
            advancementProgress.complete();
            if (player != null) {
                MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
            }
        }
    }
}
