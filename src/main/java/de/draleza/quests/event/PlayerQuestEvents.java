/*
 * Forge event handlers that attach quest data to players and keep it in step with its persistence
 * layer as players log in, respawn, craft, kill, earn advancements and hold weapons. Most handlers
 * follow the same sequence: synchronize persisted state, fetch the capability, call a
 * PlayerQuestData record method that reports whether anything changed, save only on change, then
 * push a quest-screen snapshot through ModNetwork. On clone, the old entity's capabilities are
 * revived just long enough to copy the data into the new entity and are then invalidated again.
 * The server-start handler only logs catalog sizes, and the command handler adds a coin-granting
 * operator command.
 */
package de.draleza.quests.event;

import de.draleza.quests.DraleZaQuests;
import de.draleza.quests.data.PlayerQuestCapability;
import de.draleza.quests.data.PlayerQuestData;
import de.draleza.quests.data.PlayerQuestPersistence;
import de.draleza.quests.data.PlayerQuestProvider;
import de.draleza.quests.network.ModNetwork;
import de.draleza.quests.network.ScreenView;
import de.draleza.quests.quest.ExtractionQuestCatalog;
import de.draleza.quests.quest.MeleeWeaponCatalog;
import de.draleza.quests.quest.WeaponCatalog;
import de.draleza.quests.shop.PurchaseGuard;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "project_zombie_escape_quests")
public final class PlayerQuestEvents {
    /**
     * Every handler is static, so the class is never instantiated.
     */
    private PlayerQuestEvents() {
    }

