/*
 * Round trips through the client's services against a ModelManagerWebHost that each test starts on
 * a free port and stops in a finally block. Each test points the client at the host before any
 * service call. Some tests do it inline with the mm.remote.url property and a fresh
 * ServiceClientFactory.appContext. Others use ModelManagerClient.connect, which also rewires
 * RepositoryImpl's static services. Both the property and appContext are process-wide, so each
 * test sets them again for its own port. Each test builds its objects under a new root folder
 * whose name is made unique with System.nanoTime.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.ChampionAndRetrainTest;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ModelFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.webdav.DAVException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A round trip through the client's API to the model manager's services hosted on ModelManagerWebHost (a free port):
 * a folder, a project with its variables and a version (with its folders) are created and read back.
 */
class ModelRepositoryServicesTest {

    @Test
    void createsAProjectAndAVersionAndReadsThemBack() throws Exception {
        // Port 0 lets the host pick a free port; getPort reads back the port it actually bound.
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            // The URL is set before the client context is built, the same order
            // ModelManagerClient.connect uses. Replacing the static appContext switches every
            // service the factory hands out to this host.
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
            // The nanoTime suffix keeps this folder apart from folders of other runs, so the
            // single-child check below sees only this test's project.
            Folder folder = root.addChildFolder("Credit " + System.nanoTime(), "credit models");
            // An input variable is a map of column name to value; TYPE "N" is the same marker the
            // PMML parse test expects for a numeric field.
            Map<String, String> input = new HashMap<String, String>();
            input.put("NAME", "income");
            input.put("TYPE", "N");
            // The last argument is the list of output variables, empty here, so the project has
            // only the one input variable.
            Project project = ((FolderImpl) folder).addChildProjectTask("Scorecard", "application score", "Classification",
                    Collections.singletonList(input), Collections.<Map<String, String>>emptyList());
            // The project's id addresses the project service and createVersionFolder, while
            // getProjectVersions below takes the project's UUID instead, so both identifiers are
            // read from the same DTO.
            String projectId = ((MetadataDTO) project.getRemoteObject()).getId();
            ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "first version", projectId);

