// Stand-in for Minecraft 1.20.1's SoundManager. There is no audio here: sounds are taken, not played.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    /** play */
    public void m_120367_(SimpleSoundInstance sound) {
    }
}
