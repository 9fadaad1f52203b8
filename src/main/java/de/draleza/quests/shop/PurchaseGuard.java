/*
 * Screens purchase requests per player, rejecting a transaction id it has seen before and any
 * request that arrives within four ticks of the last accepted one. State lives in a static map
 * keyed by player id until forget removes that player.
 */
package de.draleza.quests.shop;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchaseGuard {
    private static final int MAX_RECENT_IDS = 64;
    private static final long COOLDOWN_TICKS = 4L;
    private static final Map<UUID, PlayerGuard> GUARDS = new HashMap<>();

    private PurchaseGuard() {
    }

    /**
     * The duplicate check runs first, so a rate-limited transaction id is still recorded, and
     * resending it later returns DUPLICATE. With the last acceptance at tick 100, tick 103 is rate
     * limited because 3 < 4, and tick 104 is accepted.
     */
    public static Decision check(UUID playerId, UUID transactionId, long gameTick) {
        PlayerGuard guard = GUARDS.computeIfAbsent(playerId, ignored -> new PlayerGuard());
        if (!guard.seen.add(transactionId)) {
            return Decision.DUPLICATE;
        }

        // Only the most recent transaction ids are remembered per player
        guard.order.addLast(transactionId);
        // Past 64 ids the oldest is evicted, and from then on that id would no longer count as a
        // duplicate.
        while (guard.order.size() > MAX_RECENT_IDS) {
            guard.seen.remove(guard.order.removeFirst());
        }

        if (guard.lastAcceptedTick >= 0L && gameTick - guard.lastAcceptedTick < COOLDOWN_TICKS) {
            return Decision.RATE_LIMITED;
        }

        guard.lastAcceptedTick = gameTick;
        return Decision.ACCEPTED;
    }

    public static void forget(UUID playerId) {
        GUARDS.remove(playerId);
    }

    public static void clearForTests() {
        GUARDS.clear();
    }

    public enum Decision {
        ACCEPTED,
        DUPLICATE,
        RATE_LIMITED
    }

    private static final class PlayerGuard {
        private final Set<UUID> seen = new HashSet<>();
        private final ArrayDeque<UUID> order = new ArrayDeque<>();
        /**
         * -1 marks that nothing has been accepted yet, so a player's first request skips the
         * cooldown.
         */
        private long lastAcceptedTick = -1L;
    }
}
