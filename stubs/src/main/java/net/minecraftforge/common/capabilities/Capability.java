// Stand-in for Forge 47's Capability: the key under which providers hand out an object.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    Capability() {
    }
}
