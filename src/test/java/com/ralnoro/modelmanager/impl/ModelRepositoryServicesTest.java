package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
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
 * A round trip through the client's API to the model manager's services hosted on ModelManagerWebHost (a free port):
 * a folder, a project with its variables and a version are created and read back.
 */
class ModelRepositoryServicesTest {

    @Test
    void createsAProjectAndAVersionAndReadsThemBack() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
            Folder folder = root.addChildFolder("Credit " + System.nanoTime(), "credit models");
            Map<String, String> input = new HashMap<String, String>();
            input.put("NAME", "income");
            input.put("TYPE", "N");
            Project project = ((FolderImpl) folder).addChildProjectTask("Scorecard", "application score", "Classification",
                    Collections.singletonList(input), Collections.<Map<String, String>>emptyList());
            String projectId = ((MetadataDTO) project.getRemoteObject()).getId();
            ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "first version", projectId);

            List<ServerObj> inFolder = folder.getChildObjects();
            assertEquals(1, inFolder.size());
            assertEquals("Scorecard", inFolder.get(0).getName());
            assertTrue(inFolder.get(0) instanceof Project);
            assertEquals("Classification", ServiceClientFactory.getProjectService().getModelFunction(projectId));
            assertEquals("income", ServiceClientFactory.getProjectService().getProjectInputVars(projectId)[0].getName());
            List<MetadataDTO> versions = ServiceClientFactory.getMMRepositoryService().getProjectVersions(projectId);
            assertEquals("2024", versions.get(0).getName());
            assertEquals(folder.getName() + "/Scorecard/2024",
                    ServiceClientFactory.getMMFolderService().getMMPath(versions.get(0).getId()).substring("/MMRoot/".length()));
        } finally {
            host.stop();
        }
    }
}
