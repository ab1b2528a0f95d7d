/*
 * Each test starts a ModelManagerWebHost, connects the client, keeps the remote model management
 * service, and stops the host afterwards. version() creates a new project and its version.
 * registeredModel adds a model with score code to that version and publishes it to the shared
 * Models folder, which the import and history tests start from. The browsing tests read the user's
 * home folder, walk the BipTreeModel from the Foundation repository down to it, and open
 * MetaFolderView tree nodes by the text the tree shows.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.BipTreeModel;
import com.ralnoro.analytics.app.mds.view.MetaFolderView;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MMHistoryFilter;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The metadata repository's folders (the folder tree of the publishing dialogs, the user's home folder), a model
 * imported back from its mining result, and the publishing history, through the model management service of
 * ModelManagerWebHost and the client's api.
 */
class MetadataBrowseJobTest {

    /**
     * Metadata paths end with the object's type in parentheses, here Folder, as the mining result
     * paths below end in (MiningResults).
     */
    private static final String MODELS = "SBIP://METASERVER/Shared Data/Models(Folder)";

    /**
     * Set in startHost and stopped in stopHost, once per test.
     */
    private ModelManagerWebHost host;

    /**
     * The remote service client of the current test's host.
     */
    private ModelManagementServiceInterface service;

    @BeforeEach
    void startHost() throws Exception {
        host = new ModelManagerWebHost().start(0);
        ModelManagerClient.connect(host);
        service = ServiceClientFactory.getRemoteModelManagementService();
    }

    @AfterEach
    void stopHost() throws Exception {
        host.stop();
    }

