/*
 * Stores two staged treatments for subject "42" through TreatmentStorageTask and reads them back
 * with TreatmentRetrievalTask, first for the same subject and then for "43". Both tasks get the
 * same three leading strings and the same salt, so only the subject list differs between the two
 * reads.
 */
package com.ralnoro.ci.services.staging.tasking;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.dataobjects.Treatment;
import com.ralnoro.ci.services.staging.persistence.MemoryPersistenceEngine;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Treatments staged for hashed subject ids are found again for those subjects only. */
class TreatmentStorageTaskTest
{
    @Test
    void stagedTreatmentsAreRetrievedBySubject() throws Exception
    {
        // This runs before any task, and the object is not kept, so what the tasks rely on is done
        // by the constructor.
        new PersistenceManager(new MemoryPersistenceEngine());
        List<StagedTreatment> staged = Arrays.asList(staged("T1"), staged("T2"));
        // run is called directly on this thread, so storing is finished before the retrievals
        // below.
        new TreatmentStorageTask("BC", "_EM", "CUST", Arrays.asList("42"), "salt", staged).run();

        assertEquals(2, new TreatmentRetrievalTask("BC", "_EM", "CUST", Arrays.asList("42"), "salt", new Date()).call().size());
        assertEquals(0, new TreatmentRetrievalTask("BC", "_EM", "CUST", Arrays.asList("43"), "salt", new Date()).call().size());
    }

    /**
     * Builds a treatment with the given id as its first, third and fourth constructor arguments,
     * then stages it with the current time and 1.
     */
    private static StagedTreatment staged(String guid)
    {
        Treatment t = new Treatment(guid, "1", guid, guid, null, null, null, null, null, null, null, null,
                null, null, null, null, null, new java.util.ArrayList<com.ralnoro.ci.services.staging.dataobjects.Udf<?>>());
        return new StagedTreatment(t, new Date(), 1);
    }
}
