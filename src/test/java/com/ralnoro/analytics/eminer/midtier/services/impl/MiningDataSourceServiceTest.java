/*
 * getDataSources runs the data source macro for a project and builds its list from the XML file
 * that the macro's outfile argument names. The macro's arguments are checked as separate,
 * consecutive submitted entries.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;

import org.junit.jupiter.api.Test;

class MiningDataSourceServiceTest {

	@Test
	void theProjectsDataSourcesAreReadFromTheFileTheDataSourceMacroWrites() throws Exception {
		FakeWorkspaceServer server = new FakeWorkspaceServer();
		// Two DATASOURCE elements should become two entries in the list.
		server.files.put("/work/getDatasources.xml", "<DATASOURCES><DATASOURCE ID=\"HMEQ\"/><DATASOURCE ID=\"CUSTOMERS\"/></DATASOURCES>");
		MiningDataSourceService service = new MiningDataSourceService();
		service.setWorkspaceFactoryService(server);
		MiningDataSourcePath path = new MiningDataSourcePath();
		path.setWorkspaceName("SASApp");
		path.setProjectPath("/srv/em");
		path.setProjectName("P1");
		path.setSeparator("/");

		MiningDataSourceInfoList list = service.getDataSources(path);

		assertEquals(2, list.getMiningDataSourceInfo().size());
		// call > 0 also requires other code to have been submitted before the macro; the three
		// arguments follow at call+1 to call+3, each ending in a comma except the last, outfile.
		int call = server.submitted.indexOf("%em_datasource(action=getDataSources,");
		assertTrue(call > 0);
		assertEquals("projpath=%nrstr(/srv/em),", server.submitted.get(call + 1));
		assertEquals("projname=%nrstr(P1),", server.submitted.get(call + 2));
		assertEquals("outfile=getDatasources.xml", server.submitted.get(call + 3));
	}
}
