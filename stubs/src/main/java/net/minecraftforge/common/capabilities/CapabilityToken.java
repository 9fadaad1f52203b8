// Stand-in for Forge 47's CapabilityToken: its type argument names the capability.
package net.minecraftforge.common.capabilities;

public abstract class CapabilityToken<T> {
}
