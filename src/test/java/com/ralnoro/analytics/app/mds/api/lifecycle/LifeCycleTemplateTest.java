/*
 * Exercises life-cycle templates against a host started fresh for each test. The tests cover
 * choosing the default template by its IsDefault attribute, copying an uploaded template into a
 * new version, and reading back its milestones, tasks, participants, status and completion. They
 * also save milestone properties and check that a refused upload stores nothing. Each test sets
 * the remote URL and rebuilds the client context itself. The uploaded helper finds a template
 * again by its name, which nanoTime suffixes keep unique.
 */
package com.ralnoro.analytics.app.mds.api.lifecycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The life-cycle templates uploaded to the hosted services (kept as life cycles in the repository's template folder):
 * the new version dialog's default is the one whose IsDefault attribute is "true" in any case, and a version made with
 * one has its milestones and tasks.
 */
class LifeCycleTemplateTest {

    @Test
    void theDefaultIsTheTemplateWhoseIsDefaultAttributeIsTrue() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            // Three templates are uploaded under unique names, and only the first two are then
            // given an IsDefault attribute.
            MetadataDTO markedDTO = uploaded("Standard " + System.nanoTime(), "");
            MetadataDTO otherDTO = uploaded("Other " + System.nanoTime(), "");
            MetadataDTO plainDTO = uploaded("Plain " + System.nanoTime(), "");
            // The attribute is set in upper case as TRUE, and the first assertion shows that it
            // still counts as default.
            ServiceClientFactory.getMMFolderService().setMMAttribute(markedDTO.getId(), "IsDefault", "TRUE");
            // yes is a value other than true, so this template is not the default.
            ServiceClientFactory.getMMFolderService().setMMAttribute(otherDTO.getId(), "IsDefault", "yes");

            assertTrue(new LifeCycleTemplate(markedDTO).isDefault());
            assertFalse(new LifeCycleTemplate(otherDTO).isDefault());
            // plainDTO never got the attribute, so a missing value also means not default.
            assertFalse(new LifeCycleTemplate(plainDTO).isDefault());
        } finally {
            host.stop();
        }
    }

    /**
     * New Version with an uploaded life-cycle template: the version's life cycle holds the template's milestones and
     * their tasks; a task offers the template's participants as assignees and approvers, and a status set in its
     * properties is kept while its milestone's completion follows.
     */
    @Test
    void aVersionMadeWithAnUploadedTemplateHasItsMilestonesAndTasks() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            // The current user's name is read first so that participant 1 in the template is this
            // user. The assignee checks below compare against this name.
            String user = ServiceClientFactory.getRemoteModelManagementService().getUserName();
            // Participants are declared by id, with 1 as this user and 2 as auditor. The one
            // milestone's Build action names 1 as assignee and 2 as approver, while Check has only
            // an assignee.
            MetadataDTO template = uploaded("Review " + System.nanoTime(),
                    "<Participants><Participant id='1' name='" + user + "'/><Participant id='2' name='auditor'/></Participants>"
                    + "<Lifecycle><Milestone id='1' name='Develop' desc='' type='Uninitialized'>"
                    + "<Action id='1' name='Build' desc='' assignees='1' approvers='2'/><Action id='2' name='Check' desc='' assignees='1'/>"
                    + "</Milestone></Lifecycle>");
            FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
            Project project = root.addChildFolder("Group " + System.nanoTime(), "").addChildProjectTask("Churn", "", "Classification",
                    Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());

            // New Version's calls (RepositoryImpl.createTrackInterfaceObject): the version, then the template copied into it
            MetadataDTO versionDTO = ServiceClientFactory.getMMRepositoryService().createVersionFolder("1.0", "", ((MetadataDTO) project.getRemoteObject()).getId());
            // Copying the template into the version, under the template's own name, is the step
            // that gives the version its life cycle.
            ServiceClientFactory.getMMRepositoryService().copyToObject(template.getId(), versionDTO.getId(), template.getName());
            Folder version = new VersionImpl(versionDTO);
            LifeCycleImpl lifecycle = null;
            // The life cycle is found by its type among the version's children, not by position.
            // If none is found, lifecycle stays null and the next line fails.
            for (ServerObj child : version.getChildObjects()) {
                if (child instanceof LifeCycleImpl) lifecycle = (LifeCycleImpl) child;
            }
            MilestoneImpl milestone = (MilestoneImpl) lifecycle.getMilestones().get(0);
            assertEquals("Develop", milestone.getName());
            List<?> tasks = milestone.getMilestoneTasks();
            // The template's two actions give two tasks, in template order, so Build comes first.
            assertEquals(2, tasks.size());
            MilestoneTaskImpl build = (MilestoneTaskImpl) tasks.get(0);
            assertEquals("Build", build.getName());
            // Assignee and approver come back as names, resolved from the ids 1 and 2 given in the
            // action.
            assertEquals(user, build.getAssignee());
            assertEquals("auditor", build.getApprover());
            // the assignee and approver lists' calls (RepositoryImpl.getAssigneesChoiceList, getApproversChoiceList)
            List<String> participants = ServiceClientFactory.getMilestoneActionServiceInterface().getLifecycleParticipants(((MetadataDTO) build.getRemoteObject()).getId());
            // Compared as sets, so order and repeats are ignored. Both roles offer both
            // participants, whatever role each holds in the action.
            assertEquals(new HashSet<String>(Arrays.asList(user, "auditor")), new HashSet<String>(ServiceClientFactory.getRemoteModelManagementService().filterParticipantsOnType(participants, "Assignees")));
            assertEquals(new HashSet<String>(Arrays.asList(user, "auditor")), new HashSet<String>(ServiceClientFactory.getRemoteModelManagementService().filterParticipantsOnType(participants, "Approvers")));

            // Only the status key is sent, set to COMPLETED for Build.
            build.setProperty(new HashMap<String, Object>(Collections.singletonMap(MilestoneActionInterface.KEY_STATUS, Status.COMPLETED)));
            // The status is read back from the server, not from the task object, which shows it
            // was stored.
            assertEquals(Status.COMPLETED, ServiceClientFactory.getMilestoneActionServiceInterface().getStatus(((MetadataDTO) build.getRemoteObject()).getId()));
            // One of the milestone's two tasks is completed, so 1 of 2 gives 50 percent.
            assertEquals(Integer.valueOf(50), milestone.getPercentComplete());
        } finally {
            host.stop();
        }
    }

    /** A milestone's properties, as read, are saved back with a changed planned end date. */
    @Test
    void aMilestonesPropertiesAreSavedBackAsRead() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            // A minimal template with one milestone and one action, with no participants.
            MetadataDTO template = uploaded("Plan " + System.nanoTime(),
                    "<Lifecycle><Milestone id='1' name='Develop' desc='' type='Uninitialized'><Action id='1' name='Build' desc=''/></Milestone></Lifecycle>");
            Project project = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Plan " + System.nanoTime(), "")
                    .addChildProjectTask("Churn", "", "Classification", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
            MetadataDTO versionDTO = ServiceClientFactory.getMMRepositoryService().createVersionFolder("1.0", "", ((MetadataDTO) project.getRemoteObject()).getId());
            ServiceClientFactory.getMMRepositoryService().copyToObject(template.getId(), versionDTO.getId(), template.getName());
            LifeCycleImpl lifecycle = null;
            for (ServerObj child : new VersionImpl(versionDTO).getChildObjects()) {
                if (child instanceof LifeCycleImpl) lifecycle = (LifeCycleImpl) child;
            }
            String id = ((MetadataDTO) ((MilestoneImpl) lifecycle.getMilestones().get(0)).getRemoteObject()).getId();
            // The map is taken exactly as the server returns it, and the whole map is written
            // back, so only PlannedEndDate changes.
            Map<String, Object> properties = ServiceClientFactory.getMilestoneServiceInterface().getProperties(id);
            // A fixed millisecond value keeps the equality check exact.
            Date end = new Date(1700000000000L);
            properties.put("PlannedEndDate", end);
            ServiceClientFactory.getMilestoneServiceInterface().setProperties(id, properties);
            // The value is read again from the server rather than from the local map.
            assertEquals(end, ServiceClientFactory.getMilestoneServiceInterface().getProperties(id).get("PlannedEndDate"));
        } finally {
            host.stop();
        }
    }

    /** A template that the server refuses (an action type it does not know) leaves no life cycle; the corrected one then uploads. */
    @Test
    void aRefusedTemplateLeavesNothingAndTheCorrectedOneUploads() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            String name = "Approval " + System.nanoTime();
            // The action's type is left as a placeholder so the same body can be uploaded once
            // refused and once accepted.
            String body = "<Lifecycle><Milestone id='1' name='Develop' desc='' type='Uninitialized'><Action id='1' name='Build' desc='' type='%s'/></Milestone></Lifecycle>";
            // An action type of Approve is refused, and the upload throws ServiceException.
            assertThrows(ServiceException.class, () -> uploaded(name, String.format(body, "Approve")));
            // No template of that name exists after the refusal, so the failed upload stored
            // nothing.
            assertEquals(0, ServiceClientFactory.getMMRepositoryService().getLifecycleTemplates().stream().filter(t -> name.equals(t.getName())).count());
            // The same name is reused with the type SetChampion. Any leftover from the refused
            // upload would make the count below 2.
            uploaded(name, String.format(body, "SetChampion"));
            assertEquals(1, ServiceClientFactory.getMMRepositoryService().getLifecycleTemplates().stream().filter(t -> name.equals(t.getName())).count());
        } finally {
            host.stop();
        }
    }

    /** Uploads a life-cycle template of the name and body as the template editor's Upload does; the server's life cycle of it. */
    private static MetadataDTO uploaded(String name, String body) throws Exception {
        // The name is placed inside a quoted attribute as it is, so it must not contain a quote;
        // the callers' names are words and digits.
        String xml = "<LifecycleTemplate name='" + name + "' version='1' description=''>" + body + "</LifecycleTemplate>";
        // The template is sent as UTF-8 bytes, with the template name plus .xml as the file name
        // and LifecycleTemplate as the type.
        ServiceClientFactory.getRemoteModelManagementService().uploadTemplate(xml.getBytes("UTF-8"), name + ".xml", "LifecycleTemplate", null, false);
        // The template is looked up again by exact name among all life-cycle templates, and null
        // comes back if none matches.
        for (MetadataDTO template : ServiceClientFactory.getMMRepositoryService().getLifecycleTemplates()) {
            if (name.equals(template.getName())) return template;
        }
        return null;
    }
}
