package com.ralnoro.analytics.app.mds.api.lifecycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The new version dialog's default life-cycle template: the client asks the hosted life-cycle service, which takes an
 * object's IsDefault attribute "true" in any case as the default and anything else (or none) as not.
 */
class LifeCycleTemplateTest {

    @Test
    void theDefaultIsTheTemplateWhoseIsDefaultAttributeIsTrue() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
            Folder marked = root.addChildFolder("Standard " + System.nanoTime(), "marked default");
            Folder other = root.addChildFolder("Other " + System.nanoTime(), "marked otherwise");
            Folder plain = root.addChildFolder("Plain " + System.nanoTime(), "not marked");
            MetadataDTO markedDTO = (MetadataDTO) marked.getRemoteObject();
            MetadataDTO otherDTO = (MetadataDTO) other.getRemoteObject();
            ServiceClientFactory.getMMFolderService().setMMAttribute(markedDTO.getId(), "IsDefault", "TRUE");
            ServiceClientFactory.getMMFolderService().setMMAttribute(otherDTO.getId(), "IsDefault", "yes");

            assertTrue(new LifeCycleTemplate(markedDTO).isDefault());
            assertFalse(new LifeCycleTemplate(otherDTO).isDefault());
            assertFalse(new LifeCycleTemplate((MetadataDTO) plain.getRemoteObject()).isDefault());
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
            String user = ServiceClientFactory.getRemoteModelManagementService().getUserName();
            String name = "Review " + System.nanoTime();
            String xml = "<LifecycleTemplate name='" + name + "' version='1' description='two tasks'>"
                    + "<Participants><Participant id='1' name='" + user + "'/><Participant id='2' name='auditor'/></Participants>"
                    + "<Lifecycle><Milestone id='1' name='Develop' desc='' type='Uninitialized'>"
                    + "<Action id='1' name='Build' desc='' assignees='1' approvers='2'/><Action id='2' name='Check' desc='' assignees='1'/>"
                    + "</Milestone></Lifecycle></LifecycleTemplate>";
            ServiceClientFactory.getRemoteModelManagementService().uploadTemplate(xml.getBytes("UTF-8"), name + ".xml", "LifecycleTemplate", null, false);
            MetadataDTO template = null;
            for (MetadataDTO t : ServiceClientFactory.getMMRepositoryService().getLifecycleTemplates()) {
                if (name.equals(t.getName())) template = t;
            }
            FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
            Project project = root.addChildFolder("Group " + System.nanoTime(), "").addChildProjectTask("Churn", "", "Classification",
                    Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());

            Version version = project.addChildTrack("1.0", "", template);
            LifeCycleImpl lifecycle = null;
            for (ServerObj child : ((Folder) version).getChildObjects()) {
                if (child instanceof LifeCycleImpl) lifecycle = (LifeCycleImpl) child;
            }
            MilestoneImpl milestone = (MilestoneImpl) lifecycle.getMilestones().get(0);
            assertEquals("Develop", milestone.getName());
            List<?> tasks = milestone.getMilestoneTasks();
            assertEquals(2, tasks.size());
            MilestoneTaskImpl build = (MilestoneTaskImpl) tasks.get(0);
            assertEquals("Build", build.getName());
            assertTrue(choices(RepositoryImpl.getAssigneesChoiceList(build, null)).containsAll(Arrays.asList(user, "auditor")));
            assertTrue(choices(RepositoryImpl.getApproversChoiceList(build, null)).containsAll(Arrays.asList(user, "auditor")));

            build.setProperty(new HashMap<String, Object>(Collections.singletonMap(MilestoneActionInterface.KEY_STATUS, Status.COMPLETED)));
            assertEquals(Status.COMPLETED, ServiceClientFactory.getMilestoneActionServiceInterface().getStatus(((MetadataDTO) build.getRemoteObject()).getId()));
            assertEquals(Integer.valueOf(50), milestone.getPercentComplete());
        } finally {
            host.stop();
        }
    }

    private static List<Object> choices(ChoiceList list) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < list.getSize(); i++) items.add(list.getElementAt(i));
        return items;
    }
}
