// Stand-in for Minecraft 1.20.1's Level: its side and game time.
package net.minecraft.world.level;

public class Level {
    /** isClientSide */
    public final boolean f_46443_;
    private long gameTime;

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }
}
