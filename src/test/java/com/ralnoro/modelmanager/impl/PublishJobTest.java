/*
 * Publishing, PMML import and library listing through the model management service of
 * ModelManagerWebHost. The channels and libraries come from the host's servers.properties. Before
 * each test, startHost starts a host on a free port, connects the client, and caches the service;
 * stopHost stops the host after each test. The static helpers build data in order: version makes a
 * uniquely named project and its version, model and pmmlModel import models into that version's
 * Models folder, and variables reads a published mining result's columns back from the metadata
 * repository.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ModelFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.server.PMMLParse;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MMChannelDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.MiningResult;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Publishing, PMML import and the data libraries through the model management service of ModelManagerWebHost: the
 * channels and libraries are those that the metadata stand-in's definitions (the host's servers.properties) give.
 */
class PublishJobTest {

    /**
     * Each test gets its own host, replaced in startHost and stopped in stopHost.
     */
    private ModelManagerWebHost host;

    /**
     * The service is fetched only after connect, so it points at the current host.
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

    /** A version of a new project (input variable income, output variable P_bad). */
    private static MetadataDTO version() throws Exception {
        // Each variable map carries only NAME, with no TYPE: income as the input and P_bad as the
        // output.
        Project project = ((FolderImpl) new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot()).addChildFolder("Publish " + System.nanoTime(), ""))
                .addChildProjectTask("Scorecard", "", "any", Collections.singletonList(Collections.singletonMap("NAME", "income")),
                        Collections.singletonList(Collections.singletonMap("NAME", "P_bad")));
        return ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", ((MetadataDTO) project.getRemoteObject()).getId());
    }

    /** The version's Models folder. */
    private static ModelFolderImpl models(MetadataDTO version) throws Exception {
        // Index 1 relies on the fixed order of a version's predefined folders.
        return (ModelFolderImpl) new VersionImpl(version).getChildObjects().get(1);
    }

    /** A model "reg" of a model template with text files of those names (score code, or variables) imported into the version. */
    private static MetadataDTO model(MetadataDTO version, String... names) throws Exception {
        StringBuilder list = new StringBuilder();
        // Each name becomes one text file entry, so model(v, "score.sas") declares only score
        // code.
        for (String name : names) list.append("<File name='").append(name).append("' type='text'/>");
        ModelTemplate template = ModelTemplate.makeComponent("<ModelTemplate name='Regression' type='AnalyticalModel' function='any'><FileList>" + list + "</FileList></ModelTemplate>");
        Map<FileDescriptor, TransferredFileWrapper> files = new HashMap<FileDescriptor, TransferredFileWrapper>();
        for (Object file : template.getAllFileList()) {
            TransferredFileWrapper text = new TransferredFileWrapper();
            // score.sas gets one line of score code, and every other file (the variable files) an
            // empty TABLE document.
            text.setData(((FileDescriptor) file).getName().equals("score.sas") ? "P_BAD1 = 0.5;" : "<TABLE/>");
            files.put((FileDescriptor) file, text);
        }
        // The model is always named "reg", which the published mining result's name follows.
        return ServiceClientFactory.getMMRepositoryService().addModel(template, ((MetadataDTO) models(version).getRemoteObject()).getId(), "reg", "",
                new HashMap<String, Object>(), files);
    }

    /** A model of the PMML document (with its input and output variables) imported into the version's Models folder (its path URL). */
    private static String pmmlModel(MetadataDTO version) throws Exception {
        // The PMML declares income as the input and bad as the predicted field, and an output
        // field P_bad. These are the input and output variables the publishing tests expect.
        String pmml = "<PMML version='4.1' xmlns='http://www.dmg.org/PMML-4_1'><DataDictionary numberOfFields='2'>"
                + "<DataField name='income' optype='continuous' dataType='double'/><DataField name='bad' optype='continuous' dataType='double'/></DataDictionary>"
                + "<RegressionModel modelName='score' functionName='regression' algorithmName='linearRegression'><MiningSchema>"
                + "<MiningField name='income'/><MiningField name='bad' usageType='predicted'/></MiningSchema>"
                + "<Output><OutputField name='P_bad' optype='continuous' dataType='double' feature='predictedValue'/></Output>"
                + "<RegressionTable intercept='0.1'><NumericPredictor name='income' coefficient='0.002'/></RegressionTable></RegressionModel></PMML>";
        // The model is imported under the name "pmmlscore" into the version. The returned path URL
        // also serves as the model's id.
        return ServiceClientFactory.getRemoteModelManagementService().addPMMLModel("pmmlscore", pmml.getBytes("UTF-8"), version.getId(), "host:/tmp/score.xml").getModelPathUrl();
    }

    /** The names of the input (or output) variables of the mining result registered on the metadata server. */
    private static List<String> variables(MetadataDTO result, boolean input) throws Exception {
        // A new session for user "reader" is opened, and its repository at index 1 is searched for
        // the mining result.
        RepositoryInterface foundation = (RepositoryInterface) CorePlatformServices.getUserService().newUser("reader", null, null).getRepositories().get(1);
        // The metadata id is the entity key's last segment: for a key "a/b/XYZ", lastIndexOf('/')
        // + 1 starts at "XYZ".
        String id = result.getEntityKey().substring(result.getEntityKey().lastIndexOf('/') + 1);
        // The search by Id is expected to find exactly the published result, so its first hit is
        // taken as the MiningResult.
        MiningResult entity = (MiningResult) ((MetadataInterface) foundation.search(new Filter("Id", 0, id)).get(0)).getRepositoryEntity();
        List<String> names = new ArrayList<String>();
        // Input variables come from the transformation sources and output variables from the
        // targets. Each is a RelationalTable whose column names are collected in order.
        for (Object table : input ? entity.<AssociationList>getTransformationSources() : entity.<AssociationList>getTransformationTargets()) {
            for (Object column : ((RelationalTable) table).getColumns()) names.add(((Column) column).getName());
        }
        return names;
    }

    @Test
    void listsTheChannelsAndPublishesAModelToOneUpToTheWorkspace() throws Exception {
        List<MMChannelDTO> channels = service.getChannels();
        // The host's servers.properties defines exactly one channel.
        assertEquals(1, channels.size());
        assertEquals("Model Deployment", channels.get(0).getName());
        assertEquals("New champion model", channels.get(0).getSubject());
        // The model gets score code plus input and output variable files, the files a channel
        // publication reads.
        MetadataDTO model = model(version(), "score.sas", "inputvar.xml", "outputvar.xml");
        Exception refused = assertThrows(Exception.class, () -> service.publishModelToChannel(model, channels.get(0), "New champion", new HashMap<String, String>(), false, "Model"));
        // Only the mention of the workspace server is checked, so the rest of the message can
        // vary.
        assertTrue(refused.getMessage().contains("workspace server"), refused.getMessage());
    }

    @Test
    void registersAModelInAFolderOfTheMetadataServer() throws Exception {
        MetadataDTO model = model(version(), "score.sas");
        String folder = "SBIP://METASERVER/Shared Data/Models(Folder)";
        // No mining result is there before publish, and one with the same name is found after, so
        // the check depends on the model's name.
        assertFalse(service.checkDuplicateMiningResult(folder, model));
        // The result id is the folder path with "(Folder)" replaced by "/reg(MiningResults)", the
        // model's name.
        assertEquals("SBIP://METASERVER/Shared Data/Models/reg(MiningResults)", service.publish(model, folder).getId());
        assertTrue(service.checkDuplicateMiningResult(folder, model));
    }

    /**
     * Register Model on a project: nothing is at the mining result's path yet (a DTO without a name), then the project's
     * champion is registered with the project's variables, and then the path finds the mining result.
     */
    @Test
    void registersAProjectsChampionWithTheProjectsVariables() throws Exception {
        MetadataDTO version = version();
        MetadataDTO project = ServiceClientFactory.getMMFolderService().getParent(version.getId());
        MetadataDTO champion = model(version, "score.sas");
        // The project's output variable P_bad is mapped to the model's P_BAD1 before it becomes
        // champion, so the project's variables can be registered for it.
        ServiceClientFactory.getAnalyticalModelService().setModelProjectVarMap(champion.getId(), Collections.singletonMap("P_bad", "P_BAD1"));
        ServiceClientFactory.getProjectService().setChampionModel(project.getId(), champion.getId(), false);
        String path = "SBIP://METASERVER/Shared Data/Projects/Scorecard(MiningResults)";
        // A path with nothing behind it yields a DTO whose name is null, not a null DTO.
        assertNull(ServiceClientFactory.getMMRepositoryService().getObjectByPath(path).getName());
        // Publishing the project registers its champion under the project's name, Scorecard. The
        // result's path uses METASERVER although the folder was given under Foundation.
        MetadataDTO result = service.publish(project, "SBIP://Foundation/Shared Data/Projects(Folder)");
        assertEquals(path, result.getId());
        // The registered variables are the project's own, income in and P_bad out.
        assertEquals(Collections.singletonList("income"), variables(result, true));
        assertEquals(Collections.singletonList("P_bad"), variables(result, false));
        assertEquals("Scorecard", ServiceClientFactory.getMMRepositoryService().getObjectByPath(path).getName());
    }

    /**
     * Publishing a scoring function to a database registers the model (an imported PMML model, named by its UUID) with
     * its variables, then the function's publication is refused.
     */
    @Test
    void publishesAScoringFunctionUpToTheDatabase() throws Exception {
        MetadataDTO version = version();
        MetadataDTO model = ServiceClientFactory.getMMRepositoryService().getObjectByPath(pmmlModel(version));
        MetadataDTO project = ServiceClientFactory.getMMFolderService().getParent(version.getId());
        String folder = "SBIP://METASERVER/Shared Data/Functions(Folder)";
        // This publish overload takes the project's and the model's UUIDs. The null argument is
        // passed through as is.
        MetadataDTO result = service.publish(project.getUuid(), model.getUuid(), null, folder, false);
        // The mining result is named pmmlscore, the name the PMML model was imported under.
        assertEquals("SBIP://METASERVER/Shared Data/Functions/pmmlscore(MiningResults)", result.getId());
        assertEquals(Collections.singletonList("income"), variables(result, true));
        assertEquals(Collections.singletonList("P_bad"), variables(result, false));
        // publishUDF for the "Teradata" database throws, with the message checked in full below.
        Exception refused = assertThrows(Exception.class, () -> service.publishUDF(project.getUuid(), model.getUuid(), false, "Teradata", new HashMap<String, String>(), false));
        assertEquals("No scoring function is published to the Teradata database: the server here has no function publication", refused.getMessage());
    }

    @Test
    void importsAPMMLModelIntoAVersion() throws Exception {
        MetadataDTO version = version();
        String url = pmmlModel(version);
        List<ServerObj> models = models(version).getChildObjects();
        assertEquals("pmmlscore", models.get(0).getName());
        // The model's remote id equals the path URL returned by the import, so either one
        // addresses the model.
        assertEquals(url, ((MetadataDTO) models.get(0).getRemoteObject()).getId());
        // The model function is the PMML model's functionName, regression.
        assertEquals("regression", ServiceClientFactory.getAnalyticalModelService().getModelFunction(url));
    }

    /** A mining field without a data dictionary entry, after a categorical one, is numeric. */
    @Test
    void aPMMLFieldWithoutADataFieldAfterACategoricalOneIsNumeric() throws Exception {
        // income is a mining field with no DataField, and region, a categorical field, comes
        // before it.
        String pmml = "<PMML version='4.1' xmlns='http://www.dmg.org/PMML-4_1'><DataDictionary numberOfFields='2'>"
                + "<DataField name='region' optype='categorical' dataType='string'/><DataField name='bad' optype='continuous' dataType='double'/></DataDictionary>"
                + "<RegressionModel modelName='score' functionName='regression' algorithmName='linearRegression'><MiningSchema>"
                + "<MiningField name='region'/><MiningField name='income'/><MiningField name='bad' usageType='predicted'/></MiningSchema>"
                + "<RegressionTable intercept='0.1'/></RegressionModel></PMML>";
        // The parser reads the bytes directly, with no host involved.
        PMMLParse parse = new PMMLParse(new InputStreamAdapter(new ByteArrayInputStream(pmml.getBytes("UTF-8"))));
        StringBuilder xml = new StringBuilder();
        BufferedReader reader = new BufferedReader(parse.createInputFromPMML());
        // Each line is trimmed and joined, so the indentation of the generated XML doesn't affect
        // the contains checks.
        for (String line; (line = reader.readLine()) != null;) xml.append(line.trim());
        // Region keeps type C from its categorical DataField, while income, having no DataField,
        // gets N.
        assertTrue(xml.toString().contains("<NAME>region</NAME><TYPE>C</TYPE>"), xml.toString());
        assertTrue(xml.toString().contains("<NAME>income</NAME><TYPE>N</TYPE>"), xml.toString());
    }

    @Test
    void listsTheLibrariesOfTheMetadataServer() throws Exception {
        List<LibraryDTO> libraries = service.getSASLibraryDTOs();
        // The host's servers file defines one library, MMLIB with libref mmlib.
        assertEquals(1, libraries.size());
        assertEquals("MMLIB", libraries.get(0).getName());
        assertEquals("mmlib", libraries.get(0).getLibRef());
        // The statement is built from the library part of "MMLIB.SCORES" and ends with a newline.
        assertEquals("libname mmlib BASE 'mmlib';\n", service.getLibrefStatement("MMLIB.SCORES"));
    }
}
