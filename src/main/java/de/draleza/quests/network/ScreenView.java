/*
 * Names the two screens that a request or a snapshot can target.
 */
package de.draleza.quests.network;

public enum ScreenView {
    QUESTS,
    SHOP
}
