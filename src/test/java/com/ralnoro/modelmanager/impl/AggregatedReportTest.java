/*
 * Starts a ModelManagerWebHost, points the client's remote URL and Spring registry at it, then
 * creates a folder, a project and two reporting tasks. It defines an aggregated report over the
 * tasks' GUIDs, finds the new entry in the project's Document child, and checks the definition
 * read back by the entry's id. The host is stopped in finally, so a failing assertion still
 * releases it.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.AggregatedReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.AggregatedDefinitionDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The document builder's calls (Define Aggregated Report) against the services hosted on ModelManagerWebHost (a free
 * port): a definition of two of a project's reports lands in the project's Document folder, where the tree shows it as
 * an aggregated report whose definition (read back as the builder's edit reads it) names the two reports.
 */
class AggregatedReportTest {

    @Test
    void aDefinedAggregatedReportIsShownAndReadBack() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            // appContext is a static field of ServiceClientFactory, so every later factory call in
            // this test goes through this context.
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
            // System.nanoTime in the names makes each run's folder and project new, even against
            // the same repository.
            Project project = root.addChildFolder("Reports " + System.nanoTime(), "").addChildProjectTask("Risk " + System.nanoTime(), "", "Classification",
                    Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
            String projectId = ((MetadataDTO) project.getRemoteObject()).getId();
            MetadataDTO lift = ServiceClientFactory.getMMRepositoryService().createFolderObject("Lift", "", projectId, "ReportingTask");
            MetadataDTO roc = ServiceClientFactory.getMMRepositoryService().createFolderObject("ROC", "", projectId, "ReportingTask");
            // The definition takes each report by the GUID looked up from its task's id. The list
            // order, Lift then ROC, is the order checked at index 1 below.
            List<String> reports = Arrays.asList(ServiceClientFactory.getMetadataService().getGUID(lift.getId()),
                    ServiceClientFactory.getMetadataService().getGUID(roc.getId()));

            ServiceClientFactory.getAggregatedReportDefineService().createAggregatedReportDefinition(projectId, "Quarterly",
                    "both reports", "PDF", "Risk reports", reports);

            // The loop keeps the last child whose type is Document.
            ServerObj documents = null;
            for (ServerObj child : ((Folder) project).getChildObjects()) {
                if ("Document".equals(child.getType())) documents = child;
            }
            List<ServerObj> inDocuments = ((Folder) documents).getChildObjects();
            // The message prints the folder's children, so a failure shows what the Document
            // folder held instead.
            assertTrue(inDocuments.get(0) instanceof AggregatedReportFolderImpl, String.valueOf(inDocuments));
            AggregatedDefinitionDTO definition = ServiceClientFactory.getAggregatedReportDefineService()
                    .getDefinitionDTO(((MetadataDTO) inDocuments.get(0).getRemoteObject()).getId());
            assertEquals("Quarterly", definition.getName());
            assertEquals("PDF", definition.getFormat());
            // The test expects the read-back definition to keep the order of the report list given
            // when it was created, so index 1 is ROC.
            assertEquals("ROC", definition.getReportDTOList().get(1).getName());
        } finally {
            host.stop();
        }
    }
}
