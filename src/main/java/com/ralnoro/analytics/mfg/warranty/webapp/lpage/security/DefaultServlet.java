/*
 * Prepares the landing-page web application when the servlet starts. It loads a properties file
 * named by two init parameters and lays the servlet's own init parameters over it, then passes the
 * merged set to Config and EnviromentCache. Next it parses two bundled XML resources with
 * SILKParser and records a hotfix status in a static field, which isSILKHotFixNotInstalled reads.
 * Last, it reads connection settings from EnviromentCache, connects to remote services through
 * JPSUtility, builds a user context with a session and stores it in the SecurityConfig singleton.
 * Config must be initialized before the hotfix check, because getFileContents reads its encoding
 * from Config.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.security;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.EnviromentCache;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.Log;
import com.ralnoro.analytics.services.JPSUtility;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;

import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class DefaultServlet extends HttpServlet {
	
	    
	private static final String HOT_FIX_VERIFICATION_VIEW_XML_PATH = "/com/ralnoro/analytics/mfg/warranty/webapp/lpage/security/HotFix_Verification_View.xml";
	private static final String HOT_FIX_VERIFICATION_DATA_XML_PATH = "/com/ralnoro/analytics/mfg/warranty/webapp/lpage/security/HotFix_Verification_Data.xml";

	private static final long serialVersionUID = 1L;
	private static final int STATUS_MIN = 0;

	/**
	 * The status codes are offsets from STATUS_MIN, so they are 1, 2 and 3, and zero is never
	 * assigned.
	 */
	private static final int HOT_FIX_STATUS_INSTALLED = STATUS_MIN+1;
	private static final int HOT_FIX_STATUS_NOT_INSTALLED = STATUS_MIN+2;
	private static final int HOT_FIX_STATUS_UNKNOWN = STATUS_MIN+3;

	/**
	 * This field is static and shared by all instances. It starts as unknown and only
	 * setSILKHotFixStatus writes it, so it stays unknown if either XML resource reads as blank.
	 */
	private static int SILK913_HOT_FIX_INSTALL_STATUS = HOT_FIX_STATUS_UNKNOWN;
	
	/**
	 * Copies every servlet init parameter into param. A key already loaded from the properties
	 * file is overwritten, so init parameters take precedence over file values.
	 */
	private void loadInitParameters(Properties param) {
		Enumeration e = getServletConfig().getInitParameterNames();

		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			String value = getServletConfig().getInitParameter(key);
			param.put(key, value);
		}
	}
	
	/**
	 * Servlet initialization
	 */
	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
		// Early log initialization
		Log logger = Log.getInstance(DefaultServlet.class);
		logger.debug("Initializing DefaultServlet ...");

		// Landing page configuration.
		String configFileName = getServletConfig().getInitParameter(
				"Landing_Page_Config_File_Name");

		// Landing page configuration path.
		String configFilePath = getServletConfig().getInitParameter(
				"Landing_Page_Config_File_Path");
		// The path is built by plain concatenation, so the path parameter must end with a
		// separator. If either parameter is missing, the literal text null ends up in the path.
		String configFile = configFilePath + configFileName;
		Properties landingPageJNLPProperties = loadProps(configFile);
		if (landingPageJNLPProperties == null) {
			throw new ServletException("Unable to load configuration file " + configFile);
		}
		// Runs after the file is loaded, so init parameters override file entries before Config
		// and EnviromentCache receive the merged set.
		loadInitParameters(landingPageJNLPProperties);
		Config.initialize(landingPageJNLPProperties);
		EnviromentCache.setEnvironmentProperties(landingPageJNLPProperties);

		// Must come after Config.initialize, because getFileContents asks Config for the encoding.
		setSILKHotFixStatus();

		try {
			String deploymentName = EnviromentCache.getProperty("software_component", null);
			String omrHost = EnviromentCache.getProperty("omr_host", null);
			String omrPort = EnviromentCache.getProperty("omr_port", null);
			String omrRepositoryName = EnviromentCache.getProperty("omr_repository", null);
			String omrUser = EnviromentCache.getProperty("omr_user", "sastrust");
			String omrPassword = EnviromentCache.getProperty("omr_password", "<omr_password>");
			String metadataDomain = EnviromentCache.getProperty("metadata.domain", null);

			if (deploymentName == null || omrHost == null || omrPort == null
					|| omrRepositoryName == null || omrUser == null
					|| metadataDomain == null) {

				// The message lists each connection value except the password.
				String message = "\n Essential parameter(s) for connecting to remote"
						+ " services is missing \n DeploymentName=[ "
						+ deploymentName
						+ " ] OmrHost=[ "
						+ omrHost
						+ " ] OmrPort=[ "
						+ omrPort
						+ " ]\n OmrRepositoryName=[ "
						+ omrRepositoryName
						+ " ] SecureUserId=[ "
						+ omrUser
						+ " ]\n MetadataDomain=[ "
						+ metadataDomain + " ]";

				logger.debug(message);
				throw new ServletException(message);
			}
			try {
				// A failed connection is only logged, and init goes on to the SecurityConfig and
				// user-context steps.
				JPSUtility.connectToServicesRemotely(deploymentName, omrHost, omrPort,omrRepositoryName, omrUser, omrPassword);
			} catch (Exception e) {
				logger.debug("Connection error " + e);
			}
			SecurityConfig securityConfig = SecurityConfig.getInstance();
			if (securityConfig == null) {
				logger.debug("security config is null");
				throw new ServletException("security config is null");
			}
			// Basic user context for connecting to back-end services.
			UserContextInterface trustedUserContext = loadTrustedUserContext(omrUser, omrPassword, metadataDomain);
			if (trustedUserContext == null) {
				throw new ServletException("Unable to create trusted user context");
			}
			// Stored under this key in the SecurityConfig map, where other classes read it with
			// getParamValue.
			securityConfig.setConfigParam("sas.solutions.swa.TrustedUserContext", trustedUserContext);

			logger.debug("Done initializing DefaultServlet.");

		} catch (ServletException e) {
			// A ServletException is written to both logs and rethrown, so the container does not
			// put the servlet into service. Any other exception is logged and swallowed, and init
			// returns normally.
			logger.error("Error occured in SWAInitWebApp servlet: " + e);
			getServletContext().log("Error occured in SWAInitWebApp servlet: " + e);
			throw e;
		} catch (Exception e) {
			logger.error("Error occured in SWAInitWebApp servlet: " + e);
			getServletContext().log("Error occured in SWAInitWebApp servlet: " + e);

		}
	}
	
	/**
	 * Determines the SILK hotfix status by parsing the verification data and view XML.
	 * A HeadlessException marks the hotfix as not installed.
	 */
	private void setSILKHotFixStatus() {
		String dataPath = HOT_FIX_VERIFICATION_DATA_XML_PATH;
		String viewPath = HOT_FIX_VERIFICATION_VIEW_XML_PATH;
		
		try {
			String dataxml = getFileContents(dataPath);
			String viewxml = getFileContents(viewPath);
			
			// Parsing happens only when both resources have non-blank text. Otherwise the status
			// keeps its current value.
			if((!(isEmpty(dataxml))) && (!(isEmpty(viewxml)))){
				SILKParser.parse(dataxml, viewxml);
				// Reached only if parse returned without throwing.
				SILK913_HOT_FIX_INSTALL_STATUS = HOT_FIX_STATUS_INSTALLED;
			}
			
		} catch (HeadlessException e) {
			SILK913_HOT_FIX_INSTALL_STATUS = HOT_FIX_STATUS_NOT_INSTALLED;
		} catch (Exception  exp) {
			// Any other failure, including an IOException while reading a resource, sets the
			// status to unknown and logs it.
			SILK913_HOT_FIX_INSTALL_STATUS = HOT_FIX_STATUS_UNKNOWN;
			this.log("unable to determine the hotfix status", exp);
		}
		
	}
	
	private boolean isEmpty(String value) {
		boolean isEmpty = true;
		// Null, empty and whitespace-only text all count as empty. For example, "  " trims to
		// length 0.
		if (value != null && value.trim().length() != 0) {
			isEmpty = false;
		}
		return isEmpty;
	}
	/**
	 * It gets the File data of the specified path
	 * @param filePath This path can be CLASSPATH RELATIVE or absolute so
	 * ensure you are sending the
	 * correctly relative or absolute path based on your location of the program.
	 * An example of this usage would be: "/" + BASE_PACKAGE + "/resources/TestSoap.xml"
	 * @return
	 * @throws IOException
	 */
	private static String getFileContents(String filePath) throws IOException{
		// Lines are joined with no separator, because readLine drops line endings. For example,
		// "<a>" and "</a>" become "<a></a>".
		StringBuffer result=new StringBuffer();
		BufferedReader bufferedReader=null;
		try{
			// The path is resolved against the classpath, and the leading slash makes these paths
			// start at the classpath root.
			InputStream inStream = DefaultServlet.class.getResourceAsStream(filePath); 
			// The encoding comes from the landingPage.default.encoding key in Config. UTF-8 is
			// used when that value is missing or empty.
			String encoding = Config.getInstance().getParamValue("landingPage.default.encoding");
			if(encoding == null || encoding.length() == 0){
				encoding = "UTF-8";	
			}
			InputStreamReader reader = new InputStreamReader(inStream, encoding);
			bufferedReader = new BufferedReader(reader);
			String buffer=null;
			
			while((buffer=bufferedReader.readLine()) !=null){
				result.append(buffer);
			}
		}finally{
			// Errors while closing are ignored, so they cannot replace an exception thrown during
			// the read.
			try{
				bufferedReader.close();
			}catch(Exception e){}
		}
		return result.toString();
	}
	
	public static boolean isSILKHotFixNotInstalled(){
		boolean isNotInstalled = false;
		
		// Returns true only for NOT_INSTALLED. Installed and unknown both give false.
		if(SILK913_HOT_FIX_INSTALL_STATUS == HOT_FIX_STATUS_NOT_INSTALLED) {
			isNotInstalled = true;
		}
		return isNotInstalled;
	}
	
	/**
	 * Loads properties from a properties file located in an application
	 * resource location.
	 * 
	 * @param relativeFile
	 *            The path of the property file.
	 * 
	 * @return Properties object containing the property of the given file.
	 */
	private synchronized Properties loadProps(String relativeFile) {
		Properties props = new Properties();
		try {
			// Any failure, including a resource that cannot be found, produces null, which init
			// turns into a ServletException.
			InputStream is = this.getServletContext().getResourceAsStream(relativeFile);
			props.load(is);
			is.close();
		} catch (Exception e) {
			log("Unable to load properties from " + relativeFile, e);
			props = null;
		}

		return props;
	}

	

	/**
	 * This method is responsible for the creation of the "trusted" user context
	 * through which all connections to the business objects are established.
	 * 
	 * @return UserContextInterface - reference to the created user context.
	 */
	private UserContextInterface loadTrustedUserContext(String username, String password, String domain) {
		UserContextInterface trustedUserContext = null;

		// Get a reference to the UserService to create a new UserContext.
		UserServiceInterface userService = CorePlatformServices.getUserService();

		try {
			// Create a new UserContext using UserService and set the
			// SessionContext
			trustedUserContext = userService.newUser(username, password, domain);
			SessionContextInterface sessionContext = CorePlatformServices
					.getSessionService().newSessionContext(trustedUserContext);
			trustedUserContext.setSessionContext(sessionContext);
		} catch (UserInitializationException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}

		return trustedUserContext;
	}

}
