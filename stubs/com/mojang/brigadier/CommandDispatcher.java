// Stand-in for brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        literals.put(command.literal(), command);
    }

    public int execute(String command, S source) throws CommandSyntaxException {
        // The whole input must equal one literal; brigadier parses it node by node.
        var literal = literals.get(command);
        if (literal == null || !literal.requirement().test(source)) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return literal.command().run(new CommandContext<>(source));
    }
}
