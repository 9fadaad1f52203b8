/*
 * Tests each quest through real game events on a TestGame: kill events, held items ticked for five
 * ticks, crafting events, advancement awards, commands, and claims sent over the channel. It
 * checks the coins stored in the player's quest data, the chat lines and the last PlayerDataPacket
 * sent back. Progress is also carried across leaving, rejoining, respawning and the clone made on
 * death.
 */
package de.draleza.quests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.draleza.quests.network.ModNetwork;
import de.draleza.quests.network.PlayerDataPacket;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import java.util.List;

import me.xjqsh.lrtactical.api.LrTacticalAPI;
import me.xjqsh.lrtactical.item.index.MeleeWeaponIndex;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class QuestJobsTest {
    @Test
    void everyFifthZombieKillAddsACoinThatTheClaimButtonPays() {
        TestGame game = new TestGame();
        game.server.join("Alex");

        game.kill(EntityType.f_20501_, 4);
        assertEquals(List.of(), chat(game));
        game.kill(EntityType.f_20501_, 1);
        assertEquals(List.of("Your first zombie quest is ready to claim!"), chat(game));
        game.kill(EntityType.f_20501_, 6);
        game.kill(EntityType.SKELETON, 5);
        assertEquals(11, game.data().currentKills());
        assertEquals(2, game.data().pendingZombieRewardCoins());
        assertEquals(1, chat(game).size(), "the message comes once");

        ModNetwork.claimReward();
        PlayerDataPacket reply = game.last(PlayerDataPacket.class);
        assertEquals("Claimed 2 Zombie Coins", reply.message().getString());
        assertEquals(2, reply.zombieCoins());
        // With nothing pending, a second claim pays nothing and only replies with a message.
        ModNetwork.claimReward();
        assertEquals("Nothing to claim yet", game.last(PlayerDataPacket.class).message().getString());
        assertEquals(2, game.data().zombieCoins());
    }

    @Test
    void holdingEachAllowedGunPaysOnceAndTheLastOneTheBonus() {
        ResourceLocation ak47 = new ResourceLocation("tacz", "ak47");
        ResourceLocation m4 = new ResourceLocation("custombat", "m4");
        ResourceLocation laser = new ResourceLocation("other", "laser");
        TimelessAPI.registerGun(ak47, 1);
        TimelessAPI.registerGun(m4, 2);
        TimelessAPI.registerGun(laser, 3);
        TestGame game = new TestGame();
        game.server.join("Alex");

        hold(game, GunItemBuilder.create().setId(ak47).build());
        assertEquals(1, game.data().zombieCoins());
        assertEquals("Weapon collected: tacz:ak47 (+1 Zombie Coin)", game.last(PlayerDataPacket.class).message().getString());
        hold(game, GunItemBuilder.create().setId(ak47).build());
        hold(game, GunItemBuilder.create().setId(laser).build());
        assertEquals(1, game.data().zombieCoins(), "a gun held again or outside the allowed mods pays nothing");
        hold(game, GunItemBuilder.create().setId(m4).build());
        // The second allowed gun completes the set: 1 + 1 + 100 = 102 coins.
        assertEquals(102, game.data().zombieCoins());
        assertEquals("All weapons collected! +1 Zombie Coin and a 100 Zombie Coin bonus",
                game.last(PlayerDataPacket.class).message().getString());
    }

    @Test
    void holdingAnIndexedMeleeWeaponPaysOnce() {
        ResourceLocation knife = new ResourceLocation("lrtactical", "knife");
        LrTacticalAPI.registerMelee(knife);
        TestGame game = new TestGame();
        game.server.join("Alex");

        hold(game, new MeleeWeaponIndex(knife).createItemStack());
        assertEquals("Melee weapon collected: lrtactical:knife (+1 Zombie Coin)", game.last(PlayerDataPacket.class).message().getString());
        // Five more ticks with the knife still held leave the coin count at 1.
        game.tick(5);
        assertEquals(1, game.data().zombieCoins());
    }

    @Test
    void craftingAnExtractionItemPaysThreeCoinsOnce() {
        Item cable = ForgeRegistries.ITEMS.register(new ResourceLocation("satelliteescape", "cable"), new Item(64));
        TestGame game = new TestGame();
        game.server.join("Alex");

        // Each new extraction craft pays 3 coins. Crafting the same item again, or an item outside
        // the set, adds nothing.
        craft(game, new ItemStack(cable));
        assertEquals(3, game.data().zombieCoins());
        craft(game, new ItemStack(cable));
        craft(game, new ItemStack(Items.f_41837_));
        assertEquals(3, game.data().zombieCoins());
    }

    @Test
    void eachVisibleMinecraftAdvancementPaysOneCoinOnceIncludingOnesEarnedBefore() {
        TestGame game = new TestGame();
        Advancement before = advancement(game, "minecraft:story/root", true);
        Advancement mined = advancement(game, "minecraft:story/mine_stone", true);
        Advancement hidden = advancement(game, "minecraft:recipes/misc/charcoal", false);
        Advancement modded = advancement(game, "othermod:first_steps", true);
        // Completed before the player's first join, so joining has to pay for it.
        game.server.advancementsOf("Alex").m_135996_(before).complete();

        game.server.join("Alex");
        assertEquals(1, game.data().zombieCoins(), "earned before the quest data existed");
        game.player().m_8960_().award(mined);
        game.player().m_8960_().award(hidden);
        game.player().m_8960_().award(modded);
        assertEquals(2, game.data().zombieCoins());
        game.server.leave();
        game.server.join("Alex");
        assertEquals(2, game.data().zombieCoins());
    }

    @Test
    void give500NeedsPermissionLevelTwo() {
        TestGame game = new TestGame();
        game.server.join("Alex");

        // Without operator level 2 the command returns 0 and adds nothing.
        assertEquals(0, game.server.runCommand(game.player(), "zombiecoins give500"));
        assertEquals(0, game.data().zombieCoins());
        game.server.setOperator("Alex", 2);
        assertEquals(1, game.server.runCommand(game.player(), "zombiecoins give500"));
        assertEquals(500, game.data().zombieCoins());
        assertEquals("Added 500 Zombie Coins", chat(game).get(chat(game).size() - 1));
    }

    @Test
    void progressLastsAcrossRelogAndDeath() {
        TestGame game = new TestGame();
        game.server.join("Alex");
        game.kill(EntityType.f_20501_, 7);
        ModNetwork.claimReward();

        game.server.leave();
        game.server.join("Alex");
        game.server.respawn();
        assertEquals(7, game.data().currentKills());
        assertEquals(1, game.data().zombieCoins());
        game.kill(EntityType.f_20501_, 3);
        assertEquals(1, game.data().pendingZombieRewardCoins(), "the paid milestone at 5 is kept");
    }

    @Test
    void theCloneOnDeathGivesTheNewBodyTheOldData() {
        TestGame game = new TestGame();
        Player old = game.server.join("Alex");
        game.kill(EntityType.f_20501_, 3);
        // As if the game had not carried the persisted copy over: only the clone can bring the data.
        old.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());

        game.server.respawn();
        assertEquals(3, game.data().currentKills());
    }

    private static void hold(TestGame game, ItemStack stack) {
        // Holding only counts once the server ticks, so the helper runs five ticks after setting
        // the item.
        game.player().setMainHandItem(stack);
        game.tick(5);
    }

    private static void craft(TestGame game, ItemStack stack) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(game.player(), stack));
    }

    private static Advancement advancement(TestGame game, String id, boolean visible) {
        // A null display stands for a hidden advancement.
        Advancement advancement = new Advancement(new ResourceLocation(id), visible ? new DisplayInfo(Component.m_237113_(id)) : null);
        // Added to the collection returned by m_129889_, which the award calls and the join-time
        // check look in.
        game.server.m_129889_().add(advancement);
        return advancement;
    }

    private static List<String> chat(TestGame game) {
        // The player's chat as plain strings, in the order it arrived.
        return game.player().chat().stream().map(Component::getString).toList();
    }
}
