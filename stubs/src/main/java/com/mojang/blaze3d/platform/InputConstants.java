// Stand-in for Mojang's InputConstants: input key types and keys.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM,
        MOUSE;

        public Key getOrCreate(int value) {
            // A new key on each call, where Mojang's caches one per value.
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
    }
}
