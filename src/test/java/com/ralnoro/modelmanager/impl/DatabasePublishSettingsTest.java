/*
 * Each test starts a fresh ModelManagerWebHost, connects the client to it and keeps the remote
 * model management service; the host is stopped after each test. The tests cover the in-database
 * publish settings and name checks, a scoring task's job code and log, and the build information.
 * Calls that need a database are expected to fail, either with ServiceException or, for some
 * database types, with a RuntimeException whose cause is ClassNotFoundException.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.TaskFolder;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.services.ServiceException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The publish-to-database dialogs (their databases, configuration and name checks), a scoring task's job code and log,
 * and the About dialog's build, through the model management service of ModelManagerWebHost. No database is here.
 */
class DatabasePublishSettingsTest {

    /**
     * Set in startHost and stopped in stopHost, so no host outlives its test.
     */
    private ModelManagerWebHost host;

    /**
     * The remote service client of the current test's host.
     */
    private ModelManagementServiceInterface service;

    @BeforeEach
    void startHost() throws Exception {
        host = new ModelManagerWebHost().start(0);
        // The service is fetched only after connect, so it is the client as connected to this
        // test's host.
        ModelManagerClient.connect(host);
        service = ServiceClientFactory.getRemoteModelManagementService();
    }

    @AfterEach
    void stopHost() throws Exception {
        host.stop();
    }

    /** The dialog's configuration is the settings'; no database is licensed (the licence check does not run here); a database's schemas are not reached. */
    @Test
    void databasesAndConfigurationOfTheSettings() throws Exception {
        // The three mm.indb properties are expected to replace the configuration the service
        // reports. They are cleared in finally, so later calls and tests see the defaults again.
        System.setProperty("mm.indb.mechanism", "EP");
        System.setProperty("mm.indb.type", "Greenplum");
        System.setProperty("mm.indb.database", "scores");
        try {
            IndbInfoDTO info = service.getDatabaseConfigurationInfo();
            assertEquals(Arrays.asList("EP", "Greenplum", "scores"), Arrays.asList(info.getIndbMechanism(), info.getDatabaseType(), info.getDatabaseName()));
        } finally {
            System.clearProperty("mm.indb.mechanism");
            System.clearProperty("mm.indb.type");
            System.clearProperty("mm.indb.database");
        }
        // Once the properties are cleared, the mechanism falls back to "SF".
        assertEquals("SF", service.getDatabaseConfigurationInfo().getIndbMechanism());
        assertTrue(service.getInDatabaseSupport().isEmpty());
        // Greenplum fails with ServiceException at this address. Teradata instead throws a
        // RuntimeException wrapping ClassNotFoundException, so the two types take different paths.
        assertThrows(ServiceException.class, () -> service.getDatabaseSchemaNames("u", "p", "scores", "127.0.0.1:1", "Greenplum"));
        RuntimeException noDriver = assertThrows(RuntimeException.class, () -> service.getDatabaseSchemaNames("u", "p", "scores", "127.0.0.1:1", "Teradata"));
        assertInstanceOf(ClassNotFoundException.class, noDriver.getCause());
    }

    /** Function names given twice are named; other checks need the database, which is not here. */
    @Test
    void checksTheFunctionNames() throws Exception {
        List<String> ids = Arrays.asList("m1", "m2");
        // Prefix and name are joined and upper-cased before comparing, so "P1_"+"score" and
        // "P1_"+"SCORE" both give P1_SCORE. The duplicate comes back in the map under
        // ValidateFunctionNameDuplicateError without reaching a database.
        Map<String, String> twice = service.validatePublishModelNamesForUdf("p", ids, Arrays.asList("P1_", "P1_"), Arrays.asList("score", "SCORE"), "127.0.0.1:1", "scores", "u", "p", "Teradata");
        assertEquals(Collections.singletonMap("ValidateFunctionNameDuplicateError", "P1_SCORE"), twice);
        // With distinct names, P1_SCORE and P2_SCORE, the check goes on to the checks that need
        // the database and throws ServiceException.
        assertThrows(ServiceException.class, () -> service.validatePublishModelNamesForUdf("p", ids, Arrays.asList("P1_", "P2_"), Arrays.asList("score", "score"), "127.0.0.1:1", "scores", "u", "p", "Teradata"));
        // These two checks return a code instead of throwing without a database; the test pins the
        // values returned.
        assertEquals(-1, service.validateUDFName("p", "m1", true, "score", "P1_", "u", "p", "scores", "127.0.0.1:1", "Teradata"));
        assertEquals(3, service.validateEPName("score", "u", "p", "scores", "127.0.0.1:1", "Greenplum"));
        // DB2 fails like Teradata: the prefix counter throws a RuntimeException caused by
        // ClassNotFoundException.
        assertInstanceOf(ClassNotFoundException.class, assertThrows(RuntimeException.class, () -> service.getDBPrefixCounter("u", "p", "scores", "127.0.0.1:1", "DB2")).getCause());
        // An empty IndbInfoDTO makes the EP uniqueness check throw ServiceException.
        assertThrows(ServiceException.class, () -> service.checkModelNameUniquenessForEP(ids, new IndbInfoDTO()));
    }