            List<ServerObj> inFolder = folder.getChildObjects();
            // Exactly one child proves that creating the version added nothing directly under the
            // folder.
            assertEquals(1, inFolder.size());
            assertEquals("Scorecard", inFolder.get(0).getName());
            assertTrue(inFolder.get(0) instanceof Project);
            assertEquals("Classification", ServiceClientFactory.getProjectService().getModelFunction(projectId));
            assertEquals("income", ServiceClientFactory.getProjectService().getProjectInputVars(projectId)[0].getName());
            List<MetadataDTO> versions = ServiceClientFactory.getMMRepositoryService().getProjectVersions(((MetadataDTO) project.getRemoteObject()).getUuid());
            assertEquals("2024", versions.get(0).getName());
            // The path spells out the hierarchy: the repository root, then MMFolder, the folder's
            // unique name, ModelGroup/Scorecard, Project, and the version name 2024.
            assertEquals("//ModelManagerDefaultRepo/MMRoot/MMFolder/" + folder.getName() + "/ModelGroup/Scorecard/Project/2024",
                    ServiceClientFactory.getMMFolderService().getMMPath(versions.get(0).getId()));
            StringBuilder inVersion = new StringBuilder();
            // Each simple class name is followed by one space, which is why the expected string
            // ends with a space.
            for (ServerObj child : new VersionImpl(versions.get(0)).getChildObjects()) inVersion.append(child.getClass().getSimpleName()).append(' ');
            // The predefined folders come back in this fixed order. The other tests rely on it
            // when they take the Models folder as child index 1.
            assertEquals("DocumentsFolderImpl ModelFolderImpl ReportFolderImpl ResourceFolderImpl TaskFolderImpl PerformanceFolderImpl ", inVersion.toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            host.stop();
        }
    }

    /**
     * A model imported into a version's Models folder with a model template's files is listed there with its score code
     * (score.sas) as the code view reads it; a zip that is not a results package (no package metadata) is refused.
     */
    @Test
    void modelsImportedWithATemplateAreListedWithTheirScoreCode() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ModelManagerClient.connect(host); // the client api's services too, which the models folder lists through
            Folder folder = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Imports " + System.nanoTime(), "");
            Project project = ((FolderImpl) folder).addChildProjectTask("Imports",
                    "", "any", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
            MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "",
                    ((MetadataDTO) project.getRemoteObject()).getId());
            // Index 1 is the Models folder, per the child order asserted in the first test.
            ModelFolderImpl models = (ModelFolderImpl) new VersionImpl(version).getChildObjects().get(1);
            java.io.ByteArrayOutputStream spk = new java.io.ByteArrayOutputStream();
            // Try-with-resources closes the zip before toByteArray is read, so the archive is
            // complete when it is sent.
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(spk)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("MiningResult.xml"));
                zip.write("<MiningResult/>".getBytes("UTF-8"));
                zip.putNextEntry(new java.util.zip.ZipEntry("score.sas"));
                zip.write("P_BAD1 = 0.25;".getBytes("UTF-8"));
            }
            // The zip holds MiningResult.xml and score.sas but no package metadata, so addModel
            // throws. The lambda can capture spk and models because both are effectively final.
            Exception refused = org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> ServiceClientFactory.getMMRepositoryService()
                    .addModel(spk.toByteArray(), ((MetadataDTO) models.getRemoteObject()).getId(), "tree", new HashMap<String, Object>(), "host:/tmp/tree.spk"));
            assertEquals("The file is not a valid mining results package", refused.getMessage());
            // The template declares one text file, score.sas. Its descriptor from getAllFileList
            // keys the content map below, so the server matches the content to the template's
            // file.
            ModelTemplate template = ModelTemplate.makeComponent("<ModelTemplate name='Regression' type='AnalyticalModel' function='any'>"
                    + "<FileList><File name='score.sas' type='text'/></FileList></ModelTemplate>");
            TransferredFileWrapper code = new TransferredFileWrapper();
            code.setData("P_BAD1 = 0.5;");
            ServiceClientFactory.getMMRepositoryService().addModel(template, ((MetadataDTO) models.getRemoteObject()).getId(), "reg", "",
                    new HashMap<String, Object>(), Collections.singletonMap((FileDescriptor) template.getAllFileList().get(0), code));

            StringBuilder listed = new StringBuilder();
            // The cast to String picks getCodeSource's String overload. The score code already
            // ends with a newline, and the loop appends another, which gives the doubled newline
            // expected.
            for (ServerObj model : models.getChildObjects()) listed.append(model.getName()).append(": ").append(((ModelImpl) model).getCodeSource((String) null)).append('\n');
            // Only "reg" is listed, so the refused zip left no model behind.
            assertEquals("reg: P_BAD1 = 0.5;\n\n", listed.toString());
        } finally {
            host.stop();
        }
    }

    /**
     * The Summary view's counts (the client's summary report of the selected object) are those of the whole tree below
     * it: a version with two models, a scoring task and a report; its project with the version and the models; a
     * deleted model leaves them.
     */
    @Test
    void theSummaryCountsTheWholeTreeBelowTheObject() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            // The scoring task's id is the starting point. The version is found as its parent
            // version, and the project below as its parent project.
            String taskId = ((MetadataDTO) ScoringTaskJobTest.task(host).getRemoteObject()).getId();
            MetadataDTO version = ServiceClientFactory.getMMFolderService().findParentVersion(taskId);
            MetadataDTO reg = ChampionAndRetrainTest.model(version, "reg");
            ServiceClientFactory.getMMRepositoryService().createAdHocReportingTask("Lift", "", ((MetadataDTO) ReportJobTest.reports(version).getRemoteObject()).getId());
            // RepositoryImpl is built with no arguments, so its summaries use whatever static
            // services were last injected.
            RepositoryImpl client = new RepositoryImpl();

            SummaryDetailsReport inVersion = client.getSummaryReport(version.getId());
            // Joining the three counts into one string makes a failure show all of them at once.
            assertEquals("2 models, 1 tasks, 1 reports", inVersion.getModelCount() + " models, " + inVersion.getScoringTaskCount() + " tasks, " + inVersion.getReportCount() + " reports");
            SummaryDetailsReport inProject = client.getSummaryReport(ServiceClientFactory.getMMFolderService().findParentProject(taskId).getId());
            assertEquals("1 versions, 2 models", inProject.getTrackCount() + " versions, " + inProject.getModelCount() + " models");
            // Removing one of the version's two models must drop the version's count from 2 to 1.
            new ModelImpl(reg).remove();
            assertEquals(1, client.getSummaryReport(version.getId()).getModelCount());
        } finally {
            host.stop();
        }
    }

    /** A project's startup code and the repository's (no project named, as the Edit Startup Code dialog calls it) are saved and read back. */
    @Test
    void savesAndReadsBackTheStartupCode() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            Folder folder = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Startup " + System.nanoTime(), "");
            String projectId = ((MetadataDTO) ((FolderImpl) folder).addChildProjectTask("Scorecard", "", "any",
                    Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList()).getRemoteObject()).getId();

            // A new project starts with the empty string as its startup code, not null.
            assertEquals("", ServiceClientFactory.getProjectService().getStartupCode(projectId));
            ServiceClientFactory.getProjectService().saveStartupCode(projectId, "libname scores '/data';");
            // An empty project id addresses the repository's own startup code. It is stored apart
            // from the project's, as both read-backs below show.
            ServiceClientFactory.getProjectService().saveStartupCode("", "options nonotes;");
            // the repository keeps text files line by line, each line ended
            assertEquals("libname scores '/data';\n", ServiceClientFactory.getProjectService().getStartupCode(projectId));
            assertEquals("options nonotes;\n", ServiceClientFactory.getProjectService().getStartupCode(""));
        } finally {
            host.stop();
        }
    }

    /**
     * A folder's archive dumps it from the content (WebDAV) server into a zip that goes to the workspace server, and
     * its restore reads the zip from there back into the folder: with neither server here, the archive is refused
     * at the dump and the restore at the reading of the zip.
     */
    @Test
    void archiveAndRestoreOfAFolderAreRefusedWithoutTheContentAndWorkspaceServers() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            MMRepositoryServiceInterface repository = ServiceClientFactory.getMMRepositoryService();
            // The folder is created with type ModelGroup directly under the repository root. Its
            // entity URL is the location that both archive and restore work on.
            String url = repository.createFolderObject("Archived" + System.nanoTime(), "", repository.getRootFolder().getId(), "ModelGroup").getEntityUrl();
            // archiveFolder takes the target directory, the folder URL and the zip name.
            // restoreFolder below takes the URL first, then the directory and the name.
            DAVException dump = assertThrows(DAVException.class, () -> repository.archiveFolder("/archives", url, "Archived.zip"));
            assertEquals("No WebDAV server here: " + url, dump.getMessage());
            ServiceException read = assertThrows(ServiceException.class, () -> repository.restoreFolder(url, "/archives", "Archived.zip"));
            // endsWith lets the check pass whatever prefix the service puts before the cause. The
            // second argument shows the actual message when the check fails.
            assertTrue(read.getMessage().endsWith("no files on the workspace stand-in: /archives/Archived.zip"), read.getMessage());
        } finally {
            host.stop();
        }
    }
}
