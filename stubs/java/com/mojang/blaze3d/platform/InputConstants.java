// Stand-in for Mojang's blaze3d: only what er_animations calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static final Key f_84822_ = Type.KEYSYM.getOrCreate(-1); // UNKNOWN

    public enum Type {
        KEYSYM, MOUSE;
        private final Map<Integer, Key> keys = new HashMap<>();
        public Key getOrCreate(int value) { return keys.computeIfAbsent(value, v -> new Key(this, v)); }
    }

    /**
     * Keys carry only a type and a code here; Minecraft's Key also has a name.
     */
    public static final class Key {
        private final Type type;
        private final int value;
        private Key(Type type, int value) { this.type = type; this.value = value; }
        public Type m_84868_() { return type; } // getType
        public int m_84873_() { return value; } // getValue
    }
}
