// Stand-in for Mojang's brigadier: only what er_animations calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float min;
    private FloatArgumentType(float min) { this.min = min; }
    public static FloatArgumentType floatArg(float min) { return new FloatArgumentType(min); }
    public static float getFloat(CommandContext<?> context, String name) { return context.getArgument(name, Float.class); }
    @Override public Float parse(String token) throws CommandSyntaxException {
        float f;
        // parseFloat also accepts 1f, hex or NaN; Brigadier reads only digits, dots and minus
        // signs.
        try { f = Float.parseFloat(token); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid float '" + token + "'"); }
        if (f < min) throw new CommandSyntaxException("Float must not be less than " + min + ", found " + f);
        return f;
    }
}
