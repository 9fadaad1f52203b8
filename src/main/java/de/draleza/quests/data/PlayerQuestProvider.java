package de.draleza.quests.data;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds one player's quest data and saves it with the player.
 */
public final class PlayerQuestProvider implements ICapabilitySerializable<CompoundTag> {
    /**
     * The data lives as long as the provider, so a re-created optional still hands out the same
     * instance and its saved state.
     */
    private final PlayerQuestData data = new PlayerQuestData();
    private LazyOptional<PlayerQuestData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        if (capability != PlayerQuestCapability.PLAYER_QUESTS) {
            return LazyOptional.empty();
        }
        // The entity only asks while its capabilities are valid, so an invalidated optional means
        // they were revived, and the same data is handed out again.
        if (!optional.isPresent()) {
            optional = LazyOptional.of(() -> data);
        }
        return optional.cast();
    }

    /**
     * After this, getCapability builds a fresh optional over the same data instead of returning
     * the invalidated one.
     */
    public void invalidate() {
        optional.invalidate();
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.deserializeNBT(tag);
    }
}
