package de.draleza.quests;

import de.draleza.quests.network.ModNetwork;

import net.minecraftforge.fml.common.Mod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point, constructed by the loader. Event handlers register themselves through
 * their EventBusSubscriber annotations; only the network channel needs registering here.
 */
@Mod("project_zombie_escape_quests")
public final class DraleZaQuests {
    public static final Logger LOGGER = LoggerFactory.getLogger(DraleZaQuests.class);

    /**
     * The channel is registered once, when the loader builds this class; ModLoadingTest checks
     * that loading yields this instance.
     */
    public DraleZaQuests() {
        ModNetwork.register();
    }
}
