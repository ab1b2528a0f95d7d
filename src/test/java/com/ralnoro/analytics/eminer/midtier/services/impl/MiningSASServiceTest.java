/*
 * openVariableEditor runs after init has bound the service to a project, and it reads the names of
 * the training, metadata and summary tables. Each name comes from an attribute on its own element
 * in the response file.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

import org.junit.jupiter.api.Test;

class MiningSASServiceTest {

	@Test
	void everyTableNamedByTheVariableEditorIsRead() throws Exception {
		FakeWorkspaceServer server = new FakeWorkspaceServer();
		// The file is keyed by the name the service is expected to read, and each table name is an
		// attribute on its own element.
		server.files.put("/work/ProjectOpenVariableEditorResponse.xml",
				"<VARIABLEEDITOR>\n<TRAINING trainingTable=\"EMWS.TRAIN\"/>\n<METADATA metadataTable=\"EMWS.META\"/>\n"
				+ "<SUMMARY summaryTable=\"EMWS.SUMMARY\"/>\n</VARIABLEEDITOR>");
		MiningSASService service = new MiningSASService();
		service.setWorkspaceFactoryService(server);
		MiningProjectPath path = new MiningProjectPath();
		path.setWorkspaceName("SASApp");
		path.setServerPath("/srv/em");
		path.setName("P1");
		path.setSeparator("/");
		// init must come before openVariableEditor, since it gives the service its project.
		service.init(path);
		OpenVariableEditorInfo open = new OpenVariableEditorInfo();
		open.setDatasourceId("HMEQ");

		VariableEditorInfo info = service.openVariableEditor(open);

		assertEquals("EMWS.TRAIN", info.getTrainingTable());
		assertEquals("EMWS.META", info.getMetadataTable());
		assertEquals("EMWS.SUMMARY", info.getSummaryTable());
	}
}
