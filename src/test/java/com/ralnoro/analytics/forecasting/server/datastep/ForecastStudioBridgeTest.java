/*
 * Exercises the data step bridge: splitting option strings into tokens, rejecting unbalanced
 * parentheses with a message selected by the key passed as second argument, and the aggregation
 * check for dependent and input variables.
 */
package com.ralnoro.analytics.forecasting.server.datastep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The data step bridge splits the project options that the macros pass into words, and rejects
 * nested or unclosed parentheses with its own message.
 */
class ForecastStudioBridgeTest
{
    @Test
    void optionStringIsSplitIntoWordsAndBadParenthesesAreRejected() throws Exception
    {
        ForecastStudioBridge bridge = new ForecastStudioBridge();
        // Names, punctuation and operators each become a token of their own, and the spaces
        // between them are dropped.
        assertEquals("[AVG, (, x, ,, y, ), /, operation, =, (, ADD, ,, MIN, )]",
            bridge.parse("AVG(x, y) / operation=(ADD,MIN)", "invalid.aggregation.parens.fmt.txt").toString());

        // Two opening parentheses and one closing one leave a parenthesis open; the message names
        // the accumulation option from the key and quotes the input.
        ForecastStudioBridgeException nested = assertThrows(ForecastStudioBridgeException.class,
            () -> bridge.parse("SUM((sales)", "invalid.accumulation.parens.fmt.txt"));
        assertEquals("Unbalanced parentheses in the accumulation option: SUM((sales)", nested.getMessage());
        assertThrows(ForecastStudioBridgeException.class,
            () -> bridge.parse("x=(ADD", "invalid.adjustment.parens.fmt.txt"));
    }

    @Test
    void dependentVariableGivenInLowerCaseStillRejectsMaximumAggregation() throws Exception
    {
        ForecastStudioBridge bridge = new ForecastStudioBridge();
        // The dependent variable is registered in lower case and checked in upper case, and MAX is
        // still rejected.
        bridge.setDependentVariable("sales");
        ForecastStudioBridgeException e = assertThrows(ForecastStudioBridgeException.class,
            () -> bridge.validateDepAgg("SALES", "MAX", Integer.valueOf(104)));
        assertEquals("Invalid MAX aggregation for the dependent variable SALES.", e.getMessage());
    }

    @Test
    void aggregationWithoutDependentVariablesIsAccepted() throws Exception
    {
        ForecastStudioBridge bridge = new ForecastStudioBridge();
        bridge.setInputVariable("price");
        // Only an input variable is registered, so MAX passes with no exception.
        bridge.validateDepAgg("PRICE", "MAX", Integer.valueOf(104));
    }
}
