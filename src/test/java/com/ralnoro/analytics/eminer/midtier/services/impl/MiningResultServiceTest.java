/*
 * The first test writes a real .spk zip under a temporary directory and checks that
 * getMiningResultsWS fills each listed result from it. The name and algorithm come from the XML
 * attributes, the table strings from the metadata entries, and the score code lines and notes from
 * the remaining entries. The second test registers a result through MiningResultHelper against
 * dynamic proxies and then reads it back from the folder item the registration added. The proxies
 * stand for the user context, metadata server, folder and repository, and each answers only the
 * methods listed in its switch, returning null for every other method.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningResultHelper;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiningResultServiceTest {

	/**
	 * Each entry must be closed before the next putNextEntry; the text is written as UTF-8.
	 */
	private static void entry(ZipOutputStream zip, String name, String text) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	@Test
	void resultsListedByTheProjectMacroGetTheirPackagesTablesNotesAndScoreCode(@TempDir Path dir) throws Exception {
		Path spk = dir.resolve("tree.spk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(spk.toFile()))) {
			// Each entry's text is kept as written: the first line is the table name and the rest
			// are columns, as the getInputTableString check below shows.
			entry(zip, "Mining Result Metadata/INPUTTABLE", "EMWS1.IDS_DATA\nAGE\nINCOME");
			entry(zip, "Mining Result Metadata/TARGETTABLE", "EMWS1.TREE_TARGET\nBAD");
			entry(zip, "Path score codeSAS Score Code/SASCODE", "if AGE > 30 then P_BAD1 = 0.2;\nelse P_BAD1 = 0.6;");
			// The note sits under the node id "Tree" from NODEID, and the last part of its entry
			// name, "Review", becomes the note's name.
			entry(zip, "Tree/Notes/Review", "checked by the team");
		}
		FakeWorkspaceServer server = new FakeWorkspaceServer();
		// SPKFILENAME holds the absolute path of the temporary zip, so the service opens that file
		// directly.
		server.files.put("/work/miningResultList.xml", "<RESULTS><MININGRESULT ID=\"R1\" NAME=\"Decision Tree\" NODEID=\"Tree\""
				+ " SPKFILENAME=\"" + spk + "\" MININGALGORITHM=\"TREE\"/></RESULTS>");
		MiningResultService service = new MiningResultService();
		service.setWorkspaceFactoryService(server);
		MiningProjectPath path = new MiningProjectPath();
		path.setWorkspaceName("SASApp");
		path.setServerPath("/srv/em");
		path.setName("P1");
		path.setSeparator("/");

		MiningResultsDTO results = service.getMiningResultsWS(path);

		assertTrue(server.submitted.contains("outfile=miningResultList.xml"));
		assertEquals(1, results.getMiningResult().size());
		MiningResultDTO mr = results.getMiningResult().get(0);
		assertEquals("Decision Tree", mr.getName());
		assertEquals("TREE", mr.getMiningAlgorithm());
		assertEquals("EMWS1.IDS_DATA\nAGE\nINCOME", mr.getInputTableString());
		assertEquals("EMWS1.TREE_TARGET\nBAD", mr.getTargetTableString());
		// The package has no output table entry, so the output table string stays null.
		assertEquals(null, mr.getOutputTableString());
		// The score code entry has two lines, which become two items.
		assertEquals(2, mr.getScoreCode().getItem().size());
		assertEquals("Review", mr.getEmNotes().get(0).getName());
		assertEquals("checked by the team", mr.getEmNotes().get(0).getValue());
	}

	@Test
	void aRegisteredResultReadsBackFromItsFolder() throws Exception {
		List<MetadataInterface> folderItems = new ArrayList<MetadataInterface>();
		List<Object> repositoryEntities = new ArrayList<Object>();
		// The repository answers with a fixed name and base "/models/", and records every entity
		// passed to addEntity.
		RepositoryInterface repo = (RepositoryInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {RepositoryInterface.class}, (p, m, a) -> {
					switch (m.getName()) {
					case "getISName": return "Foundation";
					case "getBase": return "/models/";
					case "addEntity": repositoryEntities.add(a[0]); return null;
					default: return null;
					}
				});
		FolderInterface folder = (FolderInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {FolderInterface.class}, (p, m, a) -> {
					switch (m.getName()) {
					case "getName": return "Models";
					// The folder reports itself as its own parent.
					case "getParent": return p;
					case "getRepository": return repo;
					case "addItem": folderItems.add((MetadataInterface) a[0]); return null;
					default: return null;
					}
				});
		// Every getObjectByPath call returns the folder, so the parent folder path in the
		// attributes resolves to it.
		ServerInterface metadataServer = (ServerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ServerInterface.class}, (p, m, a) -> "getObjectByPath".equals(m.getName()) ? folder : null);
		// The user's getAuthServer returns the metadata server, and the same user object is passed
		// in both user slots of registerMiningResult.
		UserContextInterface user = (UserContextInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {UserContextInterface.class}, (p, m, a) -> "getAuthServer".equals(m.getName()) ? metadataServer : null);

		MiningResultDTO mr = new MiningResultDTO();
		mr.setId("R1");
		mr.setKey("K1");
		mr.setNodeID("Tree");
		mr.setDeveloper("sasdemo");
		mr.setMiningAlgorithm("TREE");
		mr.setModelKey("MK1");
		mr.setSpkFileName("tree.spk");
		mr.setInputTableString("EMWS1.IDS_DATA\nAGE\nINCOME");
		mr.setTrainingTableString("EMWS1.IDS_TRAIN\nAGE");
		// The score code is one line, made into a string list by the table provider; it reads back
		// as "P_BAD1 = 0.2;\n" with a trailing newline.
		mr.setScoreCode(new com.ralnoro.analytics.eminer.midtier.api.resultPackage.MiningResultTableProviderImpl().getStringList("P_BAD1 = 0.2;"));
		MiningResultRegisterAttribute attributes = new MiningResultRegisterAttribute();
		attributes.setName("Churn tree");
		attributes.setParentFolder("SBIP://METASERVER/Shared Data/Models");
		attributes.setDescription("the champion");

		// The first argument is null.
		MiningResultHelper.registerMiningResult(null, user, user, mr, attributes);

		assertEquals(1, folderItems.size());
		// The one item added to the folder is the same object given to the repository.
		assertEquals(folderItems, repositoryEntities);
		MiningResultDTO back = MiningResultHelper.getMiningResultDTO((EMMiningResultInterface) folderItems.get(0));
		assertEquals("Churn tree", back.getName());
		assertEquals("the champion", back.getDescription());
		assertEquals("K1", back.getKey());
		assertEquals("Tree", back.getNodeID());
		assertEquals("sasdemo", back.getDeveloper());
		assertEquals("MK1", back.getModelKey());
		// The stored package name is the repository base, then the key, then the spk file name:
		// "/models/" + "K1" + "/" + "tree.spk".
		assertEquals("/models/K1/tree.spk", back.getSpkFileName());
		// The input table string's first line names the table and the next two are columns, so AGE
		// and INCOME are read back in that order.
		assertEquals(2, back.getInputTable().getMiningColumns().getMiningColumn().size());
		assertEquals("INCOME", back.getInputTable().getMiningColumns().getMiningColumn().get(1).getName());
		// The training table's name is the first line of its string.
		assertEquals("EMWS1.IDS_TRAIN", back.getTrainingTable().getName());
		assertEquals("P_BAD1 = 0.2;\n", back.getScoreCode().getItem().get(0));
	}
}
