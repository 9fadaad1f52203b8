// Stand-in for Minecraft 1.20.1's client: the open screen, the GUI size, the key mappings, the
// sound manager and the integrated server, with a GUI of 480 x 270 px; key presses, mouse input and client ticks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    public static final int KEY_ESCAPE = 256;
    private static final Minecraft INSTANCE = new Minecraft();
    /** screen: the open one, or null */
    public Screen f_91080_;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    private MinecraftServer server;
    /**
     * The GUI stays 480 x 270 here; in the real client it follows the window size and GUI scale.
     */
    private final int guiWidth = 480;
    private final int guiHeight = 270;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    public Font font() {
        return font;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.server = server;
    }

    /** A key press: ESC closes the open screen; other keys reach the key mappings only with no screen open. */
    public void pressKey(int keyCode) {
        if (keyCode == KEY_ESCAPE) {
            m_91152_(null);
        } else if (f_91080_ == null) {
            KeyMapping.m_90835_(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
        }
    }

    public void mouseClicked(double x, double y, int button) {
        if (f_91080_ != null) {
            f_91080_.m_6375_(x, y, button);
        }
    }

    public void mouseScrolled(double x, double y, double delta) {
        if (f_91080_ != null) {
            f_91080_.m_6050_(x, y, delta);
        }
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
