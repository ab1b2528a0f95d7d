package com.ralnoro.analytics.crm.ccs.client.rh;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.ccs.client.status.StatusServiceFacade;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.appserver.CcsWebHost;

import org.junit.jupiter.api.Test;

/** The RHUpdate and Status web services of the common services' host, through their facades. */
class ResponseHistoryFacadeTest {

	@Test
	void aBulkInsertAndAStatus() throws Exception {
		System.setProperty("StandAloneLog", "true");
		System.setProperty("ccs.start.retries", "1");
		CcsWebHost host = new CcsWebHost(0);
		host.start();
		try {
			String url = "http://127.0.0.1:" + host.getPort();
			ResponseHistoryFacade rh = new ResponseHistoryFacade(url);
			// A bulk insert asks the services' health first: BootstrapServlet's start stops at the core's environment.
			CICommonException e = assertThrows(CICommonException.class, () -> rh.doBulkInsert("", "", "file:/tmp/rh.xml", "file:/tmp/rh.map"));
			assertTrue(e.getMessage().contains("The common environment is not available."), e.getMessage());
			e = assertThrows(CICommonException.class, () -> rh.doRHTricklingInsertWithDoubleDate("", "",
					new String[] { "S1" }, "1111111332", new String[] { "11" }, 2.1e9, new String[] { "1111" }, "I", "RCC", "X1", "X2"));
			assertTrue(e.getCause().getMessage().contains("not supported in RH"), e.getCause().getMessage());
			// The status queue is the common services' JMS factory, which BootstrapServlet starts after the core's environment (not here).
			e = assertThrows(CICommonException.class, () -> new StatusServiceFacade(url).getStatusOfExecution("", "", false, "RHBUPOP1179480229073"));
			assertTrue(e.getMessage().contains("JMS Factory not yet initialized"), e.getMessage());
		} finally {
			host.stop();
		}
	}
}
