// Stand-in for Mojang's brigadier: only what er_animations calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    // Walks the tree one space-separated token at a time; the first child that accepts a token (and whose requirement passes) wins.
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> node = null;
        // Splits on whitespace, so quoted or multi-word arguments never parse, unlike Brigadier,
        // whose reader lets each argument type read its own text.
        for (String token : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> n : nodes) {
                if (!n.requirement.test(source)) continue;
                try {
                    Object v = n.parse(token);
                    if (v != null) { args.put(n.name, v); next = n; break; }
                } catch (CommandSyntaxException e) { error = e; }
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command at '" + token + "'");
            node = next;
            nodes = next.children;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, args));
    }
}
