// Stand-in for Minecraft 1.20.1's Entity with Forge's capability and persistent-data parts.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Capabilities are gathered once, when the constructor posts AttachCapabilitiesEvent.
 * getCapability asks the providers in attach order and gives empty for every one of them after
 * invalidateCaps, until reviveCaps.
 */
public class Entity implements ICapabilityProvider {
    /** tickCount */
    public int f_19797_;
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private final List<Runnable> invalidationListeners;
    private boolean capabilitiesValid = true;
    private CompoundTag persistentData;
    private RandomSource random = new RandomSource(new Random().nextLong());

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = MinecraftForge.EVENT_BUS.post(new AttachCapabilitiesEvent<>(this));
        this.capabilities = new LinkedHashMap<>(event.getCapabilities());
        this.invalidationListeners = new ArrayList<>(event.getListeners());
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    public void setRandomSeed(long seed) {
        random = new RandomSource(seed);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        if (capabilitiesValid) {
            for (ICapabilityProvider provider : capabilities.values()) {
                LazyOptional<T> found = provider.getCapability(capability, side);
                if (found.isPresent()) {
                    return found;
                }
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
        invalidationListeners.forEach(Runnable::run);
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    /** The Forge part of the entity's save: persistent data and serializable capabilities. */
    public CompoundTag saveForgeData() {
        CompoundTag saved = new CompoundTag();
        // ForgeData is written even when empty, since getPersistentData creates it, whereas the
        // real save leaves the key out while an entity has no persistent data.
        saved.m_128365_("ForgeData", getPersistentData().copy());
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                caps.m_128365_(key.toString(), serializable.serializeNBT());
            }
        });
        saved.m_128365_("ForgeCaps", caps);
        return saved;
    }

    @SuppressWarnings("unchecked")
    public void loadForgeData(CompoundTag saved) {
        persistentData = saved.m_128469_("ForgeData").copy();
        CompoundTag caps = saved.m_128469_("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable && caps.m_128425_(key.toString(), 10)) {
                ((INBTSerializable<Tag>) serializable).deserializeNBT(caps.m_128469_(key.toString()));
            }
        });
    }
}
