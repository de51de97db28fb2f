// Stand-in host glue (no counterpart in the mod): sponge-mixin's global property store.
package standin.mixin;

import java.util.HashMap;
import java.util.Map;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

@SuppressWarnings("unchecked")
public class Props implements IGlobalPropertyService {
    record Key(String name) implements IPropertyKey {}
    private final Map<IPropertyKey, Object> map = new HashMap<>();
    public IPropertyKey resolveKey(String name) { return new Key(name); }
    public synchronized <T> T getProperty(IPropertyKey key) { return (T) map.get(key); }
    public synchronized void setProperty(IPropertyKey key, Object value) { map.put(key, value); }
    public synchronized <T> T getProperty(IPropertyKey key, T def) { return (T) map.getOrDefault(key, def); }
    public synchronized String getPropertyString(IPropertyKey key, String def) { Object v = map.get(key); return v == null ? def : v.toString(); }
}
