package com.ralnoro.analytics.eminer.midtier.services.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

class MiningProjectHelperTest {

	@Test
	void createProjectLoadsTheMacroAndQuotesThePathAndName() {
		MiningProjectPath path = new MiningProjectPath();
		path.setServerPath("C:\\Projects\\R&D");
		path.setName("Churn (v2), 'final'");
		SubmitLinesType lines = new SubmitLinesType();

		MiningProjectHelper.prepareSubmitCreateProject(lines, path);

		assertEquals(Arrays.asList(
				"filename _emproj catalog 'sashelp.emwip.em_project.source'; ",
				"%inc _emproj; ",
				"filename _emproj; ",
				"%em_project(action=create,",
				"projpath=%nrstr(C:\\Projects\\R&D),",
				"projname=%nrstr(Churn %(v2%), %'final%')",
				");"), lines.getSourceLine());
	}
}
