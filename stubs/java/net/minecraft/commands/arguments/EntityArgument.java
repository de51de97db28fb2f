// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

// A player name or @s (the source's entity), @p (the nearest player), @a (every player), @e (every entity).
public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91460_() { return new EntityArgument(); } // entities
    @Override public String parse(String token) throws CommandSyntaxException {
        // Accepts only bare @s, @p, @a, @e or a name; Minecraft also takes @r, UUIDs and bracketed
        // filters.
        if (!token.matches("@[spae]|\\w{1,16}")) throw new CommandSyntaxException("Invalid entity selector '" + token + "'");
        return token;
    }
    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException { // getEntities
        String selector = ctx.getArgument(name, String.class);
        Entity self = ctx.getSource().m_81373_();
        Vec3 at = self == null ? Vec3.ZERO : self.m_20182_();
        List<Entity> all = ctx.getSource().level.entities.stream().filter(Entity::m_6084_).toList();
        List<Entity> players = all.stream().filter(e -> e instanceof Player).toList();
        List<Entity> found = switch (selector) {
            case "@s" -> self == null ? List.of() : List.of(self);
            case "@a" -> players;
            case "@e" -> all;
            case "@p" -> players.stream().min(Comparator.comparingDouble(e -> e.m_20182_().m_82546_(at).m_82556_())).stream().toList();
            // Case-sensitive here; Minecraft matches player names ignoring case.
            default -> players.stream().filter(e -> ((Player) e).m_36316_().getName().equals(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return found;
    }
}
