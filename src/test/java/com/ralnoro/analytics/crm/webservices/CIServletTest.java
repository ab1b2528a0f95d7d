/*
 * The first two tests create CIServlet directly with a mock config, call service, and destroy it
 * in a finally block. The third starts a CrmCoreWebHost in this JVM, points the clients'
 * configuration at its port through a system property, and builds the service URL from the
 * CICoreWS directive and its application registration. The fourth runs the core in a HostProcess
 * and sends a request carrying a trust id, then inspects the host's log.
 */
package com.ralnoro.analytics.crm.webservices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.spring.client.CICoreClientContext;
import com.ralnoro.analytics.crm.security.ejb.MASessionCache;
import com.ralnoro.analytics.crm.util.TrustUtil;
import com.ralnoro.appserver.CrmCoreWebHost;
import com.ralnoro.appserver.HostProcess;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/** The marketing web service servlet: started as its container starts it, it answers each action in XML. */
class CIServletTest {

	@Test
	void anUnknownActionIsAnsweredWithTheGeneralError() throws Exception {
		CIServlet servlet = new CIServlet();
		// init runs before service, in the same order the container uses.
		servlet.init(new MockServletConfig("CIServlet"));
		try {
			MockHttpServletRequest request = new MockHttpServletRequest("GET", "/CIServlet");
			// No handler is registered for this action name, so the answer is the general error.
			request.addParameter("action", "nosuchaction");
			MockHttpServletResponse response = new MockHttpServletResponse();
			servlet.service(request, response);
			assertEquals("text/xml", response.getContentType());
			String answer = response.getContentAsString();
			// The answer must start with this exact declaration, including the single quotes and
			// the lowercase utf-8.
			assertTrue(answer.startsWith("<?xml version='1.0' encoding='utf-8'?>"), answer);
			assertTrue(answer.contains("<error>") && answer.contains("An error has occurred."), answer);
		} finally {
			// destroy runs even when an assertion fails.
			servlet.destroy();
		}
	}
	@Test
	void aParameterWithAPercentSignIsAnsweredInXml() throws Exception {
		CIServlet servlet = new CIServlet();
		servlet.init(new MockServletConfig("CIServlet"));
		try {
			MockHttpServletRequest request = new MockHttpServletRequest("GET", "/CIServlet");
			request.addParameter("action", "nosuchaction");
			// The parameter's percent sign must not stop the servlet from answering in XML.
			request.addParameter("password", "50%off");
			MockHttpServletResponse response = new MockHttpServletResponse();
			servlet.service(request, response);
			assertTrue(response.getContentAsString().contains("<error>"));
		} finally {
			servlet.destroy();
		}
	}
	/** On the CRM core host, where its clients' configuration (the directive CICoreWS) finds it, it answers in XML. */
	@Test
	void theCoreHostServesItWhereItsClientsLookForIt() throws Exception {
		CrmCoreWebHost host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
		// Port 0 lets the host pick a free port, which getPort then returns.
		host.start();
		// The property is set after start because the port is only known once the host is running.
		System.setProperty("crm.core.port", String.valueOf(host.getPort()));
		try {
			String config = "classpath:spring-config/ci-ws-client-config.xml";
			// getBean takes the configuration location and a bean name. The directive is looked up
			// by the name "CICoreWS" and the value "core".
			Directive directive = ((DirectiveServiceInterface) CICoreClientContext.getInstance().getBean(config, "directive"))
					.findDirective("CICoreWS", "core");
			String url = ((ConfigurationServiceInterface) CICoreClientContext.getInstance().getBean(config, "config"))
					.getRegistration(directive.getAppName()).getExternalUrl() + directive.getUri();
			assertEquals("http://127.0.0.1:" + host.getPort() + "/ws", url);
			try (InputStream in = new URL(url + "?action=nosuchaction").openStream()) {
				String answer = new String(IOUtils.toByteArray(in), "UTF-8");
				assertTrue(answer.startsWith("<?xml version='1.0' encoding='utf-8'?>") && answer.contains("<error>"), answer);
			}
			// the core's session cache is started (as WebAppContext.validate starts it), so a sign-on gets its session
			assertNotNull(MASessionCache.getInstance());
		} finally {
			// The property is cleared before the host stops so that later tests do not pick up
			// this port.
			System.clearProperty("crm.core.port");
			host.stop();
		}
	}

	/** A request with a trust id (as TrustUtil makes it) signs the services' user on at the core, whose licence check refuses. */
	@Test
	void aTrustedRequestSignsOnAndStopsAtTheLicenceCheck() throws Exception {
		// try-with-resources closes the host process when the test ends.
		try (HostProcess core = new HostProcess(CrmCoreWebHost.class)) {
			long time = System.currentTimeMillis();
			String salt = TrustUtil.randomSalt();
			// The ts parameter is the same salt followed by the same time that were passed to
			// getCITrustIdInHex to make tstid.
			URL url = new URL("http://127.0.0.1:" + core.port + "/ws?action=test&tstid=" + TrustUtil.getCITrustIdInHex(null, salt, time) + "&ts=" + salt + time);
			try (InputStream in = url.openStream()) {
				assertTrue(new String(IOUtils.toByteArray(in), "UTF-8").contains("<error>"));
			}
			String log = core.logWith("Set init error");
			// The log must show a session created for the services' user and the init error that
			// refused it.
			assertTrue(log.contains("Creating session for loginId=sasadm@saspw") && log.contains("Set init error"), log);
		}
	}
}
