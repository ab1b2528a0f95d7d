/*
 * Checks that IODavUtil.loadDO, given the bytes of a serialized MAPO marked VERSION4_4 whose test
 * batch job is recorded under the BatchJobDO class name, returns a FlowDO whose job is a
 * TestBatchJobDO that keeps its id, name, input table and record count.
 */
package com.ralnoro.analytics.crm.persistence.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MAMigrateFlowDOTest {

    /**
     * Java-serializes the MAPO as it would be stored, for loadDO to read back.
     */
    private static byte[] stored(MAPO mapo) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(mapo);
        }
        return bytes.toByteArray();
    }

    @Test
    void olderFlowsBatchJobsLoadAsTestBatchJobs() throws Exception {
        TestBatchJobDO job = new TestBatchJobDO("job1");
        job.setName("Nightly");
        job.setInputTableName("IN_ROWS");
        job.setLastRunTotalRecordsIn(42);
        FlowDO flow = new FlowDO("flow1");
        flow.setTestBatchJobs(Arrays.asList(job));

        // a flow written by 4.4 held its jobs as BatchJobDO
        MAPO old = new MAPO("flow1", flow, "d");
        old.setVersion(BaseDO.VERSION4_4);
        // Each job inside the _testBatchJobs property is itself a MAPO, so its class name can be
        // changed before the flow is serialized.
        List jobs = (List) old.getProperties().get("_testBatchJobs");
        ((MAPO) jobs.get(0)).setClassName(BatchJobDO.class.getName());

        FlowDO loaded = (FlowDO) IODavUtil.loadDO("flow1", stored(old), "Flow", "d");
        TestBatchJobDO migrated = loaded.getTestBatchJobs().get(0);
        // assertEquals on the class demands exactly TestBatchJobDO; the four field checks below
        // show the values set on the job, such as 42 records in, survived the change of class.
        assertEquals(TestBatchJobDO.class, migrated.getClass());
        assertEquals("job1", migrated.getId());
        assertEquals("Nightly", migrated.getName());
        assertEquals("IN_ROWS", migrated.getInputTableName());
        assertEquals(42, migrated.getLastRunTotalRecordsIn());
    }
}
