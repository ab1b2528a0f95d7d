package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.ChampionAndRetrainTest;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.AdHocReportingTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;
import com.ralnoro.services.ServiceException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The report jobs against the services hosted on ModelManagerWebHost (a free port): New Report through the client's
 * api, the ad hoc report's user code, the dashboard's work directory and indicator marks, the document builder's
 * check for a Documents folder. A report runs on the workspace server, which is not here.
 */
class ReportJobTest {

    private static final String REFUSAL = "The logical workspace server Logical Workspace Server was not found";

    /**
     * A report of an uploaded template made with a model through the client's api, listed in the Reports folder and
     * run up to the workspace's refusal.
     */
    @Test
    void aNewReportIsMadeListedAndRunToTheWorkspacesRefusal() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            MetadataDTO version = version(host);
            MetadataDTO tree = ChampionAndRetrainTest.model(version, "tree");
            // a user-defined report template and its code, as the template editor uploads them
            ServiceClientFactory.getRemoteModelManagementService().uploadTemplate(("<ReportTemplate name='Lift' displayName='Lift report' type='UserDefined'>"
                    + "<Report><Data datasetName='lift'/><Models requiredNumberOfModels='1*' level='version' expectedModelType='any'/><SourceCode>"
                    + "<PreCode filename='pre.sas'/><Code filename='lift.sas'/></SourceCode><Output filename='lift.pdf' format='pdf'/></Report>"
                    + "</ReportTemplate>").getBytes("UTF-8"), "lift.xml", "ReportTemplate", null, true);
            ServiceClientFactory.getRemoteModelManagementService().uploadTemplate("proc gplot data=&_MM_OutputDS; run;".getBytes("UTF-8"), "lift.sas", "sas file", null, true);
            assertTrue(ServiceClientFactory.getRemoteModelManagementService().getReportTemplateNames().contains("Lift"));
            ReportFolderImpl reports = reports(version);