    /** A scoring task's job has the task's code; the finished job's log is kept in the task. */
    @Test
    void keepsTheJobCodeAndLog() throws Exception {
        // task() creates its own project, version, model and scoring task on each call.
        ScoringTask task = task();
        MmJobDTO job = task.getScoringJobCode();
        // The job's first SAS code must set the _MM_TaskDir macro variable and carry the score
        // code given in task(). The message prints the code on failure.
        assertTrue(job.getSASCodes().get(0).contains("%let _MM_TaskDir=") && job.getSASCodes().get(0).contains("P_BAD1 = 0.5;"), job.getSASCodes().get(0));
        MmJobDTO log = service.updateScoringJobLog(((MetadataDTO) task.getRemoteObject()).getId(), new MmJobStatus());
        // The log path contains the task's name, Score, as a folder, with taskCode.log inside it.
        assertTrue(log.getLogLocation().contains("/Score/taskCode.log"), log.getLogLocation());
    }

    /** The About dialog's build is that of the platform's build information, which names none here: the dialog leaves its build lines out. */
    @Test
    void aboutHasNoBuildOfThePlatform() {
        assertNull(service.getBuildInfo());
    }

    /** A scoring task of a model with score code, on tables made in the host's library MMLIB. */
    private ScoringTask task() throws Exception {
        // System.nanoTime makes each call create a new folder under the shared root.
        Project project = ((FolderImpl) new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Jobs " + System.nanoTime(), ""))
                .addChildProjectTask("Churn", "", "any", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
        MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", ((MetadataDTO) project.getRemoteObject()).getId());
        ModelTemplate template = ModelTemplate.makeComponent("<ModelTemplate name='Regression' type='AnalyticalModel' function='any'><FileList><File name='score.sas' type='text'/></FileList></ModelTemplate>");
        TransferredFileWrapper code = new TransferredFileWrapper();
        code.setData("P_BAD1 = 0.5;");
        // Child 1 of the version receives the model. The score code is keyed by the template's
        // only file descriptor, since the template declares a single file, score.sas.
        MetadataDTO model = ServiceClientFactory.getMMRepositoryService().addModel(template, ((MetadataDTO) new VersionImpl(version).getChildObjects().get(1).getRemoteObject()).getId(),
                "tree", "", new HashMap<String, Object>(), Collections.singletonMap((FileDescriptor) template.getAllFileList().get(0), code));
        // One column, P_BAD1, the variable the score code assigns, describes both the input and
        // the output table.
        List<Object> columns = Arrays.<Object>asList(new ColumnDTO("P_BAD1", "P_BAD1", "N", 8, null));
        String run = Long.toString(System.nanoTime());
        // The run suffix gives new input and output table names in MMLIB on each call. Child 4 of
        // the version is the task folder the scoring task is created in.
        return RepositoryImpl.createScoringTask("Score", "", (TaskFolder) new VersionImpl(version).getChildObjects().get(4), "SASApp", new ModelImpl(model),
                new TableImpl(service.createDataSource("MMLIB", "IN" + run, columns)), new TableImpl(service.createDataSource("MMLIB", "OUT" + run, columns)), true);
    }
}
