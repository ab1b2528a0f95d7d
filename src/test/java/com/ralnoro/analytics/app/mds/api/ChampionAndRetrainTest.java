/*
 * Checks the champion, default scoring version, challenger and output-mapping behaviour of the
 * hosted model services. It uses the calls the Set as Default action makes, then the project,
 * version and analytical model services directly. Each test starts its own host, and the static
 * project helper must run first: it points the client at that host, rebuilds the client context
 * and replaces RepositoryImpl's static services. The model helper then imports a minimal model
 * with one line of score code into a version's Models folder, and the reads that follow check what
 * the server stored.
 */
package com.ralnoro.analytics.app.mds.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The Set as Default action's calls (RepositoryImpl.setChampionModel, setScoringTrack) and the project, version and
 * model services' champion, challenger and output mapping members, against the services hosted on
 * ModelManagerWebHost (a free port), on models imported with a model template's score code.
 */
public class ChampionAndRetrainTest {

    /**
     * Sets the champion in the second of two versions through RepositoryImpl, makes that version
     * the scoring track, and checks both at project level.
     */
    @Test
    void setsTheChampionAndTheDefaultVersionAndListsTheRetrainableModels() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            String projectId = project(host, "Classification");
            // An earlier, empty version exists, so the default-version check below can tell 2024
            // apart from the first version made.
            ServiceClientFactory.getMMRepositoryService().createVersionFolder("2023", "", projectId);
            MetadataDTO second = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", projectId);
            MetadataDTO tree = model(second, "tree");

            // a version becomes the default only once it has a champion
            RepositoryImpl.setChampionModel(new ModelImpl(tree));
            // Both RepositoryImpl calls go through the static services that project() replaced for
            // this host.
            RepositoryImpl.setScoringTrack(new VersionImpl(second));

