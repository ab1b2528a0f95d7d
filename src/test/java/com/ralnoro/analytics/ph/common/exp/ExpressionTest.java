package com.ralnoro.analytics.ph.common.exp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

/** A code node's expression compiled and run as the decision server does. */
class ExpressionTest
{
    private final VariableList vars = VariableListLoader.createVariableList();
    private final FunctionTable functions = new FunctionTable();

    private Object run(String exp)
    {
        ParseTree tree = ParseTree.compileExpressionForCodeNode(exp, vars, functions);
        return tree.exec(new ParseTreeExecutionContext(vars, functions, "UTC", Logger.getLogger(ExpressionTest.class)));
    }

    @Test
    void codeNodeAssignsThroughBranchesFunctionsAndDates()
    {
        VariableListLoader.add(vars, new Variable("age", DataTypes.INT, false, 42L));
        VariableListLoader.add(vars, new Variable("name", DataTypes.STRING, false, "Ann"));
        VariableListLoader.add(vars, new Variable("offer", DataTypes.STRING, false));
        VariableListLoader.add(vars, new Variable("months", DataTypes.INT, false));

        run("if age >= 18 && name != 'Bob' then offer = upcase(name) || \"-gold\"; else offer = 'none';"
            + " months = intck('month', '01JAN2020'd, '15MAR2020'd) * 2 ** 2;");

        assertEquals("ANN-gold", vars.getReference("offer").getValue());
        assertEquals(8L, vars.getReference("months").getValue());
    }

    @Test
    void comparisonAndAssignmentAreKeptApart()
    {
        VariableListLoader.add(vars, new Variable("flag", DataTypes.BOOLEAN, false));
        run("flag = 3 <> 4 and not (2 == 3) and 1 le 1;");
        assertEquals(Boolean.TRUE, vars.getReference("flag").getValue());

        // '=' assigns, so a lone comparison written with it is a type error, located in the text
        SemanticException ex = assertThrows(SemanticException.class, () -> run("flag = 1 = 2;"));
        assertEquals(1, ex.getLine());
        assertTrue(ex.getMessage().startsWith("Line 1, column "), ex.getMessage());
    }
}
