/*
 * MiningProjectService reads diagrams and project properties from the XML files that the project
 * macro writes to the work directory. When the properties file is missing, it writes one from the
 * defaults, and it rejects property names that differ only in case. A failed diagram import must
 * leave the project path's id as it was. The server and service fields are shared by every method
 * of one test instance. JUnit 5 makes a new instance for each test by default, so each test starts
 * with empty files and submissions.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

import org.junit.jupiter.api.Test;

class MiningProjectServiceTest {

	private final FakeWorkspaceServer server = new FakeWorkspaceServer();
	private final MiningProjectService service = new MiningProjectService();

	/**
	 * Each test calls project() first, since this is where the service gets its server.
	 */
	private MiningProjectPath project() {
		service.setWorkspaceFactoryService(server);
		MiningProjectPath path = new MiningProjectPath();
		path.setWorkspaceName("SASApp");
		path.setServerPath("/srv/em");
		path.setName("P1");
		path.setSeparator("/");
		return path;
	}

	@Test
	void diagramsAreReadFromTheFileTheProjectMacroWrites() throws Exception {
		MiningProjectPath path = project();
		// The second DIAGRAM has no STATUS attribute, so only its name is checked.
		server.files.put("/work/diagramInfo.xml",
				"<DIAGRAMS>\n<DIAGRAM ID=\"EMWS1\" NAME=\"Churn\" STATUS=\"2\"/>\n<DIAGRAM ID=\"EMWS2\" NAME=\"Score\"/>\n</DIAGRAMS>");

		DiagramMetadataList list = service.getDiagrams(path);

		// logicalName is expected to hold the workspace name that the service asked the factory
		// for, which is the path's workspace name.
		assertEquals("SASApp", server.logicalName);
		assertTrue(server.submitted.contains("%em_project(action=getDiagrams,"));
		assertEquals(2, list.getDiagram().size());
		assertEquals("EMWS1", list.getDiagram().get(0).getId());
		assertEquals("Churn", list.getDiagram().get(0).getName());
		// The attribute text "2" is read as the number 2.
		assertEquals(2, list.getDiagram().get(0).getStatus());
		assertEquals("Score", list.getDiagram().get(1).getName());
	}

	@Test
	void projectPropertiesAreReadAndChecked() throws Exception {
		MiningProjectPath path = project();
		server.files.put("/work/getProperties.xml",
				"<_ROOT_><PROPERTIES><PROPERTY NAME=\"EM_SAMPLE\" VALUE=\"10\"/><PROPERTY NAME=\"EM_SEED\" VALUE=\"12345\"/></PROPERTIES></_ROOT_>");

		Properties props = service.getProjectProperties(path);
		assertEquals(2, props.getProperty().size());
		assertEquals("EM_SEED", props.getProperty().get(1).getName());
		assertEquals("12345", props.getProperty().get(1).getValue());

		// EM_SEED and em_seed differ only in case, so they count as a duplicate and
		// getProjectProperties throws.
		server.files.put("/work/getProperties.xml",
				"<_ROOT_><PROPERTIES><PROPERTY NAME=\"EM_SEED\" VALUE=\"1\"/><PROPERTY NAME=\"em_seed\" VALUE=\"2\"/></PROPERTIES></_ROOT_>");
		assertThrows(MiningProjectExceptionHolder.class, () -> service.getProjectProperties(path));
	}

	@Test
	void missingProjectPropertiesAreWrittenFromTheDefaults() throws Exception {
		MiningProjectPath path = project();

		// No getProperties.xml is seeded, so the result is empty. The service is expected to write
		// projectProperties.xml and submit code that names it as requestFile.
		Properties props = service.getProjectProperties(path);

		assertEquals(0, props.getProperty().size());
		assertTrue(server.files.get("/work/projectProperties.xml").contains("PROPERTIES"));
		assertTrue(server.submitted.stream().anyMatch(l -> l.contains("requestFile=projectProperties.xml")));
	}

	@Test
	void aFailedDiagramImportLeavesTheProjectIdAsItWas() throws Exception {
		MiningProjectPath path = project();
		path.setId("PRJ1");
		// A non-empty EMEXCEPTIONSTRING macro variable is how the server reports a failure; here
		// it makes the import throw.
		server.macros.put("EMEXCEPTIONSTRING", "The diagram could not be imported.");
		StringList xml = new StringList();

		assertThrows(MiningProjectExceptionHolder.class, () -> service.importDiagram(path, xml, "Churn"));
		// The id set before the call is still there after the failed import.
		assertEquals("PRJ1", path.getId());
	}
}
