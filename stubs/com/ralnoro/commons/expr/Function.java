package com.ralnoro.commons.expr;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's filter expression library (outside code): a function call, such as and(...) or contains(name, 'x'). */
public class Function extends Expression {

    private final SimpleName name;
    private final List<Expression> arguments;

    public Function(SimpleName name, List<Expression> arguments) {
        this.name = name;
        this.arguments = new ArrayList<Expression>(arguments);
    }

    public SimpleName getName() {
        return name;
    }

    public List<Expression> getArguments() {
        return arguments;
    }

    @Override
    public Expression accept(ExpressionVisitor visitor) {
        return visitor.visitFunction(this);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name.getText()).append('(');
        for (int i = 0; i < arguments.size(); i++) {
            text.append(i == 0 ? "" : ",").append(arguments.get(i));
        }
        return text.append(')').toString();
    }
}
