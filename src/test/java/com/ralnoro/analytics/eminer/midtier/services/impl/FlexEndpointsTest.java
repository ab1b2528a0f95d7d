/*
 * Each Flex endpoint is wired to a real mid-tier service over a FakeWorkspaceServer, and the tests
 * check the SAS code that reaches the server or the result that comes back. The first three tests
 * make their calls in the order the endpoint needs: init or initCreationBean first, then the call
 * under test with the same session id. The last two tests make init fail. One fails through a
 * proxy that throws, the other through a service that has no workspace factory. Both then check
 * that StatefulServiceIdHolder holds no id on the test thread afterwards.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.endpoint.BinningServiceInterfaceFlexEndpoint;
import com.ralnoro.analytics.eminer.midtier.endpoint.MiningDataSourceCreationInterfaceFlexEndpoint;
import com.ralnoro.analytics.eminer.midtier.endpoint.MiningResultServiceInterfaceFlexEndpoint;
import com.ralnoro.analytics.eminer.midtier.endpoint.MiningSASServiceInterfaceFlexEndpoint;

import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/** The Flex client's SAS session, mining results and data source creation, through their endpoints over the mid tier's services. */
class FlexEndpointsTest {

	@Test
	void assignProjectLibnamesSubmitsTheProjectMacroForTheProjectGiven() throws Exception {
		// The test reads what was sent to the server from its submitted list, one entry per
		// submitted line or statement.
		FakeWorkspaceServer server = new FakeWorkspaceServer();
		MiningSASService service = new MiningSASService();
		service.setWorkspaceFactoryService(server);
		MiningSASServiceInterfaceFlexEndpoint endpoint = new MiningSASServiceInterfaceFlexEndpoint();
		endpoint.setService(service);
		MiningProjectPath path = new MiningProjectPath();
		path.setWorkspaceName("SASApp");
		path.setServerPath("/srv/em");
		path.setName("P1");
		path.setSeparator("/");

		// init opens the session with project P1, and assignProjectLibnames is then given a
		// different path, P2 under /srv/other. The assertions therefore show that the macro is
		// built from the path passed to that call, not from the one given to init.
		endpoint.init("sas-1", path);
		MiningProjectPath other = new MiningProjectPath();
		other.setServerPath("/srv/other");
		other.setName("P2");
		endpoint.assignProjectLibnames("sas-1", other);

		// The last entry is taken because init may already have submitted code of its own, so the
		// libname macro is expected to be the latest line sent.
		String last = server.submitted.get(server.submitted.size() - 1);
		assertTrue(last.startsWith("%em_project(action=ASSIGNLIBNAMES, projpath="), last);
		assertTrue(last.contains("/srv/other") && last.contains("P2"), last);
	}

	@Test
	void oneResultOfTheFolderIsFoundByItsIdInAnyCase() throws Exception {
		FakeWorkspaceServer server = new FakeWorkspaceServer();
		// Seeds the result list the service reads, with ids R1 and R2 in upper case.
		server.files.put("/work/miningResultList.xml", "<RESULTS>"
				+ "<MININGRESULT ID=\"R1\" NAME=\"Decision Tree\" NODEID=\"Tree\" SPKFILENAME=\"none1.spk\"/>"
				+ "<MININGRESULT ID=\"R2\" NAME=\"Regression\" NODEID=\"Reg\" SPKFILENAME=\"none2.spk\"/></RESULTS>");
		MiningResultService service = new MiningResultService();
		service.setWorkspaceFactoryService(server);
		MiningResultServiceInterfaceFlexEndpoint endpoint = new MiningResultServiceInterfaceFlexEndpoint();
		endpoint.setService(service);
		MiningProjectPath path = new MiningProjectPath();
		path.setWorkspaceName("SASApp");
		path.setServerPath("/srv/em");
		path.setName("P1");
		path.setSeparator("/");

		// Looking up "r2" finds R2, so the id match ignores case, and the unknown id R9 yields
		// null rather than an exception.
		assertEquals("Regression", endpoint.getMiningResultWSWithEMNote("r2", path).getName());
		assertNull(endpoint.getMiningResultWSWithEMNote("R9", path));
	}

	@Test
	void statsMetadataRunsTheAdvisorOnTheDataSetWithTheProjectsLibrefs() throws Exception {
		FakeWorkspaceServer server = new FakeWorkspaceServer();
		MiningDataSourceCreation service = new MiningDataSourceCreation();
		service.setWorkspaceFactoryService(server);
		MiningDataSourceCreationInterfaceFlexEndpoint endpoint = new MiningDataSourceCreationInterfaceFlexEndpoint();
		endpoint.setService(service);

		// The creation bean is set up under "ds-1" before generateStatsMetadata uses that same id.
		endpoint.initCreationBean("ds-1", "SASApp");
		endpoint.generateStatsMetadata("ds-1", "/srv/em", "P1", "SAMPSIO.HMEQ", "20");

		// indexOf needs an exact whole-entry match, so the spacing and %nrstr quoting are part of
		// what is checked; a missing line gives -1.
		int libs = server.submitted.indexOf("%em_project(action=ASSIGNLIBNAMES, projpath=%nrstr(/srv/em), projname=%nrstr(P1));");
		int stats = server.submitted.indexOf("%EmAdviseStat(SAMPSIO.HMEQ, maxClassLevels= 20, metadata= WORK.COLUMNMETABAK,"
				+ " statisticData = WORK.STATISTIC); run;");
		// The libname assignment must be present and come before the advisor call, which reads the
		// data set through the project's librefs.
		assertTrue(libs >= 0 && stats > libs, server.submitted.toString());
	}

	@Test
	void aFailedBinningCallLeavesNoServiceIdOnTheThread() {
		BinningServiceInterfaceFlexEndpoint endpoint = new BinningServiceInterfaceFlexEndpoint();
		// The proxy throws IllegalStateException for every method called on it, so init can only
		// fail, and the exception is expected to reach the caller unchanged.
		endpoint.setService((BinningServiceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {BinningServiceInterface.class}, (p, m, a) -> { throw new IllegalStateException("no session"); }));

		assertThrows(IllegalStateException.class, () -> endpoint.init("binning-1"));
		// Even though init failed, the endpoint must leave no service id on the thread for later
		// calls.
		assertNull(StatefulServiceIdHolder.getId());
	}

	@Test
	void aFailedCreationBeanInitLeavesNoServiceIdOnTheThread() {
		MiningDataSourceCreationInterfaceFlexEndpoint endpoint = new MiningDataSourceCreationInterfaceFlexEndpoint();
		// The service is never given a workspace factory, so initCreationBean fails; any Exception
		// is accepted.
		endpoint.setService(new MiningDataSourceCreation());

		assertThrows(Exception.class, () -> endpoint.initCreationBean("ds-1", "SASApp"));
		assertNull(StatefulServiceIdHolder.getId());
	}
}