            RuntimeException refused = assertThrows(RuntimeException.class, () -> reports.addChildReport(Collections.singletonList(tree),
                    "Lift", "", "Lift report", Collections.singletonList("pdf"), null, new HashMap<String, ReportingTaskPropertyVO>()));
            assertEquals(REFUSAL, refused.getCause().getMessage());
            ServerObj lift = reports.getChildObjects().get(0);
            assertEquals("Lift", lift.getName());
            String id = ((MetadataDTO) lift.getRemoteObject()).getId();
            assertEquals(Collections.singletonList("tree"), ServiceClientFactory.getReportingTaskService().getModelNames(id));
            // the task's code, as the server made it of the template's before the workspace
            assertTrue(ServiceClientFactory.getReportingTaskService().getSASCode(id).contains("proc gplot data=&_MM_OutputDS; run;"));
        } finally {
            host.stop();
        }
    }

    /** A template asking for two or more models with a space before the asterisk asks for two. */
    @Test
    void aTemplatesModelCountMayHaveASpaceBeforeTheAsterisk() {
        ReportTemplate template = ReportTemplate.makeComponent("<ReportTemplate name='Lift' displayName='Lift report' type='UserDefined'>"
                + "<Report><Data datasetName='lift'/><Models requiredNumberOfModels='2 *' level='version' expectedModelType='any'/><SourceCode>"
                + "<PreCode filename='pre.sas'/><Code filename='lift.sas'/></SourceCode><Output filename='lift.pdf' format='pdf'/></Report>"
                + "</ReportTemplate>");
        assertEquals(Integer.valueOf(2), template.getRequiredNumberOfModels());
        assertTrue(template.isRequiredNumberOfModelsSpecified());
    }

    /** An ad hoc report is listed as one in its Reports folder and keeps its user code, which its run (refused by the workspace) submits. */
    @Test
    void anAdHocReportKeepsItsUserCode() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            MetadataDTO version = version(host);
            String id = ServiceClientFactory.getMMRepositoryService().createAdHocReportingTask("Mine", "",
                    ((MetadataDTO) reports(version).getRemoteObject()).getId()).getId();
            assertTrue(reports(version).getChildObjects().get(0) instanceof AdHocReportingTaskImpl);

            ServiceClientFactory.getAdHocReportingService().setUserCode(id, "proc print data=scores; run;");
            assertEquals("proc print data=scores; run;\n", ServiceClientFactory.getAdHocReportingService().getUserCode(id));
            ServiceException refused = assertThrows(ServiceException.class, () -> ServiceClientFactory.getRemoteModelManagementService().executeReportingTask(id));
            assertEquals(REFUSAL, refused.getMessage());
            assertTrue(ServiceClientFactory.getAdHocReportingService().getSASCode(id).contains("proc print data=scores; run;"));
        } finally {
            host.stop();
        }
    }

    /** The dashboard works in a folder of the host's home; a project, and the repository, have indicators once marked. */
    @Test
    void theDashboardHasAWorkDirectoryAndReadsTheIndicatorMarks() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            MetadataDTO version = version(host);
            MetadataDTO project = ServiceClientFactory.getMMFolderService().findParentProject(version.getId());
            String dir = ServiceClientFactory.getRemoteModelManagementService().getDashboardWorkDir();
            assertTrue(new File(dir).isDirectory(), dir);
            String root = ServiceClientFactory.getMMFolderService().getRoot().getId();

            assertFalse(ServiceClientFactory.getDRIndicatorConfigService().isProjectExistIndicators(project.getUuid(), dir));
            assertFalse(ServiceClientFactory.getDRInitService().checkHaveIndicator(dir));
            ServiceClientFactory.getMMFolderService().setIndicatorDefined(project.getId(), "Y");
            ServiceClientFactory.getMMFolderService().setIndicatorDefined(root, "Y");
            assertTrue(ServiceClientFactory.getDRIndicatorConfigService().isProjectExistIndicators(project.getUuid(), dir));
            assertTrue(ServiceClientFactory.getDRInitService().checkHaveIndicator(dir));
            ServiceClientFactory.getMMFolderService().setIndicatorDefined(root, "N");
        } finally {
            host.stop();
        }
    }

    /** The document builder's check: a version's Documents folder, a model group's own folder of that name, none. */
    @Test
    void theDocumentBuilderFindsTheFolderNamedDocuments() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            MetadataDTO version = version(host);
            MMRepositoryServiceInterface repository = ServiceClientFactory.getMMRepositoryService();
            MetadataDTO group = repository.createFolderObject("Group" + System.nanoTime(), "", repository.getRootFolder().getId(), "ModelGroup");
            repository.createFolderObject("Documents", "", group.getId(), "ModelGroup");

            assertEquals(Collections.singletonMap("Document", "Documents"), ServiceClientFactory.getMMFolderService().isExistSystemDocumentFolder(version.getId()));
            assertEquals(Collections.singletonMap("ModelGroup", "Documents"), ServiceClientFactory.getMMFolderService().isExistSystemDocumentFolder(group.getId()));
            assertEquals(Collections.emptyMap(), ServiceClientFactory.getMMFolderService().isExistSystemDocumentFolder(
                    ServiceClientFactory.getMMFolderService().findParentProject(version.getId()).getId()));
        } finally {
            host.stop();
        }
    }

    /** Points the client (and its api's services) at the host and makes a version of a project in a new model group. */
    static MetadataDTO version(ModelManagerWebHost host) throws Exception {
        ModelManagerClient.connect(host);
        String projectId = ((MetadataDTO) ((FolderImpl) new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot())
                .addChildFolder("Reports " + System.nanoTime(), "")).addChildProjectTask("Churn", "", "Classification",
                Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList()).getRemoteObject()).getId();
        return ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", projectId);
    }

    /** The version's Reports folder as the client's tree shows it. */
    static ReportFolderImpl reports(MetadataDTO version) throws Exception {
        for (ServerObj child : new VersionImpl(version).getChildObjects()) {
            if (child instanceof ReportFolderImpl) return (ReportFolderImpl) child;
        }
        throw new AssertionError("no Reports folder");
    }
}
