/*
 * Checks that an ESM model specification equals itself and that a list finds it again.
 */
package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.forecasting.client.api.models.Esm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Specifications are kept in lists of a model selection and found again by equality.
 */
class ModelSpecificationEqualityTest
{
    @Test
    void aSpecificationIsFoundAgainInAList()
    {
        ESMModelSpecification spec = new ESMModelSpecification(new Esm());
        List<ModelSpecification> specs = new ArrayList<ModelSpecification>();
        specs.add(spec);

        assertTrue(spec.equals(spec));
        // List.indexOf compares with equals, so a specification that did not equal itself would
        // give -1 here.
        assertEquals(0, specs.indexOf(spec));
    }
}
