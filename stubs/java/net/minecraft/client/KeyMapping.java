// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    public final String name, category;
    private InputConstants.Key key;
    private boolean down;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Key key, String category) {
        this.name = name; this.key = key; this.category = category;
        ALL.put(name, this);
    }

    public KeyMapping(String name, InputConstants.Type type, int value, String category) {
        this(name, null, type.getOrCreate(value), category);
    }

    public KeyMapping(String name, int keyCode, String category) { this(name, InputConstants.Type.KEYSYM, keyCode, category); }

    public boolean m_90857_() { return down; } // isDown
    public InputConstants.Key getKey() { return key; }
    public void setKey(InputConstants.Key key) { this.key = key; down = false; }
    public void setDown(boolean down) { this.down = down; }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping k : ALL.values()) if (k.key == key) k.down = down;
    }
}
