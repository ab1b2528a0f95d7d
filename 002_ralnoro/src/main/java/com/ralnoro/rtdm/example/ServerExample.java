package com.ralnoro.rtdm.example;

import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * The decision server's part for one expression of a flow's code node: it declares the
 * variables given on the command line, compiles the expression against them, runs it, and
 * prints the result and each variable's value afterwards.
 * <p>
 * Arguments: the expression, then one variable a argument as name:type=value, the type one of
 * int, float, string, boolean, datetime (the value itself an expression, e.g. '01JAN2024'd; an
 * empty value leaves the variable missing).
 */
public final class ServerExample
{
    private static final Logger LOGGER = Logger.getLogger(ServerExample.class);

    private ServerExample()
    {
    }

    public static void main(String[] args)
    {
        if (args.length == 0)
        {
            System.err.println("usage: ServerExample <expression> [name:type=value ...]");
            System.exit(2);
        }
        String clientTimeZoneID = TimeZone.getDefault().getID();
        VariableList varList = VariableListLoader.createVariableList();
        for (int i = 1; i < args.length; i++)
        {
            String arg = args[i];
            int colon = arg.indexOf(':');
            int eq = arg.indexOf('=', colon + 1);
            if (colon <= 0 || eq < 0)
            {
                System.err.println("variable not as name:type=value: " + arg);
                System.exit(2);
            }
            String name = arg.substring(0, colon);
            DataTypes type = DataTypes.valueOf(arg.substring(colon + 1, eq).trim().toUpperCase(Locale.ENGLISH));
            String value = arg.substring(eq + 1);
            Variable var = new Variable(name, type, false);
            if (!value.isEmpty())
            {
                var.getInitialValues().add(value);
                var.computeAndSetDefaultValues(clientTimeZoneID);
            }
            VariableListLoader.add(varList, var);
        }

        FunctionTable userDefinedFunctions = new FunctionTable();
        ParseTree tree = ParseTree.compileExpressionForCodeNode(args[0], varList, userDefinedFunctions);
        Object result = tree.exec(new ParseTreeExecutionContext(varList, userDefinedFunctions, clientTimeZoneID, LOGGER));
        System.out.println("expression: " + tree.getExpression());
        System.out.println("result: " + show(result));
        for (int i = 1; i < args.length; i++)
        {
            String name = args[i].substring(0, args[i].indexOf(':'));
            System.out.println(name + " = " + show(varList.getReference(name).getValue()));
        }
    }

    private static String show(Object value)
    {
        return value instanceof Calendar ? TimeUtilities.getTimeAsSASDateTimeString((Calendar) value) : String.valueOf(value);
    }
}