            // Both reads go through the project service, so they show the project-level effect of
            // the two RepositoryImpl calls.
            assertEquals("2024", ServiceClientFactory.getProjectService().getDefaultScoringVersion(projectId).getName());
            assertEquals("tree", ServiceClientFactory.getProjectService().getChampionModel(projectId).getName());
            // only a model imported from a results package with its SPK can be retrained
            assertEquals(0, ServiceClientFactory.getMMRepositoryService().retrieveRetrainableModels(projectId).size());
        } finally {
            host.stop();
        }
    }

    /** Champion set and cleared at the project (as publishing reads it) and at a version. */
    @Test
    void setsAndClearsTheChampionAtTheProjectAndAtAVersion() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            String projectId = project(host, "any");
            MetadataDTO first = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2023", "", projectId);
            MetadataDTO second = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", projectId);
            // tree is put in the first version and reg in the second, so that the project champion
            // and a version champion can be told apart.
            MetadataDTO tree = model(first, "tree");
            MetadataDTO reg = model(second, "reg");

            // Setting the project champion with the false flag also makes tree's version, 2023,
            // the default scoring version and that version's champion, as the next three reads
            // show.
            ServiceClientFactory.getProjectService().setChampionModel(projectId, tree.getId(), false);
            assertEquals("tree", ServiceClientFactory.getProjectService().getChampionModel(projectId).getName());
            assertEquals("2023", ServiceClientFactory.getProjectService().getDefaultScoringVersion(projectId).getName());
            assertEquals("tree", ServiceClientFactory.getVersionService().getChampionModel(first.getId()).getName());
            // A champion set in another version leaves the project champion as tree, as the read
            // two lines down shows.
            ServiceClientFactory.getVersionService().setChampionModel(second.getId(), reg.getId());
            assertEquals("reg", ServiceClientFactory.getVersionService().getChampionModel(second.getId()).getName());
            assertEquals("tree", ServiceClientFactory.getProjectService().getChampionModel(projectId).getName());

            // unsetChampionModel takes the model id as well as the version id, and afterwards the
            // version has no champion at all.
            ServiceClientFactory.getVersionService().unsetChampionModel(second.getId(), reg.getId());
            assertNull(ServiceClientFactory.getVersionService().getChampionModel(second.getId()));
            // A null model id with the true flag clears the project champion, and the last read
            // shows that the clearing also reaches the champion of the version it came from.
            ServiceClientFactory.getProjectService().setChampionModel(projectId, null, true);
            assertNull(ServiceClientFactory.getProjectService().getChampionModel(projectId));
            assertNull(ServiceClientFactory.getVersionService().getChampionModel(first.getId()));
        } finally {
            host.stop();
        }
    }

    /** A model set as challenger is one (and leaves when unset); the model's output mapping is kept. */
    @Test
    void setsChallengersAndKeepsTheModelsOutputMapping() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            String projectId = project(host, "any");
            MetadataDTO tree = model(ServiceClientFactory.getMMRepositoryService().createVersionFolder("2023", "", projectId), "tree");
            MetadataDTO reg = model(ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", projectId), "reg");

            // The first list adds challengers and the second removes them, as the later call with
            // the lists swapped shows. Null is passed for the side that is not used.
            ServiceClientFactory.getProjectService().setChallengerModels(projectId, Collections.singletonList(reg.getId()), null);
            assertTrue(ServiceClientFactory.getAnalyticalModelService().isChallenger(reg.getId()));
            // tree, which was never named as a challenger, is still not one.
            assertFalse(ServiceClientFactory.getAnalyticalModelService().isChallenger(tree.getId()));
            assertEquals("reg", ServiceClientFactory.getProjectService().getChallengerModels(projectId).get(0).getName());
            ServiceClientFactory.getProjectService().setChallengerModels(projectId, null, Collections.singletonList(reg.getId()));
            assertFalse(ServiceClientFactory.getAnalyticalModelService().isChallenger(reg.getId()));

            // P_BAD1 is the variable that the helper's score code assigns, paired here with
            // P_churn1. Reading the map back must return the same single entry.
            ServiceClientFactory.getAnalyticalModelService().setModelProjectVarMap(reg.getId(), Collections.singletonMap("P_churn1", "P_BAD1"));
            assertEquals(Collections.singletonMap("P_churn1", "P_BAD1"), ServiceClientFactory.getAnalyticalModelService().getModelProjectVarMap(reg.getId()));
        } finally {
            host.stop();
        }
    }

    /** Points the client at the host and makes a project of the function in a new folder; its id. */
    static String project(ModelManagerWebHost host, String function) throws Exception {
        // The remote URL property is set before the Spring context is rebuilt from the client
        // registry, so the new context is created while that property names this host's port.
        System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
        ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
        // the client takes RepositoryImpl's services once a process; each test's host is a new one
        for (String field : new String[] { "mmApp", "repositoryService" }) {
            // Reflection overwrites RepositoryImpl's static mmApp and repositoryService with
            // services from the new context. Left alone, they would still hold those taken for an
            // earlier test's stopped host.
            java.lang.reflect.Field f = RepositoryImpl.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, field.equals("mmApp") ? ServiceClientFactory.getRemoteModelManagementService() : ServiceClientFactory.getMMRepositoryService());
        }
        FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
        // The nanoTime folder name keeps each test's project apart under the shared root. The
        // project is made with the function passed in and with empty map lists.
        Project project = ((FolderImpl) root.addChildFolder("Retrain " + System.nanoTime(), "")).addChildProjectTask(
                "Churn", "", function, Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
        return ((MetadataDTO) project.getRemoteObject()).getId();
    }

    /** Imports a model of the name into the version's Models folder with a model template's score code. */
    public static MetadataDTO model(MetadataDTO version, String name) throws Exception {
        // As in the other tests, child 1 of the version is used as its Models folder.
        String models = ((MetadataDTO) new VersionImpl(version).getChildObjects().get(1).getRemoteObject()).getId();
        ModelTemplate template = ModelTemplate.makeComponent("<ModelTemplate name='Regression' type='AnalyticalModel' function='any'>"
                + "<FileList><File name='score.sas' type='text'/></FileList></ModelTemplate>");
        TransferredFileWrapper code = new TransferredFileWrapper();
        // The single score line sets P_BAD1, the variable that the output-mapping test maps.
        code.setData("P_BAD1 = 0.5;");
        return ServiceClientFactory.getMMRepositoryService().addModel(template, models, name, "", new HashMap<String, Object>(),
                Collections.singletonMap((FileDescriptor) template.getAllFileList().get(0), code));
    }
}
