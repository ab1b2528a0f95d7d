package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Library;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.TaskFolder;
import com.ralnoro.analytics.app.mds.model.JobStatusModel;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.scheduler.model.DailyRecurrence;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * New Scoring Task, Run and Create Output Table through the client's API and the model management service, against the
 * services hosted on ModelManagerWebHost (a free port), with the tables made in the library that the host's server
 * definitions name (MMLIB).
 */
public class ScoringTaskJobTest {

    @Test
    void keepsTheTasksModelTablesServerAndPreCode() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ScoringTask task = task(host);
            task.setPreCode("P_BAD1 = 1;");

            assertEquals("SASApp", task.getWorkspaceServer());
            assertEquals("tree", task.getModel().getName());
            assertEquals("MMLIB." + table("IN"), task.getInputTable().getName());
            assertEquals("MMLIB." + table("OUT"), task.getOutputTable().getName());
            assertTrue(task.getPreCode().endsWith("P_BAD1 = 1;\n"), task.getPreCode());
        } finally {
            host.stop();
        }
    }

    /** A data step model's post code assigns and keeps the one output variable that the task maps. */
    @Test
    void theDataStepPostCodeKeepsTheOneMappedOutputVariable() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ScoringTask task = task(host);
            task.setOutputDataMapPair(Collections.singletonList("EM_BAD"), Collections.singletonList("P_BAD1"));
            assertTrue(task.getPostCode().contains("EM_BAD = P_BAD1;\nkeep EM_BAD _WARN_;\n"), task.getPostCode());
        } finally {
            host.stop();
        }
    }

    /** A test run gets its execution type and runs the server's code up to the workspace server, which is not here. */
    @Test
    void runsTheTaskUpToTheWorkspaceServer() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ScoringTask task = task(host);
            assertEquals(ScoringTaskType.TEST, task.getScoringTaskExecutionType());
            ServiceException refused = assertThrows(ServiceException.class,
                    () -> ServiceClientFactory.getRemoteModelManagementService().executeScoringTask(((MetadataDTO) task.getRemoteObject()).getId()));
            assertTrue(refused.getMessage().contains("workspace server Logical Workspace Server"), refused.getMessage());
        } finally {
            host.stop();
        }
    }

    /**
     * The task's job as the Job Status view and the task's actions ask about it: no runs, so the view's table is empty;
     * not scheduled, so it may be; scheduling it (a daily trigger, as the Schedule Scoring Job dialog makes it) is refused.
     */
    @Test
    void theTasksJobHasNoRunsAndIsNotScheduled() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ScoringTask task = task(host);
            JobManagementServiceInterface jobs = task.getJobService();
            JobStatusModel statusView = new JobStatusModel();
            statusView.updateData(jobs.<JobLogInfoList>getJobLogInfoByJobUUID(task.getUniqueID()));
            assertEquals(0, statusView.getRowCount());
            MmJobDTO job = task.getScoringJobCode();
            assertTrue(jobs.<Boolean>queryScoringTaskJobStatus(job));
            TimeEventInfo daily = new TimeEventInfo();
            daily.setRecurrence(new DailyRecurrence());
            TriggerEventInfo trigger = new TriggerEventInfo();
            trigger.setEvent(daily);
            MMServiceException refused = assertThrows(MMServiceException.class, () -> jobs.deployMMScoringJobScheduling(job, new SASFolder("/Jobs"), null, null, trigger));
            assertEquals("No scheduling server is available", refused.getMessage());
        } finally {
            host.stop();
        }
    }

    /**
     * Create Output Table makes the table of the columns in the library, the dialog's library (as the client lists it)
     * among them, and refuses a library that is not there.
     */
    @Test
    void makesTheOutputTableInTheLibrary() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            connect(host);
            TableDTO made = outputTable("OUT");
            assertEquals("MMLIB." + table("OUT"), made.getDataSource());
            assertEquals(Arrays.asList("EM_CLASSIFICATION", "P_BAD1"), Arrays.asList(((Map<String, ColumnDTO>) made.getColumns()).keySet().toArray()));
            assertEquals(8, ServiceClientFactory.getRemoteModelManagementService().getColumns(made.getDataSource()).get("P_BAD1").getSasColumnLen());
            // the dialog's call (ScoringTableCreationAction): a library that the client's getLibraries lists; a refusal would open a dialog
            Library library = new RepositoryImpl().getLibraries().get(0);
            assertEquals("MMLIB", library.toString());
            List<Object> columns = Arrays.<Object>asList(new ColumnDTO("P_BAD1", "P_BAD1", "N", 8, null));
            assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new RepositoryImpl().createOutputTable(library, table("DLG"), columns)));
            assertEquals(8, ServiceClientFactory.getRemoteModelManagementService().getColumns("MMLIB." + table("DLG")).get("P_BAD1").getSasColumnLen());
            assertThrows(ServiceException.class, () -> ServiceClientFactory.getRemoteModelManagementService().createDataSource("NOLIB", "T", Collections.<Object>emptyList()));
        } finally {
            host.stop();
        }
    }

    private static final String RUN = Long.toString(System.nanoTime());

    private static String table(String kind) {
        return kind + RUN;
    }

    private static TableDTO outputTable(String kind) throws Exception {
        List<Object> columns = Arrays.<Object>asList(new ColumnDTO("P_BAD1", "P_BAD1", "N", 8, null), new ColumnDTO("EM_CLASSIFICATION", "EM_CLASSIFICATION", "C", 32, null));
        return ServiceClientFactory.getRemoteModelManagementService().createDataSource("MMLIB", table(kind), columns);
    }

    /** Points the client at the host. */
    private static void connect(ModelManagerWebHost host) throws Exception {
        ModelManagerClient.connect(host);
    }

    /** A test scoring task made as New Scoring Task makes it, of a model with a model template's score code, on new tables. */
    public static ScoringTask task(ModelManagerWebHost host) throws Exception {
        connect(host);
        FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
        Project project = ((FolderImpl) root.addChildFolder("Scoring " + System.nanoTime(), "")).addChildProjectTask(
                "Churn", "", "any", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
        MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", ((MetadataDTO) project.getRemoteObject()).getId());
        String models = ((MetadataDTO) new VersionImpl(version).getChildObjects().get(1).getRemoteObject()).getId();
        ModelTemplate template = ModelTemplate.makeComponent("<ModelTemplate name='Regression' type='AnalyticalModel' function='any'>"
                + "<FileList><File name='score.sas' type='text'/></FileList></ModelTemplate>");
        TransferredFileWrapper code = new TransferredFileWrapper();
        code.setData("P_BAD1 = 0.5;");
        MetadataDTO model = ServiceClientFactory.getMMRepositoryService().addModel(template, models, "tree", "", new HashMap<String, Object>(),
                Collections.singletonMap((FileDescriptor) template.getAllFileList().get(0), code));
        TaskFolder tasks = (TaskFolder) new VersionImpl(version).getChildObjects().get(4);
        return RepositoryImpl.createScoringTask("Score", "", tasks, "SASApp", new ModelImpl(model), new TableImpl(outputTable("IN")),
                new TableImpl(outputTable("OUT")), true);
    }
}
