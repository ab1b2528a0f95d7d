/*
 * Checks that running the Set as Default action on a tree node holding a freshly imported
 * clustering model makes that model its project's champion. The test starts a host, connects the
 * client, and builds a folder, project, version and model through the client services. It then
 * calls performExecute directly and reads the champion back from the project service, and stops
 * the host in finally.
 */
package com.ralnoro.analytics.app.mds.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.impl.ModelManagerClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Set as Default's work on a model of the selected node, against the services hosted on ModelManagerWebHost (a free
 * port).
 */
class SetAsDefaultActionTest {

    @Test
    void makesAClusteringModelTheProjectsChampion() throws Exception {
        // Port 0 lets the host take a free port. The client is connected to this host before the
        // first ServiceClientFactory call, because all later calls go through that factory.
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ModelManagerClient.connect(host);
            // The group folder name carries System.nanoTime(), so each run adds a new folder under
            // the shared root rather than reusing one from an earlier run. Both map lists passed
            // for the project are empty.
            Project project = ((FolderImpl) new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder(
                    "Group " + System.nanoTime(), "")).addChildProjectTask("Segments", "", "any",
                    Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
            String projectId = ((MetadataDTO) project.getRemoteObject()).getId();
            MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("1.0", "", projectId);
            // Child 1 of the new version is taken as its Models folder, whose id addModel needs.
            // This relies on the order in which the version's children are listed.
            String models = ((MetadataDTO) new VersionImpl(version).getChildObjects().get(1).getRemoteObject()).getId();
            // The template declares a single text file, score.sas, and the score code below is
            // attached to that file's descriptor.
            ModelTemplate template = ModelTemplate.makeComponent("<ModelTemplate name='Clusters' type='ClusteringModel' function='any'>"
                    + "<FileList><File name='score.sas' type='text'/></FileList></ModelTemplate>");
            TransferredFileWrapper code = new TransferredFileWrapper();
            code.setData("_SEGMENT_ = 1;");
            // The template's only file descriptor maps to the one line of score code, and the
            // empty HashMap adds no further properties to the model.
            MetadataDTO kmeans = ServiceClientFactory.getMMRepositoryService().addModel(template, models, "kmeans", "",
                    new HashMap<String, Object>(), Collections.singletonMap((FileDescriptor) template.getAllFileList().get(0), code));

            SetAsDefaultAction setAsDefault = new SetAsDefaultAction();
            setAsDefault.node = new MMNode(new ModelImpl(kmeans)); // the node that preExecute takes from the tree
            // performExecute is called without preExecute, so the node set above and the null
            // argument are all it is given.
            setAsDefault.performExecute(null);

            // The champion is read at the project, not the version, so this shows that the action
            // promoted the model at project level.
            assertEquals("kmeans", ServiceClientFactory.getProjectService().getChampionModel(projectId).getName());
        } finally {
            // Stopping in finally frees the port and the host even when an assertion fails.
            host.stop();
        }
    }
}
