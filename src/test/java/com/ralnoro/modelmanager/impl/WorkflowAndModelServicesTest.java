/*
 * Each test starts a web host on a free port, connects the client and, where it needs one, builds
 * a project in a uniquely named folder before calling the workflow, folder, content, data-source
 * reference and management services. The workflow tests check refusals and UUID lookups on a new
 * version. They also round-trip a milestone XML document: it is pushed into the version, found
 * again in its Document subfolder by name, read back as bytes with dom4j and parsed into
 * ProcessDTO records. Hosts are stopped in finally blocks.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.WorkflowManagementInterface;
import com.ralnoro.modelmanager.domain.DataSourceReferenceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProcessDTO;
import com.ralnoro.services.deployment.CorePlatformServices;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.jupiter.api.Test;

/**
 * The workflow actions' checks, the life cycle's milestone view, the data library's references and the user's
 * capabilities, through the services hosted on ModelManagerWebHost (a free port).
 */
class WorkflowAndModelServicesTest {

    /**
     * Creates a top-level folder named Group plus the given name with a Classification project
     * inside and returns the project's metadata; callers append nanoTime to the name so each run
     * gets its own folders.
     */
    private static MetadataDTO project(String name) throws Exception {
        return (MetadataDTO) new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Group " + name, "")
                .addChildProjectTask(name, "", "Classification", Collections.<Map<String, String>>emptyList(),
                        Collections.<Map<String, String>>emptyList()).getRemoteObject();
    }

    /** New/View/Browse Workflow ask the workflow engine, which is not here; a version has no workflow instance, so a rename renames none. */
    @Test
    void workflowChecksEndAtTheWorkflowEnginesRefusal() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ModelManagerClient.connect(host);
            WorkflowManagementInterface workflow = ServiceClientFactory.getWorkflowManagementService();
            // assertThrows returns the thrown exception, so its message can be checked for the
            // engine-refusal text.
            assertTrue(assertThrows(Exception.class, workflow::hasDefinition).getMessage().contains("No workflow engine is installed here"));
            assertTrue(assertThrows(Exception.class, workflow::hasWorkList).getMessage().contains("No workflow engine is installed here"));
            // The version folder is new, so no workflow instance can refer to its UUID yet.
            MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", project("Wf" + System.nanoTime()).getId());
            // hasInstance is false and no instance ids are listed for label 2024, while aborting
            // any process id still throws.
            assertTrue(!workflow.hasInstance(version.getUuid()));
            assertTrue(workflow.getInstancesIdByUUID(version.getUuid(), "2024").isEmpty());
            assertThrows(Exception.class, () -> workflow.abortProcess("instance"));
        } finally {
            host.stop();
        }
    }

    /** A milestone log kept for a version (as the workflow side keeps it) is found in its Document folder and read as the milestone view reads it. */
    @Test
    void theMilestoneViewReadsTheVersionsMilestoneLog() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ModelManagerClient.connect(host);
            WorkflowManagementInterface workflow = ServiceClientFactory.getWorkflowManagementService();
            MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", project("Ms" + System.nanoTime()).getId());
            // The version's UUID resolves back to the same version id, but getPorjectByUUID yields
            // null for it.
            assertEquals(version.getId(), workflow.getVersionFromUUID(version.getUuid()).getId());
            assertNull(workflow.getPorjectByUUID(version.getUuid()));
            // The document holds one TASK; ENDDATE and UPDATEDBY are empty elements, and the
            // end-date check below expects an empty ENDDATE to come back as null.
            Document log = DocumentHelper.createDocument();
            Element task = log.addElement("MILESTONES").addAttribute("instanceLabel", "Review").addElement("TASK");
            task.addElement("TASKID").addText("m1");
            task.addElement("NAME").addText("Validate");
            task.addElement("STARTDATE").addText("1000");
            task.addElement("ENDDATE");
            task.addElement("UPDATEDBY");
            task.addElement("STATE").addText("STARTED");
            // The file is stored under the version; the loops below find it by name in the
            // Document subfolder rather than by a returned id.
            workflow.pushXMLFileToDocumentFolder(version.getUuid(), log);

            MetadataDTO file = null;
            for (MetadataDTO folder : ServiceClientFactory.getMMFolderService().getSubfolders(version.getId(), false)) {
                if ("Document".equals(folder.getType())) {
                    for (MetadataDTO content : ServiceClientFactory.getMMFolderService().getContentItems(folder.getId(), false)) {
                        // Matches on the milestone log name and the .xml suffix; if several files
                        // match, the last one wins, and if none does, file stays null.
                        if (content.getName().contains(workflow.getMileStoneLogName()) && content.getName().endsWith(".xml")) file = content;
                    }
                }
            }
            // Parses the stored bytes with SAXReader, so the check covers the file as saved and
            // not the in-memory document pushed above.
            Document read = new SAXReader().read(new ByteArrayInputStream(ServiceClientFactory.getMMContentService().getContentAsBytes(file.getId())));
            Set<ProcessDTO> milestones = workflow.getMileStonesByParsingXML(read);
            // Only one TASK was written, so the first element of the set is that task.
            ProcessDTO milestone = milestones.iterator().next();
            assertEquals("Review", milestone.getInstanceLabel());
            assertEquals("Validate", milestone.getLabel());
            assertEquals("STARTED", milestone.<String>getState());
            // STARTDATE text 1000 becomes the Long 1000, and the empty ENDDATE becomes null.
            assertEquals(Long.valueOf(1000), milestone.getStartDate());
            assertNull(milestone.getEndDate());
        } finally {
            host.stop();
        }
    }

    /** The data library view's references of a table: the project whose train table it is. */
    @Test
    void aTablesReferencesAreTheObjectsThatNameIt() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ModelManagerClient.connect(host);
            MetadataDTO project = project("Ref" + System.nanoTime());
            // The table name is stored in upper case as the project's TrainDS attribute, while the
            // lookup below uses lower case, so the reference search does not depend on case.
            ServiceClientFactory.getMMFolderService().setMMAttribute(project.getId(), "TrainDS", "MMLIB.HMEQ");
            List<DataSourceReferenceDTO> references = ServiceClientFactory.getDatasourseReferenceService().getDataSourceReferences("mmlib.hmeq");
            assertEquals(1, references.size());
            assertEquals(project.getId(), references.get(0).getMetadataDTO().getId());
            // Usage names the attribute through which the project refers to the table, here only
            // TrainDS.
            assertEquals(Collections.singletonList("TrainDS"), references.get(0).getUsage());
        } finally {
            host.stop();
        }
    }

    /** The capabilities of the model manager's application that the user was granted. */
    @Test
    void theUsersCapabilitiesAreThoseGranted() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ModelManagerClient.connect(host);
            // Grants Approve to the current user under one application name; the same name is
            // passed below, because capabilities are looked up per application.
            CorePlatformServices.grantCapability(ServiceClientFactory.getRemoteModelManagementService().getUserName(), "Model Manager JavaSvcs 13.1", "Approve");
            assertEquals(Collections.singletonList("Approve"), ServiceClientFactory.getRemoteModelManagementService().getMMUserCapabilities("Model Manager JavaSvcs 13.1"));
        } finally {
            host.stop();
        }
    }
}