    /** A version of a new project. */
    private static MetadataDTO version() throws Exception {
        // System.nanoTime makes each call create a new folder under the shared root.
        Project project = ((FolderImpl) new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Browse " + System.nanoTime(), ""))
                .addChildProjectTask("Scorecard", "", "any", Collections.<Map<String, String>>emptyList(), Collections.<Map<String, String>>emptyList());
        // The version is named 2024, the name the history test expects back.
        return ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", ((MetadataDTO) project.getRemoteObject()).getId());
    }

    /** A model "reg" with the score code, imported into the version's Models folder and registered in the metadata folder Models. */
    private MetadataDTO registeredModel(MetadataDTO version) throws Exception {
        // The template declares one text file, score.sas, so get(0) of its file list is that
        // file's descriptor.
        ModelTemplate template = ModelTemplate.makeComponent("<ModelTemplate name='Regression' type='AnalyticalModel' function='any'><FileList><File name='score.sas' type='text'/></FileList></ModelTemplate>");
        Map<FileDescriptor, TransferredFileWrapper> files = new HashMap<FileDescriptor, TransferredFileWrapper>();
        TransferredFileWrapper code = new TransferredFileWrapper();
        code.setData("P_BAD1 = 0.5;");
        files.put((FileDescriptor) template.getAllFileList().get(0), code);
        // Child 1 of the version receives the model; the import test reads the models back from
        // the same child.
        MetadataDTO models = (MetadataDTO) new VersionImpl(version).getChildObjects().get(1).getRemoteObject();
        MetadataDTO model = ServiceClientFactory.getMMRepositoryService().addModel(template, models.getId(), "reg", "", new HashMap<String, Object>(), files);
        // Publishing to MODELS makes the model findable there as reg(MiningResults) and adds the
        // one publish entry the history test expects.
        service.publish(model, MODELS);
        return model;
    }

    @Test
    void browsesTheFoldersOfThePublishingRepositoryAndTheHomeFolder() throws Exception {
        MetadataDTO home = service.getHomeFolder();
        assertEquals("My Folder", home.getName());
        assertEquals("Folder", home.getType());
        String user = service.getUserName();
        assertEquals("/User Folders/" + user + "/My Folder", home.getId().substring("SBIP://METASERVER".length(), home.getId().lastIndexOf('(')));
        // The first child of the tree's root is the Foundation repository. From it, User Folders,
        // the user's folder and My Folder are found one level at a time with the child helper.
        BipTreeModel tree = new BipTreeModel(new RepositoryImpl());
        RepositoryDef foundation = (RepositoryDef) tree.getChild(tree.getRoot(), 0);
        assertEquals("Foundation", foundation.getName());
        assertEquals("My Folder", child(tree, child(tree, child(tree, foundation, "User Folders"), user), "My Folder").getName());
        // the data libraries perspective's metadata folders (MetaFolderView): the root's top folders
        assertTrue(ServiceClientFactory.getRootFolderService().getSASFolders().stream().anyMatch(f -> "User Folders".equals(f.getName())));
    }

    /**
     * The data libraries perspective's metadata tree (MetaFolderView): the top folders of the metadata server (of a type
     * other than System) and the user's home folder, and the folders in an opened folder.
     */
    @Test
    void theMetadataTreeListsTheFoldersInAnOpenedFolder() throws Exception {
        MetadataDTO model = registeredModel(version());
        // A second publish, into Scores under My Folder, so each of the two roots checked below
        // has a folder to open.
        service.publish(model, "SBIP://METASERVER/User Folders/" + service.getUserName() + "/My Folder/Scores(Folder)");
        // The view is built only for its side effect; its tree is then read through the static
        // getTree.
        new MetaFolderView("Metadata", null, null);
        AppTree tree = MetaFolderView.getTree();
        // node throws AssertionError when a name is missing, so these calls are the assertions:
        // Models under Shared Data, and Scores under My Folder.
        node(tree, node(tree, tree.getModel().getRoot(), "Shared Data"), "Models");
        node(tree, node(tree, tree.getModel().getRoot(), "My Folder"), "Scores");
    }

    /** The node that the tree shows with that name among the children of the node (which opens it). */
    private static Object node(AppTree tree, Object parent, String name) {
        // Children are matched by the text convertValueToText gives for each node, not by the node
        // objects' own names.
        for (int i = 0; i < tree.getModel().getChildCount(parent); i++) {
            Object child = tree.getModel().getChild(parent, i);
            if (name.equals(tree.convertValueToText(child, false, false, true, 0, false))) return child;
        }
        // Reached only when no child of the node shows that name.
        throw new AssertionError("No folder " + name);
    }

    /** The folder of that name among the children of the tree's node. */
    private static FolderInterface child(BipTreeModel tree, Object node, String name) throws Exception {
        // Each child is cast to FolderInterface before its name is compared.
        for (int i = 0; i < tree.getChildCount(node); i++) {
            if (((FolderInterface) tree.getChild(node, i)).getName().equals(name)) return (FolderInterface) tree.getChild(node, i);
        }
        throw new AssertionError("No folder " + name);
    }

    @Test
    void importsARegisteredModelBackIntoAVersion() throws Exception {
        MetadataDTO version = version();
        MetadataDTO model = registeredModel(version);
        // checkDuplicateMiningResult is expected to find the published model in MODELS by its
        // UUID.
        assertTrue(service.checkDuplicateMiningResult(MODELS, model.getUuid()));
        // The path is the Models folder, then the model's name reg, then the type MiningResults.
        String result = "SBIP://METASERVER/Shared Data/Models/reg(MiningResults)";
        // The import, named regback, is expected after the original in child 1 of the version, so
        // that folder holds two models and the second is the import.
        MetadataDTO imported = service.importModelFromMetadataServer(result, version, "regback");
        List<ServerObj> models = new VersionImpl(version).getChildObjects().get(1).getChildObjects();
        assertEquals(2, models.size());
        assertEquals(imported.getId(), ((MetadataDTO) models.get(1).getRemoteObject()).getId());
        // The imported model keeps the score code; trim ignores any whitespace around the stored
        // text.
        assertEquals("P_BAD1 = 0.5;", ServiceClientFactory.getAnalyticalModelService().getSourceCodeAsString(imported.getId()).trim());
        // A mining result that does not exist gives null rather than an exception.
        assertNull(service.importModelFromMetadataServer("SBIP://METASERVER/Shared Data/Models/none(MiningResults)", version, "none"));
    }

    @Test
    void listsTheRegistrationInThePublishingHistory() throws Exception {
        MetadataDTO version = version();
        MetadataDTO model = registeredModel(version);
        MMHistoryFilter filter = new MMHistoryFilter();
        // Filtering by this test's new version makes the single publish done in registeredModel
        // the only entry.
        filter.setGetByVersion(version.getUuid());
        List<MMHistoryDTO> histories = service.getMMHistories(filter);
        assertEquals(1, histories.size());
        // The entry records the publish action, the model's name and UUID, the version name 2024
        // set in version(), and the user the service reports.
        assertEquals(MMHistoryDTO.ACT_PUBLISH_METADATA, histories.get(0).getAction());
        assertEquals("reg", histories.get(0).getModelName());
        assertEquals(model.getUuid(), histories.get(0).getModelUUID());
        assertEquals("2024", histories.get(0).getVersionName());
        assertEquals(service.getUserName(), histories.get(0).getUser());
    }
}
