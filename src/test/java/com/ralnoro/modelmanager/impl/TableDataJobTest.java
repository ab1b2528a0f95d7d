/*
 * Each test starts a model manager web host on a free port, connects the client to it and calls
 * the remote model management service. Two tests check how a library table and a model's data set
 * file are each described as a LIBNAME statement plus a member name. The third checks that the
 * table row limit follows a system property. Each test stops the host in a finally block, so a
 * failed assertion still releases the port.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.WorkspaceServiceUtility;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A table's data (data libraries perspective, a scoring task's output), a data set file's data (a task's results) and
 * the most rows that a table's view shows, through the model management service on ModelManagerWebHost: the rows are
 * read on the workspace server, whose stand-in refuses.
 */
class TableDataJobTest {

    /** A table of the library is read as its library's LIBNAME statement and LIBREF.TABLE, up to the workspace stand-in. */
    @Test
    void readsATableOfTheLibraryUpToTheWorkspaceServer() throws Exception {
        // Port 0 lets the host pick a free port, and connect comes after start so the client
        // targets that running host.
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ModelManagerClient.connect(host);
            // The nanoTime suffix keeps the table name apart from tables made by other tests or
            // earlier runs against the same library.
            String name = "DATA" + System.nanoTime();
            // Defines the table with one numeric column of length 8, so it exists in MMLIB before
            // its data is requested.
            service().createDataSource("MMLIB", name, Collections.<Object>singletonList(new ColumnDTO("P_BAD1", "P_BAD1", "N", 8, null)));
            // The library and table are passed in upper case, yet the expected libref is lower
            // case, so MMLIB.DATA123 comes back as libref mmlib and member mmlib.DATA123, with the
            // table part unchanged.
            ResultsetInfo table = service().getPhysicalTableData("MMLIB." + name);
            assertEquals("libname mmlib BASE 'mmlib';\n", table.getLibrefStatement());
            assertEquals("mmlib." + name, table.getLibrefMemeber());
            // Reading the rows needs a workspace data-service connection, and opening it is
            // expected to throw GeneralServiceExceptionHolder, so the test ends there.
            assertThrows(GeneralServiceExceptionHolder.class, () -> new WorkspaceServiceUtility().createDataServiceConnection(new WorkspaceServiceUtility().createDataService(RepositoryImpl.getWorkspace())));
        } finally {
            host.stop();
        }
    }

    /** A data set file is read through the LIBNAME statement of its folder, as SMMData.NAME. */
    @Test
    void opensADataSetFileOfAFolder() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ModelManagerClient.connect(host);
            // A fresh folder under the repository root, unique by nanoTime, holds a new project,
            // so the model and its files belong to this run only.
            FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
            Project project = ((FolderImpl) root.addChildFolder("Data " + System.nanoTime(), "")).addChildProjectTask(
                    "Churn", "", "any", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
            // A version folder under the project; its child objects are read on the next line to
            // find where the model is added.
            MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", ((MetadataDTO) project.getRemoteObject()).getId());
            // The child at index 1 of the version is taken, and its id becomes the parent passed
            // to addModelByFilenames.
            String models = ((MetadataDTO) new VersionImpl(version).getChildObjects().get(1).getRemoteObject()).getId();
            // The template lists only score.sas; the data set file is attached by file name in the
            // map below, not through the template's file list.
            ModelTemplate template = ModelTemplate.makeComponent("<ModelTemplate name='Regression' type='AnalyticalModel' function='any'>"
                    + "<FileList><File name='score.sas' type='text'/></FileList></ModelTemplate>");
            // The content is plain text; the assertions depend only on the file's name and its
            // presence under the model.
            TransferredFileWrapper rows = new TransferredFileWrapper();
            rows.setData("rows");
            MetadataDTO model = ServiceClientFactory.getMMRepositoryService().addModelByFilenames(template, models, "tree", "", new HashMap<String, Object>(),
                    Collections.singletonMap("train.sas7bdat", rows));
            // Scans the model's children for train.sas7bdat; if nothing matches, file stays null
            // when openSasDataset is called.
            String file = null;
            for (MetadataDTO child : ServiceClientFactory.getMMFolderService().getChildren(model.getId())) {
                if ("train.sas7bdat".equals(child.getName())) file = child.getId();
            }
            ResultsetInfo data = service().openSasDataset(file);
            assertEquals("SMMData.train", data.getLibrefMemeber());
            // The libname path varies, so only the statement's prefix is checked, and the message
            // argument prints the whole statement if the check fails.
            assertTrue(data.getLibrefStatement().startsWith("options nosource;\nlibname SMMData base '"), data.getLibrefStatement());
        } finally {
            host.stop();
        }
    }

    /** The most rows that a table's view shows is the setting App.TableObsLimitation; without it, all. */
    @Test
    void answersTheTableObsLimitationSetting() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            ModelManagerClient.connect(host);
            // Checked before the property is set; the later 500 shows that the value is read on
            // each call and not fixed when the host started.
            assertEquals(0, service().getTableObsLimitation());
            System.setProperty("App.TableObsLimitation", "500");
            assertEquals(500, service().getTableObsLimitation());
        } finally {
            // Cleared in finally so the property cannot leak into later tests in the same JVM,
            // where it would break the 0 check.
            System.clearProperty("App.TableObsLimitation");
            host.stop();
        }
    }

    /**
     * Called only after connect in each test, so the factory hands back the service of the running
     * host.
     */
    private static ModelManagementServiceInterface service() {
        return ServiceClientFactory.getRemoteModelManagementService();
    }
}
