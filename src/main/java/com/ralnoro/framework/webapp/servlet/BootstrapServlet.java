package com.ralnoro.framework.webapp.servlet;

import com.ralnoro.framework.config.SiteConfiguration;
import com.ralnoro.framework.config.dao.PropertiesApplicationDAO;
import com.ralnoro.framework.config.impl.ConfigurationService;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

/**
 * A simple servlet to set up the ConfigurationService to use the
 * PropertiesApplicationDAO to load applications from properties.
 */
public class BootstrapServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final String CONTAINER_HOST = "j2ee.container.host";
	private static final String CONTAINER_INFO = "j2ee.container.info";
	private static final Logger logger = Logger.getLogger(BootstrapServlet.class);

	/**
	 * Creates a new instance of BootstrapServlet
	 */
	public BootstrapServlet() {
	}
	@Override
	public void init() throws ServletException {
		super.init();
		loadConfiguration();
	}

	/**
	 * Builds a SiteConfiguration from this servlet's init-params plus the container host and
	 * server info. It then loads the properties file named by "application.dao" and hands it to
	 * the ConfigurationService through a PropertiesApplicationDAO.
	 */
	protected void loadConfiguration() throws ServletException {
		String hostname = getContainerHost();
		String hostinfo = getContainerInfo();
		logger.info("Boostrapping on " + hostname + " : " + hostinfo + "... ");

		// set up the Configuration instance using the config (which is a web.xml
		// thing)
		Properties p = new Properties();
		ServletConfig config = getServletConfig();
		// Init-params are copied first, so the two container entries set below replace any
		// init-param with the same name.
		for (Enumeration parameters = config.getInitParameterNames(); parameters.hasMoreElements();) {
			String next = (String) parameters.nextElement();
			String value = config.getInitParameter(next);
			p.setProperty(next, value);
		}
		// append the container host info
		p.setProperty(CONTAINER_HOST, hostname);
		p.setProperty(CONTAINER_INFO, hostinfo);
		SiteConfiguration site = new SiteConfiguration();
		site.setConfiguration(p);

		// create a properties instance and load it using properties from the site
		Properties applicationProperties = new Properties();
		String props = site.getConfigurationProperty("application.dao");

		try {
			InputStream in = new URL(props).openStream();
			try {
				applicationProperties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException ioe) {
			throw new ServletException(ioe.getMessage(), ioe);
		}

		// provide convenience access to the dao
		ConfigurationService configService = new ConfigurationService();
		PropertiesApplicationDAO dao = new PropertiesApplicationDAO();
		dao.setProperties(applicationProperties);
		configService.setApplicationDAO(dao);
	}

	private String getContainerHost() {
		// Falls back to "UNKNOWN" when the local host name can't be resolved, so the configuration
		// never gets a null host from here.
		String hostname = "UNKNOWN";
		try {
			InetAddress me = InetAddress.getLocalHost();
			hostname = me.getHostName();
		} catch (Exception e) {
			// keep the default host name
		}
		return hostname;
	}

	private String getContainerInfo() {
		return getServletContext().getServerInfo();

	}
}
