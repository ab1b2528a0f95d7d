/*
 * Stores one staged treatment in a MemoryPersistenceEngine under a list of six keys and checks
 * that a search with the same list returns that one entry.
 */
package com.ralnoro.ci.services.staging.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.dataobjects.Treatment;
import com.ralnoro.ci.services.staging.dataobjects.Udf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A treatment stored under six keys is found by a search with those six keys. */
class MemoryPersistenceEngineTest
{
    @Test
    void searchWithAllSixKeysFindsTheStoredTreatment()
    {
        MemoryPersistenceEngine engine = new MemoryPersistenceEngine();
        // The fifth and sixth keys repeat the first two arguments that the treatment below is
        // built with.
        List<String> keys = Arrays.asList("BC", "_EM", "CUST", "42", "G1", "1");
        Treatment t = new Treatment("G1", "1", "G1", "G1", null, null, null, null, null, null, null, null,
                null, null, null, null, null, new ArrayList<Udf<?>>());
        engine.insert(keys, new StagedTreatment(t, new Date(), 1));

        assertEquals(1, engine.search(null, keys).size());
    }
}
