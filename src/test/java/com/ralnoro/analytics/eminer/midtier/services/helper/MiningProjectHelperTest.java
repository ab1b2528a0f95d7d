/*
 * Checks the SAS lines that MiningProjectHelper appends to a SubmitLinesType for creating a
 * project and for adding a node to a diagram.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

class MiningProjectHelperTest {

	@Test
	void createProjectLoadsTheMacroAndQuotesThePathAndName() {
		MiningProjectPath path = new MiningProjectPath();
		path.setServerPath("C:\\Projects\\R&D");
		path.setName("Churn (v2), 'final'");
		SubmitLinesType lines = new SubmitLinesType();

		// The create call first includes the project macro from a catalog entry through a
		// temporary fileref, releases the fileref and then calls the macro with action=create.
		MiningProjectHelper.prepareSubmitCreateProject(lines, path);

		// Path and name go inside %nrstr. In the name, each parenthesis and quote gets a % in
		// front, while the name's comma and the path's backslashes and ampersand stay as they are.
		assertEquals(Arrays.asList(
				"filename _emproj catalog 'sashelp.emwip.em_project.source'; ",
				"%inc _emproj; ",
				"filename _emproj; ",
				"%em_project(action=create,",
				"projpath=%nrstr(C:\\Projects\\R&D),",
				"projname=%nrstr(Churn %(v2%), %'final%')",
				");"), lines.getSourceLine());
	}

	@Test
	void addNodeToDiagramClosesTheMacroCallOnce() {
		MiningDiagramPath path = new MiningDiagramPath();
		path.setProjectPath("C:\\Projects");
		path.setProjectName("Churn");
		path.setId("EMWS1");
		SubmitLinesType lines = new SubmitLinesType();

		// Only the tail of the lines is checked: the addnode call starts eleven lines from the
		// end, the tooltype argument is the second line from the end, and a single ');' line
		// closes the call.
		MiningProjectHelper.prepareSubmitAddNodeToDiagram(lines, path, "Tree", 10, 20, "Tree", "MODEL");

		List<String> source = lines.getSourceLine();
		assertEquals("%em_diagram(action=addnode,", source.get(source.size() - 11));
		assertTrue(source.get(source.size() - 2).startsWith("tooltype="));
		assertEquals(");", source.get(source.size() - 1));
	}
}
