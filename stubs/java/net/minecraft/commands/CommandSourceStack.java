// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

// Who runs a command: its level, its entity (null for the console) and its permission level; failures go to the console.
public class CommandSourceStack {
    public final ServerLevel level;
    private final Entity entity;
    private final int permission;
    public final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(ServerLevel level, Entity entity, int permission) { this.level = level; this.entity = entity; this.permission = permission; }
    public boolean m_6761_(int level) { return permission >= level; } // hasPermission
    public Entity m_81373_() { return entity; } // getEntity
    public void m_81352_(Component message) { // sendFailure
        failures.add(message);
        System.out.println(message.getString());
    }
}
