// Stand-in for Forge 47's RegisterCapabilitiesEvent (mod bus). Capabilities here need no
// registration to work: the attached providers hand out their own objects.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
    }
}
