/*
 * Exercises FilterVariable's static operator lookup and WhereClauseElement's text form.
 * getAcceptableOperators is called without a project, and its result is compared through toString
 * to fix both order and content. In the where-clause check the variable name is trimmed and
 * upper-cased, <> is written as NE and a quote in the value is doubled. A blank value becomes an
 * empty quoted string, equal to a copy built with an empty value.
 */
package com.ralnoro.analytics.forecasting.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.forecasting.project.ForecastingProject;

import org.junit.jupiter.api.Test;

/**
 * The operators that a filter variable of the older API accepts, and the where-clause text of a
 * condition on it.
 */
class FilterVariableTest
{
    /**
     * A null project, named so that the calls read as having no project settings.
     */
    private static final ForecastingProject NO_SETTINGS = null;

    @Test
    void operatorsFollowTheVariableTypeAndTheForecastRegion() throws Exception
    {
        assertEquals("[<, <=, =, >, >=]",
            FilterVariable.getAcceptableOperators("_LEVEL_", FilterVariable.TYPE_LEVEL, NO_SETTINGS, false).toString());
        assertEquals("[<>, =]",
            FilterVariable.getAcceptableOperators("_MODEL_", FilterVariable.TYPE_MODELINFO, NO_SETTINGS, false).toString());
        // The forecast region has statistics only when the project's settings give a back value.
        assertEquals("[]",
            FilterVariable.getAcceptableOperators("MAPE", FilterVariable.TYPE_SOF_MFOR, NO_SETTINGS, false).toString());
        assertEquals(6,
            FilterVariable.getAcceptableOperators("MAPE", FilterVariable.TYPE_SOF_RFOR, NO_SETTINGS, false).size());
    }

    @Test
    void conditionRendersAsWhereClauseText()
    {
        WhereClauseElement element = new WhereClauseElement();
        element.setVariable(new FilterVariable(FilterVariable.TYPE_BYVAR, " region "));
        element.setOperator("<>");
        element.setValue("O'Neil");
        assertEquals("REGION NE 'O''Neil'", element.toString());

        element.setValue("   ");
        assertEquals("REGION NE ''", element.toString());
        assertEquals(element, copyOf(element));
    }

    private static WhereClauseElement copyOf(WhereClauseElement element)
    {
        WhereClauseElement copy = new WhereClauseElement();
        copy.setVariable(new FilterVariable(FilterVariable.TYPE_BYVAR, "REGION"));
        copy.setOperator("<>");
        copy.setValue("");
        return copy;
    }
}
