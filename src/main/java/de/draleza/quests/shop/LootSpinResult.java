/*
 * Carries one finished spin: the labelled entries, the index of the winning entry, a seed for the
 * visuals and a message.
 */
package de.draleza.quests.shop;

import java.util.List;

import net.minecraft.network.chat.Component;

public record LootSpinResult(List<Entry> entries, int winnerIndex, long visualSeed, Component message) {
    /**
     * Copies entries into an unchangeable list, then rejects an empty list or a winner outside it;
     * with three entries, winnerIndex must be 0, 1 or 2.
     */
    public LootSpinResult(List<Entry> entries, int winnerIndex, long visualSeed, Component message) {
        entries = List.copyOf(entries);
        if (entries.isEmpty() || winnerIndex < 0 || winnerIndex >= entries.size()) {
            throw new IllegalArgumentException("Loot spin winner is outside its entry list");
        }
        this.entries = entries;
        this.winnerIndex = winnerIndex;
        this.visualSeed = visualSeed;
        this.message = message;
    }

    public record Entry(Component label) {
    }
}
