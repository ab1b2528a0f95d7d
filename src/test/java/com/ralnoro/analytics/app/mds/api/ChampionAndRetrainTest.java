package com.ralnoro.analytics.app.mds.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The Set as Default action's calls (RepositoryImpl.setChampionModel, setScoringTrack) against the services hosted on
 * ModelManagerWebHost (a free port): the project's default version is the version set, and the retrain wizard's list
 * of retrainable models shows the model with its version and as champion.
 */
class ChampionAndRetrainTest {

    @Test
    void setsTheChampionAndTheDefaultVersionAndListsTheRetrainableModels() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
            Project project = ((FolderImpl) root.addChildFolder("Retrain " + System.nanoTime(), "")).addChildProjectTask(
                    "Churn", "", "Classification", Collections.<Map<String, String>>emptyList(),
                    Collections.<Map<String, String>>emptyList());
            String projectId = ((MetadataDTO) project.getRemoteObject()).getId();
            ServiceClientFactory.getMMRepositoryService().createVersionFolder("2023", "", projectId);
            MetadataDTO second = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", projectId);
            MetadataDTO tree = ServiceClientFactory.getMMRepositoryService().addModel(new byte[] {1}, second.getId(), "tree",
                    null, "any");

            RepositoryImpl.setScoringTrack(new VersionImpl(second));
            RepositoryImpl.setChampionModel(new ModelImpl(tree));

            assertEquals("2024", ServiceClientFactory.getProjectService().getDefaultScoringVersion(projectId).getName());
            List<Map<String, String>> models = ServiceClientFactory.getMMRepositoryService().retrieveRetrainableModels(projectId);
            assertEquals(1, models.size());
            assertEquals("tree", models.get(0).get("Name"));
            assertEquals("2024", models.get(0).get("TrackName"));
            assertEquals("Y", models.get(0).get("IsChampion"));
        } finally {
            host.stop();
        }
    }
}
