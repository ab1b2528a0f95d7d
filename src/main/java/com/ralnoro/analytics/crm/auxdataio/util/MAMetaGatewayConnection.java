package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.auxdataio.MAConnectionDetails;
import com.ralnoro.analytics.crm.auxdataio.MAMetaGatewayFactory;
import com.ralnoro.analytics.crm.auxdataio.extract.MAExtracter;
import com.ralnoro.analytics.crm.auxdataio.extract.error.MAExtractException;
import com.ralnoro.analytics.crm.auxdataio.importing.MAImporter;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MAMetaGatewayConnection extends Loggable {
	MAConnectionDetails _connectionDetails = null;
	private MAUser _maUser = null;
	private SID _sid = null;
	private SecurityManagerInterface _securityManager = null;
	boolean _defaultContext = false;
	private String keyName = null;
	private int usage = 0;



	/**
	 * Construct a connection and log on.
	 * 
	 * @param connectionDetails
	 *            the details used to log on
	 * @throws ApplicationException 
	 */
	public MAMetaGatewayConnection(MAConnectionDetails connectionDetails)
			throws ApplicationException {
		_connectionDetails = connectionDetails;
		// The key is built from the details before logon, which may change the stored context
		// name. Null parts appear as "null", so user "u" and domain "d" with no context or
		// provider give "u d null null".
		keyName = getKey(_connectionDetails);
		logon();
	}

	/**
	 * Construct a connection and log on.
	 * 
	 * @param connectionDetails
	 *            the details used to log on
	 * @param log
	 * @throws ApplicationException
	 */
	public MAMetaGatewayConnection(MAConnectionDetails connectionDetails,
			Log log) throws ApplicationException {
		// The log is set before logon so login failures go to the given log.
		setLog(log);
		_connectionDetails = connectionDetails;
		keyName = getKey(_connectionDetails);
		logon();
	}

	/**
	 * Construct a named connection and log on.
	 * 
	 * @param connectionDetails
	 *            the details used to log on
	 * @param connectionName
	 *            the key name of this connection
	 * @throws ApplicationException
	 */
	public MAMetaGatewayConnection(MAConnectionDetails connectionDetails,
			String connectionName) throws ApplicationException {
		_connectionDetails = connectionDetails;
		keyName = connectionName;
		logon();
	}
	
	/**
	 * Construct a named connection and log on.
	 * 
	 * @param connectionDetails
	 *            the details used to log on
	 * @param connectionName
	 *            the key name of this connection
	 * @param log
	 * @throws ApplicationException 
	 */
	public MAMetaGatewayConnection(MAConnectionDetails connectionDetails,
			String connectionName, Log log) throws ApplicationException {
		setLog(log);
		_connectionDetails = connectionDetails;
		keyName = connectionName;
		logon();
	}
	
	/**
	 * Construct a connection using a business context.
	 * 
	 * @param user
	 *            User Id
	 * @param pass
	 *            Password for user.
	 * @param domain
	 * @param context
	 *            business context name
	 * @throws ApplicationException
	 */
	public MAMetaGatewayConnection(String user, String pass, String domain,
			String context) throws ApplicationException {
		_connectionDetails = new MAConnectionDetails(user, pass, domain,
				context, null);
		keyName = getKey(_connectionDetails);
		logon();
	}
	
	/**
	 * Construct a connection with no business context.
	 * 
	 * @param user
	 *            User Id
	 * @param pass
	 *            Password for user.
	 * @param domain
	 * @throws ApplicationException
	 */
	public MAMetaGatewayConnection(String user, String pass, String domain)
			throws ApplicationException {
		_connectionDetails = new MAConnectionDetails(user, pass, domain, null,
				null);
		keyName = getKey(_connectionDetails);
		logon();
	}

	/**
	 * Construct a connection with no business context.
	 * 
	 * @param user
	 *            User Id
	 * @param pass
	 *            Password for user.
	 * @param domain
	 * @param log
	 * @throws ApplicationException
	 */

	public MAMetaGatewayConnection(String user, String pass, String domain,
			Log log) throws ApplicationException {
		setLog(log);
		_connectionDetails = new MAConnectionDetails(user, pass, domain, null,
				null);
		keyName = getKey(_connectionDetails);
		logon();
	}
	
	/**
	 * This submits a transaction to the server. Based on the transaction/request type the xml
	 * is submitted.
	 * 
	 * @param xml
	 *            the transaction
	 * @return either the result of the extraction or the name of the file where the result was output.
	 *            For an import an empty string is returned.
	 * @see #transform(String, String)
	 */
	public String submit(String xml) throws DOMException,
			FactoryConfigurationError, SAXException, IOException,
			ApplicationException, MAExtractException,
			ParserConfigurationException {
		return submit(xml, (String)null, (String)null);
	}
	/**
	 * This submits a transaction to the server. Based on the transaction/request type the xml
	 * is submitted.
	 * 
	 * @param xml
	 *            the transaction
	 * @param inXSL the xsl used on the incoming request
	 * @param outXSL the xsl used on the extracted data
	 * @return either the result of the extraction or the name of the file where the result was output.
	 *            For an import an empty string is returned.
	 * @see #transform(String, String)
	 */
	public String submit(String xml, String inXSL, String outXSL)
			throws DOMException, FactoryConfigurationError, SAXException,
			IOException, ApplicationException, MAExtractException,
			ParserConfigurationException {

		String retVal = "";
		String outname = "";
		Document doc = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities in the submitted xml
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilderFactory.newInstance();
		DocumentBuilder parser = factory.newDocumentBuilder();
		MATransformer maTransformer = new MATransformer();
		maTransformer.setLog(getLog());

		doc = parser.parse(getInputSource(xml));

		// extract or import?
		Node node = doc.getDocumentElement();
		// The root element name, matched ignoring case, chooses the action: MAExtractRequest
		// extracts, Batch imports, and anything else is rejected.
		String rootNodeName = node.getNodeName();
		NamedNodeMap attrMap = node.getAttributes();

		if (rootNodeName.equalsIgnoreCase("MAExtractRequest")) {

			// The output, inxsl and outxsl attributes on the root override the arguments. A blank
			// output attribute returns the result as a string instead of writing a file.
			Node attr = attrMap.getNamedItem("output");
			if (attr != null)
				outname = attr.getNodeValue().trim();

			attr = attrMap.getNamedItem("inxsl");
			if (attr != null)
				inXSL = attr.getNodeValue().trim();

			attr = attrMap.getNamedItem("outxsl");
			if (attr != null)
				outXSL = attr.getNodeValue().trim();

			// transform the incoming xml
			if (inXSL != null && !inXSL.equals("")) {
				// The request is transformed before extraction, and the extracted result is
				// transformed afterwards.
				Document resultDoc = parser.newDocument();
				resultDoc = maTransformer.transform(doc, inXSL);
				doc = resultDoc;
			}

			MAExtracter extract = new MAExtracter(_maUser, getLog());
			extract.setLog(getLog());
			extract.extractDO(doc, null);
			Document extractedDoc = extract.getExtractedDoc();

			// transform the extracted xml
			if (outXSL != null && !outXSL.equals("")) {
				Document resultDoc = parser.newDocument();
				resultDoc = maTransformer.transform(extractedDoc, outXSL);
				extractedDoc = resultDoc;
			}

			if (outname.equals("")) {
				retVal = maTransformer.xmlAsString(extractedDoc);
			} else {
				maTransformer.xmlAsFile(extractedDoc, new File(outname));
				retVal = outname;
			}
		} else if (rootNodeName.equalsIgnoreCase("Batch")) {
			Node attr = attrMap.getNamedItem("inxsl");
			if (attr != null)
				inXSL = attr.getNodeValue().trim();

			// transform the incoming xml
			if (inXSL != null && !inXSL.equals("")) {
				Document resultDoc = parser.newDocument();
				resultDoc = maTransformer.transform(doc, inXSL);
				doc = resultDoc;
			}

			// An import always returns the empty string.
			MAImporter importing = new MAImporter(_maUser, (String)null, getLog());
			importing.doImport(doc);
		} else {
			throw new ApplicationException(
					"This type of request is not currently supported via the API: "
							+ rootNodeName);
		}

		return retVal;
	}
	
	/**
	 * @param xml is the input file
	 * @param inXSL is the XSL to transform the data
	 * @return the output as a String or the name of the file where the output is located 
	 */
	static public String transform(String xml, String inXSL) {
		return transform(xml, inXSL, (String)null, (Log)null);
	}

	/**
	 * @param xml is the input file
	 * @param inXSL is the XSL to transform the data
	 * @param outXML the file to write the output to, if this is an empty string then an embedded
	 * 			string object is returned by the function
	 * @return the output as a String or the name of the file where the output is located 
	 */
	static public String transform(String xml, String inXSL, String outXML) {
		return transform(xml, inXSL, outXML, (Log)null);
	}
	
	/**
	 * @param xml is the input file
	 * @param inXSL is the XSL to transform the data
	 * @param log the Log
	 * @return the output as a String or the name of the file where the output is located 
	 */
	static public String transform(String xml, String inXSL, Log log) {
		return transform(xml, inXSL, (String)null, log);
	}
	
	/**
	 * @param xml is the input file
	 * @param inXSL is the XSL to transform the data
	 * @param outXML the file to write the output to, if this is an empty string then an embedded
	 * 			string object is returned by the function
	 * @param log the Log
	 * @return the output as a String or the name if the file where the output is located 
	 */
	static public String transform(String xml, String inXSL, String outXML, Log log) {
		MATransformer maTransformer = new MATransformer();
		maTransformer.setLog(log);
		
		return maTransformer.transform(xml, inXSL, outXML);
	}
	
	/**
	 * Builds an InputSource object involved in extracting and importing
	 * 
	 * @param fileOrXML
	 *            is the name of an xml file or the xml string itself
	 * @return an InputSource object
	 */
	private InputSource getInputSource(String fileOrXML) {

		InputSource ipSource = null;
		StringReader strReader = null;

		// if the input file is a string xml rather than
		// a file then handle as string not file
		if (fileOrXML.trim().charAt(0) == '<') {
			strReader = new StringReader(fileOrXML);
			ipSource = new InputSource(strReader);
		} else {
			try {
				String enc = null;
				FileInputStream fis = UnicodeReaderFactory
						.fileInputStream(fileOrXML);
				ipSource = UnicodeReaderFactory.inputSource(fis, enc);
			} catch (FileNotFoundException e) {
				String msg = "The file <" + fileOrXML + "> was not found";
				Log.printStackTrace(this, e, msg);
			} catch (IOException e) {
				String msg = "There was an IO error accessing the file <"
						+ fileOrXML + ">";
				Log.printStackTrace(this, e, msg);
			}
		}
		return ipSource;
	}
	
	public void close() {
		logOff();
	}	

	/**
	 * Switch the current context to the context with the given name. An exact match
	 * is tried first, then a case insensitive one.
	 */
	public synchronized boolean switchContext(String contextName)
			throws ApplicationException {
		boolean switched = false;
		// No-context names become "". The current name goes through the same mapping, so no switch
		// happens when both already mean no context.
		if (MAMetaGatewayFactory.isNoContext(contextName)) contextName = "";
		if (contextName != null) {
			
			try {
				_sid = _maUser.getSessionId();
				
				String oldContextName = null;
				BusinessContextDO oldContext = _maUser.getBusinessContext();
				if (oldContext != null) {
					oldContextName = oldContext.getName();
				}
				if ( MAMetaGatewayFactory.isNoContext(oldContextName) ) oldContextName = "";
	
				// if different to the current context then switch
				if ( !contextName.equals(oldContextName)) {
					// need to get the context for a name
					BusinessContextInterface bcIf = BusinessContextFactory
							.getInstance().getBusinessInterfaceImpl(_maUser);
					
					List<BusinessContextDO> availableContexts = ClassTester
							.cleanList(bcIf.getAll(_sid),
									BusinessContextDO.class);
					
					
					String contextId = null;
					// context has been specified, look to see if it is valid
					if ( !MAMetaGatewayFactory.isNoContext(contextName) ) {
						// The first pass tries an exact match and the second ignores case. So an
						// exact name wins over others that differ only in case. With contexts
						// "SALES" and "Sales", a request for "sales" gets whichever comes first in
						// the list.
						loopOuterContext: for (int i=0; i<2; i++) {
							
							loopInnerContext: for (BusinessContextDO thisContext : availableContexts) {
								boolean match = false;
								if ( i==0 ) {
									// try testing case for this pass
									if ( contextName.equals(thisContext.getName())) {
										match = true;
									}
								} else {
									// try ignoring case from now on
									if ( contextName.equalsIgnoreCase(thisContext.getName())) {
										match = true;
									}									
								}
								if ( match ) {
									// got a match
									contextId = thisContext.getId();
									break loopInnerContext;
								}
							}
							
							if ( contextId != null ) {
								break loopOuterContext;
							}
						}
						
						// For a no-context name, contextId stays null, and switchContextByID then
						// returns false without switching.
						if (contextId == null) {
							/* if we've tried everything (with and without case) and failed then bail */
							throw new ApplicationException("Failed to find busines context <" + contextName + ">");
						}
						
					}
					// switch the context
					switched = switchContextByID(contextId);
				}
	
			} catch (RemoteException re) {
				// warn if an obsolete no-context name was used
				warnObsoleteNoneContext(_connectionDetails);
				throw new ApplicationException("Failed to switch business context",
						re);
			}
		}
		
		return switched;
	}
	
	
	/**
	 * Try to switch the current context to the context with the specified ID. If there is an error
	 * then we will not switch.
	 * @param id wanted context.
	 * @return <code>false</code> the switch context did not work, for example, no such context
	 * @throws ApplicationException
	 */
	public boolean switchContextByID(String id)
	throws ApplicationException {
		boolean switched = false;
		
		if ( id != null ) {
			_maUser = JavaSessionHolder.getInstance().switchBusinessContextById(id);
			if(_maUser != null) {
				BusinessContextDO bcdo = _maUser.getBusinessContext();
				if ( bcdo != null ) {
					String newId = bcdo.getId();
					// The switch counts only if the server reports the requested id as the current
					// context.
					if ( newId != null && newId.equals(id)) {
						switched = true;
					}
				}
			}
		}
		return switched;
	}

	public synchronized void logon() throws ApplicationException
	{
	  // Only the first logon on this object logs in. Later calls only raise the usage count.
	  if ( usage == 0 )
	  {
		String userName = _connectionDetails.getUser();
		String password = _connectionDetails.getPass();
		String domain = _connectionDetails.getDomain();
		String context = _connectionDetails.getBusinessContextName();
		boolean noContext = false;
		
		/* if they sent over "" then actually send the blank string to the logon call */
		if ( "\"\"".equals(context) ) context = "";
		
		if (context == null || context.trim().equals("") ) {
			/* Null or blank context means no-context. Set it as blank. */
			context = "";
			_connectionDetails.setBusinessContextName(context);
			noContext = true;
		}

		// Caches are cleared before logging in, so nothing from an earlier session is reused.
		MAMetaGatewayFactory.clearCaches();
		
		try {
			JavaSessionHolder.getInstance().bootstrapContextSession(userName, password, domain, getLog());
			_maUser = JavaSessionHolder.getInstance().getUser();
			_sid = _maUser.getSessionId();
			_securityManager = JavaSessionHolder.getInstance().getSecurityManager();
		} catch (ApplicationException e) {
			String msg = "Login failed using ["
				+ _connectionDetails
				+ "].\nPlease make sure your userid and password are correct.";
			getLog().log(6, msg);
			throw e;
		}

		_sid = _maUser.getSessionId();

		// select the default context if we need to
		if (noContext) {
			// A blank context is replaced by the default context, which is the first name in
			// sorted order.
			String defaultName = getDefaultContextName();
			if (defaultName != null) {
				context = defaultName;
				_defaultContext = true;
				noContext = false;
			}
		}

		if (!noContext) {

			boolean changeContext = true;
			BusinessContextDO initialContext = _maUser
					.getBusinessContext();

			if (initialContext != null) {
				String oldContext = initialContext.getName();
				if (context.equals(oldContext)) {
					changeContext = false;
				}
			}

			if (changeContext) {
				try {
					switchContext(context);
				} catch (ApplicationException e) {
					String msg = "Unable to log on. Failed to switch to the business context using ["
							+ _connectionDetails
							+ "].\nPlease check your business context is correct.";
					getLog().log(6, msg);
					// A failed switch closes the shared session before rethrowing, so no
					// half-logged-on session is left.
					JavaSessionHolder.getInstance().closeContextSession();
					warnObsoleteNoneContext(_connectionDetails);
					throw new ApplicationException(msg, e);
				}

				BusinessContextDO actualContext = _maUser
						.getBusinessContext();

				String actualBCName = actualContext.getName();
				if (actualBCName == null) {
					String msg = "Unable to log on. Failed to switch to the business context using ["
							+ _connectionDetails
							+ "].\nPlease check your business context is correct.";
					warnObsoleteNoneContext(_connectionDetails);
					throw new ApplicationException(msg);
				}

				// if not the actual plus not a case insensitive match
				if (!actualBCName.equals(context)) {
					if (!actualBCName.equalsIgnoreCase(context)) {
						String msg = "Unable to log on. Failed to switch to the business context using ["
								+ _connectionDetails
								+ "].\nPlease check your business context is correct.";
						warnObsoleteNoneContext(_connectionDetails);
						throw new ApplicationException(msg);
					}

					// if the actual is the right context but in the wrong case
					// then accept it but warn
					String msg = "The business context requested <"
							+ context
							+ "> had the wrong case. The context <"
							+ actualBCName
							+ "> will be used";
					getLog().log(4, msg);
					_connectionDetails.setBusinessContextName(actualBCName);
				}

				// The session id is read again because switching contexts replaces the user
				// object.
				_sid = _maUser.getSessionId();
			}
		}
	  }
	  incrementUsage();
	}
	
	public synchronized void logOff()
	{
		// The session is shared, so this logs off every connection using it.
		JavaSessionHolder.getInstance().closeContextSession();
		_maUser = null;
		usage = 0;
	}


	/**
	 * Get the user for this connection.
	 * 
	 * @return the user, or null when logged off
	 */
	public MAUser getUser() {
		return _maUser;
	}

	private Hashtable getNamingProviderHashtable(String namingProvider) {
		Hashtable ht = new Hashtable();
		if (namingProvider != null) {
			ht.put(javax.naming.Context.PROVIDER_URL, namingProvider);
		}

		return ht;
	}

	/**
	 * Selects the source of the resource bundle which defines the environment.
	 * This will set system properties. Assumes that it is permissible to set
	 * properties which have already been set.
	 * 
	 * @param appServer
	 *            resource bundle to inspect
	 * @see MAMetaGatewayConnection#setAppServerType(String,boolean)
	 */
	public static void setAppServerType(String appServer) {
		setAppServerType(appServer, true);
	}

	/**
	 * Selects the source of the resource bundle which defines the deployment
	 * environment.
	 * 
	 * @param appServer
	 *            resource bundle to inspect
	 * @param overwrite =
	 *            true allow system properties to be changed
	 *            =false only include new system properties
	 */
	public static void setAppServerType(String appServer, boolean overwrite) {

		String APPSERVER_PROP = "com.ralnoro.analytics.crm.auxdataio.appServer";

		String BUNDLE_LOCATION = "com.ralnoro.analytics.crm.auxdataio.util.";

		// if the requested server type is what is in force already then dont
		// bother
		boolean doSetting = true;
		// Nothing is done when the requested type is already recorded.
		String currentAppServer = System.getProperty(APPSERVER_PROP);
		if (currentAppServer != null) {
			if (currentAppServer.equals(appServer)) {
				doSetting = false;
			}
		}

		if (doSetting) {
			// The bundle name is the package prefix plus appServer. ResourceBundle.getBundle
			// throws MissingResourceException when no such bundle exists.
			ResourceBundle RESOURCE_BUNDLE = ResourceBundle
					.getBundle(BUNDLE_LOCATION + appServer);

			Enumeration keys = RESOURCE_BUNDLE.getKeys();
			boolean atLeastOneWritten = false;

			while (keys.hasMoreElements()) {
				String name = (String) keys.nextElement();

				String value = null;
				try {
					value = RESOURCE_BUNDLE.getString(name);
				} catch (MissingResourceException e) {
					value = null;
				}

				if (value != null) {
					value = value.trim();

					String currentVal = System.getProperty(name);

					// do not change the value of something already defined
					if ((currentVal == null) || overwrite) {
						// only add to properties if it has a new value
						if (!value.equals(currentVal)) {
							String oldVal = System.setProperty(name, value);
							if (!value.equals(oldVal)) {
								atLeastOneWritten = true;
							}

						}
					}
				}
			}

			// only remember the type if it had at least one useful property
			// value
			if (atLeastOneWritten) {
				System.setProperty(APPSERVER_PROP, appServer);
			}
		}
	}
	
	public String getKeyName() {
		return keyName;
	}

	/**
	 * @return the details this connection logged on with
	 */
	public MAConnectionDetails getConnectionDetails() {
		return _connectionDetails;
	}
	
	private String getKey(MAConnectionDetails connectionDetails) {
		return getKey(connectionDetails.getUser(), connectionDetails.getDomain(),
				connectionDetails.getBusinessContextName(),
				connectionDetails.getNamingProvider());
	}

	private String getKey(String user, String domain, String context, String provider) {
		String key = user + " " + domain + " " + context + " " + provider;
		return key;
	}
	

	private synchronized int incrementUsage() {
		return ++usage;
	}
	
	private synchronized int decrementUsage() {
		// Never goes below zero.
		if (--usage < 0)
			usage = 0;
		return usage;
	}
	
	private SecurityManagerInterface getSecurityManagerInterface()
			throws ApplicationException {
		// Set by logon. Before logon this throws instead of returning null.
		if (_securityManager == null) {
			throw new ApplicationException("_securityManager has not been set.");
		}
		return _securityManager;
	}
	
	/**
	 * Warn the user if the business context name is one of the obsolete values
	 * that used to mean no context.
	 */
	private void warnObsoleteNoneContext(MAConnectionDetails connectionDetails) {
		if ( connectionDetails != null) {
			String contextName = connectionDetails.getBusinessContextName();
			if ( contextName != null ) {
				// The check ignores case, so "none" and "None" are caught too.
				String test = contextName.toUpperCase();
				if ( test.equals("NONE") || 
					test.equals("NOTUSED") || 
					test.equals("''") || 
					test.equals("*") ) {
					
					StringBuffer buf = new StringBuffer("Business context name <");
					buf.append(contextName);
					buf.append("> does not mean <Master Business Context> as this no longer exists.");
					buf.append(" To access objects outside of a business context use <\"\">.");
					getLog().log(6, buf.toString());
				}
			}
		}
	}

	/**
	 * Find which context has been selected, if it is anyway.
	 * 
	 * @param user object containing session information we want the context
	 *            name for
	 * @return the name of the context or a blank string if there is no context
	 *         or no name
	 */
	public static String getContextName(MAUser user) {
		String name = null;
		if ( user != null ) {
			BusinessContextDO context = user.getBusinessContext();
			if (context != null) {
				name = context.getName();
			}
		}
		// Never returns null. No user, no context or no name all give "".
		if (name == null)
			name = "";
		return name;
	}
	
	
	/**
	 * Get the default context to use when one has not been selected.
	 * "default" means the first one in an alphabetically sorted list of the
	 * assigned contexts.
	 * 
	 * @return a default context to use, or null if there is none
	 * @throws ApplicationException
	 */
	private String getDefaultContextName() throws ApplicationException {
		String contextName = null;

		SecurityManagerInterface securityMgr = getSecurityManagerInterface();
		List<String> names = new ArrayList<String>();
		try {
			List allContextObjs = securityMgr.getAssignedBusinessContexts(_sid);
			if (allContextObjs != null) {
				for (Object obj : allContextObjs) {
					if (obj instanceof BusinessContextDO) {
						String name = ((BusinessContextDO) obj).getName();
						if (name != null) {
							// Names are trimmed, and blank or non-BusinessContextDO entries are
							// skipped.
							name = name.trim();
							if (name.length() > 0) {
								names.add(name);
							}
						}
					}
				}
			}
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		if (names.size() > 0) {
			// String order is case-sensitive, so capitals sort first. For example, "Sales",
			// "Marketing" and "ads" give "Marketing". With no usable names, null is returned.
			Collections.sort(names);
			contextName = names.get(0);
		}

		return contextName;
	}
	
	boolean isDefaultContext() {
		return _defaultContext;
	}

}
