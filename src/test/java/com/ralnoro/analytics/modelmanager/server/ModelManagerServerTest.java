/*
 * Starts the model manager in this process from a home folder and drives its repository directly.
 * A temporary servers properties file, named through the metadata.servers system property, defines
 * the repository before startInProcess runs. The first test then builds a model group, project and
 * version, reads them back by path and UUID, and stores score code on a model made from an inline
 * template. The second test only reads a code file placed under the home folder.
 */
package com.ralnoro.analytics.modelmanager.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.ReaderAdapter;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The model manager's server in this process, on the platform's information services: its repository
 * ModelManagerDefaultRepo keeps a project's properties, gives a version its five folders, finds the objects again by
 * the ids the services hand out and by UUID, and keeps a model's score code.
 */
class ModelManagerServerTest {

    @Test
    void keepsProjectsVersionsAndModelFilesInTheDefaultRepository() throws Exception {
        // Defines one repository server, ModelManagerDefaultRepo, on the local host, and the file
        // is deleted in the finally block.
        Path servers = Files.createTempFile("servers", ".properties");
        Files.write(servers, ("server.1.type=RepositoryDef\nserver.1.Name=ModelManagerDefaultRepo\nserver.1.Protocol=dav\n"
                + "server.1.Host=127.0.0.1\nserver.1.Port=8080\nserver.1.Base=/SASContentServer/repository/default/ModelManager\n").getBytes("UTF-8"));
        // Set before startInProcess is called and cleared afterwards, so later tests start without
        // it.
        System.setProperty("metadata.servers", servers.toString());
        try {
            // Each run gets a fresh temporary home, and getRepository returns the repository that
            // the rest of the test uses.
            MMRepositoryImpl repository = RemoteModelManagementImpl.startInProcess(Files.createTempDirectory("mm").toString()).getRepository();
            // nanoTime keeps the group name unique across runs.
            ModelGroupInterface group = repository.createModelGroup("Credit " + System.nanoTime(), "credit models");
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("Purpose", "score applicants");
            ProjectInterface project = repository.createProjectFolder("Scorecard", "application score", "Classification", properties, group);
            VersionInterface version = repository.createVersionFolder("2024", "first version", project);

            // The project is looked up by its path URL as a string.
            ProjectInterface found = (ProjectInterface) repository.getObject(project.getPathUrl().toString());
            // assertSame requires the lookup to return the very instance created above.
            assertSame(project, found);
            assertEquals("score applicants", found.getProperties().get("Purpose"));
            // Function is not in the map passed in, so it comes from the function argument
            // Classification.
            assertEquals("Classification", found.getProperties().get("Function"));
            List<String> folders = new ArrayList<String>();
            for (Object folder : version.getSubfolders()) {
                folders.add(((MMFolderInterface) folder).getName());
            }
            // Sorted so the check does not depend on the order getSubfolders returns.
            Collections.sort(folders);
            // The version must have exactly these five subfolders.
            assertEquals("[Documents, Models, Reports, Resources, Tasks]", folders.toString());
            // The GUID lookup must also return the identical version object.
            assertSame(version, repository.getObjectByUUID(version.getGUID()));

            // This inline template of type AnalyticalModel declares one text file, score.sas,
            // which addFileElement fills in below.
            ModelTemplate template = ModelTemplate.makeComponent("<ModelTemplate name='Regression' type='AnalyticalModel' function='any'>"
                    + "<FileList><File name='score.sas' type='text'/></FileList></ModelTemplate>");
            AnalyticalModelInterface model = repository.addModel(template, version.getModelFolder(), "reg1", "regression", new HashMap(), new HashMap());
            // The descriptor's name matches the file declared in the template.
            repository.addFileElement(model, new FileDescriptor("score.sas", true), new ReaderAdapter(new StringReader("p_bad = 0.2;")), true);
            // trim allows for whitespace around the stored content.
            assertEquals("p_bad = 0.2;", model.getScoreCode().getContentAsString().trim());
        } finally {
            System.clearProperty("metadata.servers");
            Files.delete(servers);
        }
    }

    /** The installation's code files are read from conf/SASCode of a home folder given without a trailing separator. */
    @Test
    void loadsTheInstallationsCodeFromTheHomeFolder() throws Exception {
        Path home = Files.createTempDirectory("mm");
        // The code file sits under conf/SASCode, and home is passed as a plain path string without
        // a trailing separator.
        Files.createDirectories(home.resolve("conf/SASCode"));
        Files.write(home.resolve("conf/SASCode/PMBaseline.sas"), "%put baseline;".getBytes("UTF-8"));
        // loadFileFromAP takes only the file name and returns the file's content.
        assertEquals("%put baseline;", RemoteModelManagementImpl.startInProcess(home.toString()).loadFileFromAP("PMBaseline.sas"));
    }
}
