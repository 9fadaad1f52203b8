// Stand-in for Forge 47's Event base class.
package net.minecraftforge.eventbus.api;

public class Event {
}
