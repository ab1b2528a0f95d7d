package com.ralnoro.rtdm.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The example's way through the decision services' administration: its managers list the event,
 * the flow and the global variables, set a variable's value and refuse a value that is not one,
 * with an audit record of the change; the execution refuses an event that is not given.
 */
class ServerExampleAdministrationTest
{
    @Test
    void managersListSetAndRefuse() throws Exception
    {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try
        {
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            ServerExample.main(new String[] {"offer = upcase(name);", "name:string='Ann'", "offer:string="});
        }
        finally
        {
            System.setOut(stdout);
        }
        String out = printed.toString("UTF-8");
        assertTrue(out.contains("decisions: DecisionDefinitionSummary [_version=2, _id=event"), out);
        assertTrue(out.contains("_decisionId=event, _active=false]"), out);
        assertTrue(out.contains("variables: 2 of variables"), out);
        assertTrue(out.contains("CHANGE_VALUE GLOBAL_VARIABLE name succeeded [values=['Ann']]"), out);
        assertTrue(out.contains("variables: name = value=['Ann']"), out);
        assertTrue(out.contains("variables: 400 Value \"offer = upcase(name);\" is not valid for variable \"name\""), out);
        assertTrue(out.contains("execution: 404 Decision \"event\" not found."), out);
    }
}
