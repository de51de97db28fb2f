// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private InputConstants.Key key;
    private boolean down;

    /**
     * Context and category are dropped here; Forge stores them and its isDown also checks the
     * conflict context.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Key key, String category) {
        this.key = key;
        ALL.put(name, this);
    }

    public boolean m_90857_() { return down; } // isDown
    public InputConstants.Key getKey() { return key; }
    public void setKey(InputConstants.Key key) { this.key = key; down = false; }
    public void setDown(boolean down) { this.down = down; }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping k : ALL.values()) if (k.key == key) k.down = down;
    }
}