    @SubscribeEvent
    public static void attachPlayerData(AttachCapabilitiesEvent<Entity> event) {
        // Only Player entities get a provider, and each one gets its own instance.
        if (event.getObject() instanceof Player) {
            PlayerQuestProvider provider = new PlayerQuestProvider();
            event.addCapability(PlayerQuestCapability.ID, provider);
            // Invalidating the provider together with the entity's capabilities makes lazy handles
            // handed out earlier go empty instead of pointing at a dead entity.
            event.addListener(provider::invalidate);
        }
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        // By the time Clone fires, the old entity's capabilities may already be invalidated, so
        // without reviving them the get below would be empty and the quest data would not carry
        // over.
        event.getOriginal().reviveCaps();
        // Synchronizing the original first makes the copy reflect the persisted state rather than
        // a possibly stale in-memory one.
        PlayerQuestPersistence.synchronize(event.getOriginal());
        PlayerQuestCapability.get(event.getOriginal()).ifPresent(oldData ->
                PlayerQuestCapability.get(event.getEntity()).ifPresent(newData -> {
                    // The copy is saved under the new entity right away so persistence follows the
                    // entity that survives.
                    newData.copyFrom(oldData);
                    PlayerQuestPersistence.save(event.getEntity(), newData);
                }));
        // Invalidated again after the copy so the revived capabilities of the discarded entity do
        // not stay live.
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void playerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Synchronization comes before awarding so advancements are recorded against persisted
            // data, and the snapshot is sent last so the client sees any awards.
            PlayerQuestPersistence.synchronize(player);
            awardExistingVanillaAdvancements(player);
            ModNetwork.sendSnapshot(player, ScreenView.QUESTS, false, Component.m_237119_());
        }
    }

    @SubscribeEvent
    public static void playerRespawned(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Respawn gets no advancement scan, only a fresh sync and snapshot.
            PlayerQuestPersistence.synchronize(player);
            ModNetwork.sendSnapshot(player, ScreenView.QUESTS, false, Component.m_237119_());
        }
    }


    @SubscribeEvent
    public static void playerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops whatever PurchaseGuard holds for the leaving player, keyed by the entity's
        // m_20148_ value.
        PurchaseGuard.forget(event.getEntity().m_20148_());
    }


    @SubscribeEvent
    public static void serverStarted(ServerStartedEvent event) {
        var firearms = WeaponCatalog.firearmIds();
        Set<String> meleeWeapons = MeleeWeaponCatalog.meleeWeaponIds();
        List<ExtractionQuestCatalog.ExtractionQuestDefinition> extractionTasks = ExtractionQuestCatalog.allTasks();
        // Prefix counts are subsets of the firearm total: with ids "tacz:a", "tacz:b" and
        // "custombat:c" the log shows 3 firearms, 2 for TaCZ, 1 for Apocalyptic and 0 for Daffa's,
        // and an id with any other prefix counts only in the total.
        DraleZaQuests.LOGGER.info("Loaded {} firearm quests, {} melee quests, and {} Extraction crafting quests (TaCZ: {}, Apocalyptic: {}, Daffa's: {})",
                firearms.size(),
                meleeWeapons.size(),
                extractionTasks.size(),
                firearms.stream().filter(id -> id.startsWith("tacz:")).count(),
                firearms.stream().filter(id -> id.startsWith("custombat:")).count(),
                firearms.stream().filter(id -> id.startsWith("daffas_arsenal:")).count());
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // Builds "zombiecoins give500", gated by a requirement that calls m_6761_ with 2 on the
        // command source.
        event.getDispatcher().register(Commands.m_82127_("zombiecoins")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("give500")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            PlayerQuestPersistence.synchronize(player);
                            // resolve turns the capability handle into an Optional, and returning
                            // 0 reports the command as failed when the player has no data.
                            Optional<PlayerQuestData> data = PlayerQuestCapability.get(player).resolve();
                            if (data.isEmpty()) {
                                return 0;
                            }
                            // The data is saved before the snapshot, so the client never shows
                            // coins that were not persisted.
                            data.get().addCoins(500);
                            PlayerQuestPersistence.save(player, data.get());
                            ModNetwork.sendSnapshot(player, ScreenView.QUESTS, false, Component.m_237119_());
                            context.getSource().m_288197_(() -> Component.m_237110_(
                                    "command.project_zombie_escape_quests.coins_added", 500), false);
                            // A return of 1 marks the command as a single success.
                            return 1;
                        })));
    }

    @SubscribeEvent
    public static void extractionItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The registry key can be null, and that case is rejected on the next line before any
        // string conversion.
        ResourceLocation craftedId = ForgeRegistries.ITEMS.getKey(event.getCrafting().m_41720_());
        // Filtering here keeps synchronization and capability work off every craft that is not an
        // extraction task.
        if (craftedId == null || !ExtractionQuestCatalog.taskIds().contains(craftedId.toString())) {
            return;
        }

        PlayerQuestPersistence.synchronize(player);
        PlayerQuestCapability.get(player).ifPresent(data -> {
            // A false result leaves nothing to save or announce, so the handler stops.
            if (!data.recordExtractionCraft(craftedId.toString(), ExtractionQuestCatalog.taskIds())) {
                return;
            }
            PlayerQuestPersistence.save(player, data);
            Component message = Component.m_237110_("message.project_zombie_escape_quests.extraction_craft_complete",
                    event.getCrafting().m_41786_(), PlayerQuestData.EXTRACTION_TASK_REWARD);
            // Unlike the plain refreshes elsewhere, completion snapshots pass the extra true
            // argument along with the message.
            ModNetwork.sendSnapshot(player, ScreenView.QUESTS, false, message, true);
        });
    }


    @SubscribeEvent
    public static void zombieKilled(LivingDeathEvent event) {
        // Three guards: a flag on the entity's level, an exact entity-type match, and a
        // damage-source entity that must be a ServerPlayer, which also binds player.
        if (event.getEntity().m_9236_().f_46443_
                || event.getEntity().m_6095_() != EntityType.f_20501_
                || !(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        PlayerQuestPersistence.synchronize(player);
        PlayerQuestCapability.get(player).ifPresent(data -> {
            // The values before recording are captured so the code can tell whether this kill
            // crossed the first threshold.
            int previousKills = data.currentKills();
            int previousCompletions = data.pendingZombieCompletions();
            if (!data.recordZombieKill()) {
                return;
            }

            PlayerQuestPersistence.save(player, data);
            Component message = Component.m_237119_();
            // The message fires only on the kill that crosses the threshold while pending
            // completions grow; if ZOMBIES_PER_COIN were 10, going from 9 to 10 kills with
            // completions rising from 0 to 1 shows it, and the next kill starts from 10 and does
            // not.
            if (previousKills < PlayerQuestData.ZOMBIES_PER_COIN
                    && data.currentKills() >= PlayerQuestData.ZOMBIES_PER_COIN
                    && data.pendingZombieCompletions() > previousCompletions) {
                message = Component.m_237115_("message.project_zombie_escape_quests.first_quest_ready");
                player.m_5661_(message, false);
            }
            // A snapshot is sent even when no message was set, so the client counter updates on
            // every recorded kill.
            ModNetwork.sendSnapshot(player, ScreenView.QUESTS, false, message);
        });
    }

    @SubscribeEvent
    public static void vanillaAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isVisibleVanillaAdvancement(event.getAdvancement())) {
            return;
        }

        PlayerQuestPersistence.synchronize(player);
        PlayerQuestCapability.get(player).ifPresent(data -> {
            // The advancement id string is the key, so earning the same advancement again records
            // nothing new.
            if (!data.recordVanillaAdvancement(event.getAdvancement().m_138327_().toString())) {
                return;
            }

            PlayerQuestPersistence.save(player, data);
            ModNetwork.sendSnapshot(player, ScreenView.QUESTS, false, Component.m_237119_());
        });
    }

    /**
     * Scans every advancement on the server and records each visible one whose progress passes
     * m_8193_, saving once at the end and only if something changed; it sends no snapshot because
     * the login handler sends one afterwards.
     */
    private static void awardExistingVanillaAdvancements(ServerPlayer player) {
        PlayerQuestCapability.get(player).ifPresent(data -> {
            boolean changed = false;
            for (Advancement advancement : player.f_8924_.m_129889_().m_136028_()) {
                if (!isVisibleVanillaAdvancement(advancement)) {
                    continue;
                }
                AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
                if (progress.m_8193_() && data.recordVanillaAdvancement(advancement.m_138327_().toString())) {
                    changed = true;
                }
            }
            if (changed) {
                PlayerQuestPersistence.save(player, data);
            }
        });
    }

    /**
     * Only advancements in the minecraft namespace with display info count. Advancements
     * from other namespaces and null input are rejected.
     */
    private static boolean isVisibleVanillaAdvancement(Advancement advancement) {
        return advancement != null
                && "minecraft".equals(advancement.m_138327_().m_135827_())
                && advancement.m_138320_() != null;
    }

    @SubscribeEvent
    public static void checkHeldWeapon(TickEvent.PlayerTickEvent event) {
        // Held weapons are only checked every fifth tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 5 != 0) {
            return;
        }

        WeaponCatalog.heldEligibleFirearm(player).ifPresent(weaponId ->
                PlayerQuestCapability.get(player).ifPresent(data -> {
                    // The already-collected check avoids calling recordWeapon on every fifth tick
                    // while the player keeps holding the same weapon.
                    if (data.hasCollectedWeapon(weaponId)) {
                        return;
                    }

                    PlayerQuestData.WeaponCollectionResult result =
                            data.recordWeapon(weaponId, WeaponCatalog.firearmIds());
                    if (!result.collectedNow()) {
                        return;
                    }

                    PlayerQuestPersistence.save(player, data);
                    // When the collection also earns the bonus, the all-weapons message replaces
                    // the single-weapon one, so only one message is sent.
                    Component message = result.awardedBonusNow()
                            ? Component.m_237115_("message.project_zombie_escape_quests.all_weapons_complete")
                            : Component.m_237110_("message.project_zombie_escape_quests.weapon_complete",
                                player.m_21205_().m_41786_());
                    ModNetwork.sendSnapshot(player, ScreenView.QUESTS, false, message, true);
                }));

        // The melee check runs independently of the firearm check in the same tick, so each can
        // record and send its own snapshot.
        MeleeWeaponCatalog.heldEligibleMeleeWeapon(player).ifPresent(weaponId ->
                PlayerQuestCapability.get(player).ifPresent(data -> {
                    // Short-circuiting means recordMeleeWeapon runs only for weapons not yet
                    // collected, and a false result from it also stops the save.
                    if (data.hasCollectedMeleeWeapon(weaponId)
                            || !data.recordMeleeWeapon(weaponId, MeleeWeaponCatalog.meleeWeaponIds())) {
                        return;
                    }

                    PlayerQuestPersistence.save(player, data);
                    Component message = Component.m_237110_(
                            "message.project_zombie_escape_quests.melee_weapon_complete",
                            player.m_21205_().m_41786_());
                    ModNetwork.sendSnapshot(player, ScreenView.QUESTS, false, message, true);
                }));
    }
}
