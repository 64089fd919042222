// Stand-in for Brigadier's IntegerArgumentType: an int with a lower bound.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
    private IntegerArgumentType() {
    }

    public static ArgumentType<Integer> integer(int min) {
        // Numbers past int range fail as too large, not as Brigadier's invalid integer.
        return word -> (int) LongArgumentType.parse(word, min, Integer.MAX_VALUE, "Integer");
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
