/*
 * Defines performance monitoring and model retrain tasks, and asks for scheduling servers, through
 * a ModelManagerWebHost on a free port. Each run is expected to fail at the workspace server. The
 * project helper connects the client with ModelManagerClient.connect and builds a classification
 * project with a champion model, so every test calls it before any service. Two tests set the
 * process-wide mm.home and metadata.servers properties before the host starts and clear them after
 * it stops, so the other tests see the defaults.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.PMDataSourceVO;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainConfigDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.ws.client.MMServiceException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Performance monitoring, model retrain and scheduling through the services hosted on ModelManagerWebHost (a free
 * port), as the client's wizards and actions call them: each is defined from the user's input and its run ends where
 * the work leaves for a server that is not here.
 */
class PerformanceAndRetrainJobTest {

    /**
     * The monitoring wizard's calls: the project's performance monitor folder (made once), the task as the project's
     * variables offer it, saved with the user's choices; its run writes the job's code to the workspace server,
     * which refuses it. The installation's monitoring code (conf/SASCode/PerformanceMonitor.sas) and the table's
     * library are the test's.
     */
    @Test
    void aPerformanceMonitorTaskIsDefinedAndItsRunIsRefusedByTheWorkspace() throws Exception {
        // A temporary installation home gives the host its own conf/SASCode directory without
        // touching any real one.
        File home = Files.createTempDirectory("mm-home").toFile();
        new File(home, "conf/SASCode").mkdirs();
        // The monitoring program is a minimal text with five numbered placeholders. Only its
        // presence matters here, since the run is refused when the code is written out.
        Files.write(new File(home, "conf/SASCode/PerformanceMonitor.sas").toPath(), "{0}{1}{2}{3}\n%put {4};\n".getBytes("UTF-8"));
        System.setProperty("mm.home", home.getPath());
        File servers = new File(home, "servers.properties");
        // The host's default servers file is copied with a SASLibrary entry PERFLIB (libref
        // perflib, table PERF_Q1) appended, so the data source "PERFLIB.PERF_Q1" chosen below
        // names a table the host knows.
        Files.write(servers.toPath(), (new String(Files.readAllBytes(new File(ModelManagerWebHost.SERVERS).toPath()), "UTF-8")
                + "\nserver.8.type=SASLibrary\nserver.8.Name=PERFLIB\nserver.8.Libref=perflib\nserver.8.Path=/data/mm\nserver.8.Tables=PERF_Q1\n").getBytes("UTF-8"));
        // Both properties are set before start so the host reads them.
        System.setProperty("metadata.servers", servers.getPath());
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            String projectId = project(host);
            String folderId = ServiceClientFactory.getProjectService().getPerformanceMonitorFolder(projectId).getId();
            // A second call returns the same id, so the folder is created once and found
            // afterwards.
            assertEquals(folderId, ServiceClientFactory.getProjectService().getPerformanceMonitorFolder(projectId).getId());
            PerformanceMonitorTaskServiceInterface service = ServiceClientFactory.getPerformanceMonitorTaskInterface();
            PerformanceMonitorTaskDTO task = service.getPerformanceMonitorTaskDTO(folderId);
            // The task DTO offers the project's input variables as map keys. Only income exists,
            // so the first key is the one checked.
            assertEquals("income", task.projectInputVariables.keySet().iterator().next().getName());
            // The service fills a default characteristic warning condition before the user changes
            // anything.
            assertEquals("p1>2", task.characteristicWarningCondition);
            // These fields stand for the wizard's choices: the variables in use, the data source,
            // a date label with its collection date, and one contact with alerts on.
            task.inputVariablesInUse = Collections.singletonList("income");
            task.dataSource = "PERFLIB.PERF_Q1";
            task.dateLabel = "Q1";
            task.dataCollectionDate = new Date();
            ContactVO contact = new ContactVO();
            contact.email = "analyst@example.com";
            contact.sendAlert = true;
            task.contacts = Collections.singletonList(contact);
            service.savePerformanceMonitorTask(folderId, task);
            // Each check reads a fresh DTO from the service, so it proves what was stored, not the
            // local object.
            assertEquals("PERFLIB.PERF_Q1", service.getPerformanceMonitorTaskDTO(folderId).dataSource);
            assertEquals(Collections.singletonList("income"), service.getPerformanceMonitorTaskDTO(folderId).inputVariablesInUse);
            assertTrue(service.getPerformanceMonitorTaskDTO(folderId).contacts.get(0).sendAlert);

            // The run writes the job's code as PerformanceMonitor.sas, and that write is what
            // fails.
            Exception refused = assertThrows(Exception.class, () -> service.executePerformanceMonitorTask(folderId));
            assertTrue(refused.getMessage().contains("no files on the workspace stand-in: PerformanceMonitor.sas"), refused.getMessage());
        } finally {
            host.stop();
            // The properties are cleared only after the host stops, so it never runs without them.
            System.clearProperty("mm.home");
            System.clearProperty("metadata.servers");
        }
    }

    /** A monitoring data source saved without a report label reads back without one. */
    @Test
    void aDataSourceWithoutALabelReadsBackWithoutOne() throws Exception {
        // The same home and servers setup as the test above, so the PERFLIB.PERF_Q1 source is
        // known to the host.
        File home = Files.createTempDirectory("mm-home").toFile();
        new File(home, "conf/SASCode").mkdirs();
        Files.write(new File(home, "conf/SASCode/PerformanceMonitor.sas").toPath(), "{0}{1}{2}{3}\n%put {4};\n".getBytes("UTF-8"));
        System.setProperty("mm.home", home.getPath());
        File servers = new File(home, "servers.properties");
        Files.write(servers.toPath(), (new String(Files.readAllBytes(new File(ModelManagerWebHost.SERVERS).toPath()), "UTF-8")
                + "\nserver.8.type=SASLibrary\nserver.8.Name=PERFLIB\nserver.8.Libref=perflib\nserver.8.Path=/data/mm\nserver.8.Tables=PERF_Q1\n").getBytes("UTF-8"));
        System.setProperty("metadata.servers", servers.getPath());
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            String projectId = project(host);
            String folderId = ServiceClientFactory.getProjectService().getPerformanceMonitorFolder(projectId).getId();
            PerformanceMonitorTaskServiceInterface service = ServiceClientFactory.getPerformanceMonitorTaskInterface();
            PerformanceMonitorTaskDTO task = service.getPerformanceMonitorTaskDTO(folderId);
            PMDataSourceVO source = new PMDataSourceVO();
            source.dataSource = "PERFLIB.PERF_Q1";
            source.collectionDate = new Date();
            // dsList is given a mutable ArrayList holding one source that has a date but no report
            // label.
            task.dsList = new ArrayList<PMDataSourceVO>(Collections.singletonList(source));
            service.savePerformanceMonitorTask(folderId, task);
            // The missing label reads back as the empty string, not null.
            assertEquals("", service.getPerformanceMonitorTaskDTO(folderId).dsList.get(0).reportLabel);
        } finally {
            host.stop();
            System.clearProperty("mm.home");
            System.clearProperty("metadata.servers");
        }
    }

    /**
     * The retrain wizard's and the retrain action's calls: the project's model retrain folder (made once), the task's
     * code ModelRetrain.sas from the user's settings, a report folder, and the run, which the workspace server refuses.
     */
    @Test
    void aModelRetrainTaskIsDefinedAndItsRunIsRefusedByTheWorkspace() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            String projectId = project(host);
            MetadataDTO folder = ServiceClientFactory.getProjectService().getRetrainFolder(projectId);
            // As with the monitor folder, a second call returns the same retrain folder.
            assertEquals(folder.getId(), ServiceClientFactory.getProjectService().getRetrainFolder(projectId).getId());
            ModelRetrainConfigDTO config = new ModelRetrainConfigDTO();
            // The list of model ids becomes "(tree-uuid)" in the program's trainModels macro
            // variable, and trainDS is written inside %nrstr, as the check below expects.
            config.setRmList(Collections.singletonList("tree-uuid"));
            config.setTrainDS("MMLIB.TRAIN");
            config.setDavUrl(folder.getEntityUrl());
            ServiceClientFactory.getModelRetrainConfigService().createModelRetrainSasFile(folder.getId(), config);
            // The service stores the program as an item named ModelRetrain.sas in the retrain
            // folder, found by name and read back as text.
            String code = ServiceClientFactory.getMMContentService().getContentAsString(
                    ServiceClientFactory.getFolderService().getItem(folder.getId(), "ModelRetrain.sas").getId());
            assertTrue(code.contains("%let trainModels = (tree-uuid);") && code.contains("%let trainDS = %nrstr(MMLIB.TRAIN);"), code);

            // A ModelRetrainReport folder named retrain_report receives the run. The refusal
            // message names retrain_report.sas, so the code is written under the report's name.
            MetadataDTO report = ServiceClientFactory.getMMRepositoryService().createFolderObject("retrain_report", "", folder.getId(), "ModelRetrainReport");
            // exeRetainTask is called by its name as declared.
            Exception refused = assertThrows(Exception.class, () -> ServiceClientFactory.getModelRetrainConfigService().exeRetainTask(code, report));
            assertTrue(refused.getMessage().contains("no files on the workspace stand-in: retrain_report.sas"), refused.getMessage());
        } finally {
            host.stop();
        }
    }

    /** The scheduling of a scoring job asks the job management service (the client's bean) for the scheduling servers. */
    @Test
    void schedulingIsRefusedWithoutASchedulingServer() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            // The project helper is called here only for its ModelManagerClient.connect, so the
            // job management service reaches this host.
            project(host);
            MMServiceException refused = assertThrows(MMServiceException.class, () -> ServiceClientFactory.getJobManagementService().getSchedulingServers(100));
            assertEquals("No scheduling server is available", refused.getMessage());
        } finally {
            host.stop();
        }
    }

    /** A classification project (input income) with a version whose model is the champion; its id. */
    private static String project(ModelManagerWebHost host) throws Exception {
        // Connecting first makes both the factory and RepositoryImpl's statics use this host
        // before any folder call.
        ModelManagerClient.connect(host);
        FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
        Map<String, String> input = new HashMap<String, String>();
        input.put("NAME", "income");
        input.put("TYPE", "N");
        Project project = ((FolderImpl) root.addChildFolder("Monitor " + System.nanoTime(), "")).addChildProjectTask("Churn", "",
                "Classification", Collections.singletonList(input), Collections.<Map<String, String>>emptyList());
        String projectId = ((MetadataDTO) project.getRemoteObject()).getId();
        MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", projectId);
        // Child index 1 of a version is its Models folder.
        String models = ((MetadataDTO) new VersionImpl(version).getChildObjects().get(1).getRemoteObject()).getId();
        ModelTemplate template = ModelTemplate.makeComponent("<ModelTemplate name='Regression' type='AnalyticalModel' function='any'>"
                + "<FileList><File name='score.sas' type='text'/></FileList></ModelTemplate>");
        TransferredFileWrapper code = new TransferredFileWrapper();
        code.setData("P_BAD1 = 0.5;");
        // The model "tree" has one score.sas file and becomes the project's champion, which the
        // monitoring and retrain services work from.
        MetadataDTO model = ServiceClientFactory.getMMRepositoryService().addModel(template, models, "tree", "", new HashMap<String, Object>(),
                Collections.singletonMap((FileDescriptor) template.getAllFileList().get(0), code));
        ServiceClientFactory.getProjectService().setChampionModel(projectId, model.getId(), false);
        return projectId;
    }
}
