/*
 * Stores two staged treatments for one subject with the storage task, then removes them through
 * the staging service. The lookup key repeats the context, subject id code, ids and salt used for
 * storage. The test checks both the removal's answer and that retrieval afterwards finds nothing.
 * The persistence manager is built over an in-memory engine before any task runs and is never
 * assigned. The tasks and the service receive no store of their own, so they depend on that
 * construction.
 */
package com.ralnoro.analytics.crm.ccs.webservices.staging.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.ccs.webservices.staging.client.TreatmentLookupKey;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.Treatments;
import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.dataobjects.Treatment;
import com.ralnoro.ci.services.staging.persistence.MemoryPersistenceEngine;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import com.ralnoro.ci.services.staging.tasking.TreatmentRetrievalTask;
import com.ralnoro.ci.services.staging.tasking.TreatmentStorageTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** The staging service removes a subject's staged treatments of a channel and answers them. */
class StagingServiceTest
{
    @Test
    void removeTreatmentsAnswersAndDropsTheSubjectsTreatments() throws Exception
    {
        new PersistenceManager(new MemoryPersistenceEngine());
        // run is called directly on the test thread, so both treatments are stored before the key
        // is built.
        new TreatmentStorageTask("BC", "_EM", "CUST", Arrays.asList("7"), "salt",
                Arrays.asList(staged("T1"), staged("T2"))).run();

        TreatmentLookupKey key = new TreatmentLookupKey();
        key.setBusinessContextCode("BC");
        key.setSubjectIdCode("CUST");
        key.setSubjectIds(Arrays.asList("7"));
        key.setSubjectHashSalt("salt");
        // The channel list names the same channel the storage task used, and the other two lists
        // are empty.
        Treatments removed = new StagingService().removeTreatments(true, key, Arrays.asList("_EM"),
                Collections.<String>emptyList(), Collections.<String>emptyList());

        // Two codes are expected, one for each treatment, T1 and T2, stored above.
        assertEquals(2, removed.getCode().size());
        // call runs the retrieval synchronously. Zero results shows that removal dropped the
        // treatments from the store as well as answering them.
        assertEquals(0, new TreatmentRetrievalTask("BC", "_EM", "CUST", Arrays.asList("7"), "salt", new Date()).call().size());
    }

    private static StagedTreatment staged(String guid)
    {
        // The guid fills three of the fields, every optional field is null, and the udf list is
        // empty.
        Treatment t = new Treatment(guid, "1", guid, guid, null, null, null, null, null, null, null, null,
                null, null, null, null, null, new java.util.ArrayList<com.ralnoro.ci.services.staging.dataobjects.Udf<?>>());
        return new StagedTreatment(t, new Date(), 1);
    }
}
