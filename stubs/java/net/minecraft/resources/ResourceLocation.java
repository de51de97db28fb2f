// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        // Throws IllegalArgumentException here, where Minecraft throws its own
        // ResourceLocationException.
        if (!valid(namespace, "[a-z0-9_.-]+") || !valid(path, "[a-z0-9/._-]+")) throw new IllegalArgumentException("Invalid resource location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }
    private static boolean valid(String s, String chars) { return s != null && s.matches(chars); }

    // tryParse: "path" means minecraft:path; null when either part holds a character ids may not have.
    public static ResourceLocation m_135820_(String id) {
        if (id == null) return null;
        int i = id.indexOf(':');
        String ns = i <= 0 ? "minecraft" : id.substring(0, i), path = id.substring(i + 1);
        return valid(ns, "[a-z0-9_.-]+") && valid(path, "[a-z0-9/._-]+") ? new ResourceLocation(ns, path) : null;
    }
    public String m_135827_() { return namespace; } // getNamespace
    public String m_135815_() { return path; } // getPath
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.getClass() == getClass() && namespace.equals(r.namespace) && path.equals(r.path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
