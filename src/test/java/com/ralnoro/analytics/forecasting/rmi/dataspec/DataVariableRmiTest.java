/*
 * Wraps variable metadata of a given name and type in a data variable and checks that type "num"
 * makes a dependent-variable candidate and type "char" does not.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;

/**
 * Only a numeric variable can be the series to forecast.
 */
class DataVariableRmiTest
{
    /**
     * Only name and type are set on the metadata, so the candidate check has nothing else to go
     * on.
     */
    private static DataVariableRmi variable(String name, String type)
    {
        VariableMetaData meta = new VariableMetaData();
        meta.setName(name);
        meta.setType(type);
        DataVariableRmi variable = new DataVariableRmi();
        variable.setVariableMetaData(meta);
        return variable;
    }

    @Test
    void numericVariableIsADependentCandidateAndCharacterIsNot()
    {
        assertTrue(variable("SALES", "num").isDependentVariableCandidate());
        assertFalse(variable("REGION", "char").isDependentVariableCandidate());
    }
}
