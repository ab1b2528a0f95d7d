/*
 * Drives the data step client through a whole registration against a model manager hosted in this
 * JVM. Setup comes first: the remote URL property and client registry context, then an upload of a
 * model template named DSCModel, which RegisterCode names as its first argument. Each client call
 * then passes the UUID returned by the previous one down the chain of folder, project, version and
 * model.
 */
package com.ralnoro.analytics.modelmanager.dsc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The data step client against the model manager's services hosted on ModelManagerWebHost (a free port): signed on,
 * it adds a folder, a project and a version, registers a model from its score code, makes it the champion and its
 * version the project's scoring version.
 */
class DataStepClientTest
{
    @Test
    void registersAModelAndSetsTheScoringVersion() throws Exception
    {
        // Port 0 makes the host choose a free port, which the URLs below read back.
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try
        {
            // Set before the client registry context is built on the next line.
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            // A minimal classification template named DSCModel is uploaded for RegisterCode to
            // refer to.
            ServiceClientFactory.getRemoteModelManagementService().uploadTemplate(
                    "<ModelTemplate name=\"DSCModel\" type=\"AnalyticalModel\" function=\"Classification\"/>".getBytes("UTF-8"), "DSCModel.xml", "ModelTemplate", null, true);
            // Score code and a variables file go into a temporary folder, and in.xml is passed
            // twice to RegisterCode.
            File dir = Files.createTempDirectory("dsc").toFile();
            Files.write(new File(dir, "score.sas").toPath(), "P_BAD = 0.2 * income;".getBytes("UTF-8"));
            Files.write(new File(dir, "in.xml").toPath(), "<Variables/>".getBytes("UTF-8"));

            DataStepClient client = new DataStepClient();
            // login takes the registry URL rather than a host and port, and returns a double that
            // is 1.0 on success.
            assertEquals(1.0, client.login("http://127.0.0.1:" + host.getPort() + "/registry", "mmuser", "pw"));
            // nanoTime in the folder name keeps repeated runs from colliding under the root
            // folder.
            String folder = client.addFolder(ServiceClientFactory.getMMFolderService().getRoot().getUuid(), "Credit " + System.nanoTime(), "");
            String project = client.addProject(folder, "Scorecard", "", "Classification", "income N", "", "", "", "", "", "", "", "P_BAD N");
            String version = client.addVersion(project, "first version");
            String model = client.RegisterCode("DSCModel", dir + "/score.sas", dir + "/in.xml", dir + "/in.xml", "", version, "reg", "");
            // GetTrace supplies the client's trace as the failure message.
            assertNotNull(model, client.GetTrace());
            assertEquals(1.0, client.setChampModel(model), client.GetTrace());
            assertEquals(1.0, client.setProjectScoreVersion(version), client.GetTrace());
            // After setProjectScoreVersion, the project's default version is the version just set.
            assertEquals(version, client.getDefaultVersionUUID(project));
            // The champion is looked up by the version's repository id, found through its UUID,
            // and reg is the name given to RegisterCode.
            assertEquals("reg", ServiceClientFactory.getVersionService().getChampionModel(
                    ServiceClientFactory.getMMRepositoryService().getObjectByUUID(version).getId()).getName());
        }
        finally
        {
            // Stops the hosted server even when an assertion fails.
            host.stop();
        }
    }
}
