// The example host: plays Minecraft around the mod from commands on standard input, one a line,
// and prints what the server logs and what the player sees. See the README for the commands.
package example;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import me.xjqsh.lrtactical.api.LrTacticalAPI;
import me.xjqsh.lrtactical.item.index.MeleeWeaponIndex;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public final class HostExample {
    private static final Minecraft CLIENT = Minecraft.m_91087_();
    /**
     * Built with no arguments here; Minecraft's MinecraftServer is abstract and cannot be created
     * this way.
     */
    private static final MinecraftServer SERVER = new MinecraftServer();

    private HostExample() {
    }

    public static void main(String[] args) throws Exception {
        // The game logs at INFO, whatever level the launching tool set for its own log.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        CLIENT.setSingleplayerServer(SERVER);
        SimpleChannel.onReceived(message -> System.out.println("[net] " + message.getClass().getSimpleName()));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                run(line.split(" +"), line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            ServerPlayer player = SERVER.player();
            if (player != null) {
                player.chat().forEach(message -> System.out.println("[chat] " + message.getString()));
                player.chat().clear();
            }
        }
    }

    private static void run(String[] words, String line) {
        ServerPlayer player = SERVER.player();
        switch (words[0]) {
            // Item takes a stack size here; Minecraft's Item constructor takes Item.Properties.
            case "item" -> ForgeRegistries.ITEMS.register(new ResourceLocation(words[1]), new Item(64));
            case "gun" -> TimelessAPI.registerGun(new ResourceLocation(words[1]), Integer.parseInt(words[2]));
            case "melee" -> LrTacticalAPI.registerMelee(new ResourceLocation(words[1]));
            case "advancement" -> SERVER.m_129889_().add(new Advancement(new ResourceLocation(words[1]),
                    words.length > 2 && words[2].equals("hidden") ? null : new DisplayInfo(Component.m_237113_(words[1]))));
            case "start" -> {
                ModLoader.load();
                SERVER.start();
            }
            case "join" -> SERVER.join(words[1]);
            case "leave" -> {
                SERVER.leave();
                CLIENT.m_91152_(null);
            }
            case "die" -> SERVER.respawn();
            case "kill" -> {
                EntityType<?> type = EntityType.byString(words[1]).orElseThrow(() -> new IllegalArgumentException("unknown entity " + words[1]));
                for (int count = words.length > 2 ? Integer.parseInt(words[2]) : 1; count > 0; count--) {
                    // LivingEntity is concrete here; in Minecraft it is abstract and cannot be
                    // created with new.
                    MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(new LivingEntity(type, SERVER.level()), new DamageSource(player)));
                }
            }
            case "hold" -> player.setMainHandItem(stackOf(new ResourceLocation(words[1])));
            case "craft" -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player,
                    new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(words[1])))));
            case "advance" -> player.m_8960_().award(SERVER.m_129889_().get(new ResourceLocation(words[1])));
            case "tick" -> {
                for (int count = words.length > 1 ? Integer.parseInt(words[1]) : 1; count > 0; count--) {
                    SERVER.tick();
                    CLIENT.tick();
                }
            }
            case "op" -> SERVER.setOperator(player.name(), Integer.parseInt(words[1]));
            case "press" -> {
                CLIENT.pressKey(words[1].equalsIgnoreCase("ESC") ? Minecraft.KEY_ESCAPE : Character.toUpperCase(words[1].charAt(0)));
                CLIENT.tick();
            }
            case "click" -> CLIENT.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "scroll" -> CLIENT.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "screen" -> printScreen(words.length > 2 ? Integer.parseInt(words[1]) : 0, words.length > 2 ? Integer.parseInt(words[2]) : 0);
            case "inv" -> {
                player.inventory().stream().filter(stack -> !stack.m_41619_()).forEach(stack -> System.out.println("[inv] " + stack));
                player.drops().forEach(stack -> System.out.println("[dropped] " + stack));
                System.out.println("[xp] " + player.experienceLevel() + " levels");
            }
            default -> {
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException("unknown command " + words[0]);
                }
                SERVER.runCommand(player, line.substring(1));
            }
        }
    }

    /** A gun id gives the gun, a melee id the melee weapon, any other id that item. */
    private static ItemStack stackOf(ResourceLocation id) {
        if (TimelessAPI.getCommonGunIndex(id).isPresent()) {
            return GunItemBuilder.create().setId(id).build();
        }
        return LrTacticalAPI.getMeleeIndexes().stream().filter(index -> index.getId().equals(id)).findFirst()
                .map(MeleeWeaponIndex::createItemStack)
                .orElseGet(() -> new ItemStack(ForgeRegistries.ITEMS.getValue(id)));
    }

    private static void printScreen(int mouseX, int mouseY) {
        if (CLIENT.f_91080_ == null) {
            System.out.println("[screen] none open");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        CLIENT.f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
        System.out.println("[screen] " + CLIENT.f_91080_.getClass().getSimpleName());
        graphics.drawn().forEach(drawn -> System.out.println("  " + drawn));
    }
}
