package com.ralnoro.analytics.crm.export;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.log.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Sends GET requests built from SDMConfigDO to the SDM web service and parses the XML replies.
 * Every transport, parse or server-reported error surfaces as a UserException with
 * SDM_CONFIG_NOT_SETUP.
 */
public class SDMHelper {
	private static final String MAWEB_APP_URL = "MAWebServiceURL";
	private static final String VERIFY_CMD = "verify";
	private static final String STATUS_CMD = "status";
	private static final String JDBC_SASIOM_STRING = "jdbc:sasiom://";
	private static final String EXECUTE_CMD = "execute";
	private static final String LIST_CMD = "list";
	private static final String JDBC_DRIVER_PARAM = "jdbc_driver";
	private static final String JDBC_PASSWORD_PARAM = "jdbc_password";
	private static final String JDBC_USERID_PARAM = "jdbc_userid";
	private static final String JDBC_URI_PARAM = "jdbc_uri";
	private static final String ACTION_PARAM = "action";
	private static final String COM_SAS_RIO_MVADRIVER = "com.ralnoro.rio.MVADriver";
	private static final String TABLE_PARAM = "table";
	private static final String MONIKER_PARAM = "moniker";
	private static final String PROPERTIES_CMD = "properties";
	private static final String PROP_NAME_PARAM = "prop_name";
	private static final String PROP_VALUE_PARAM = "prop_value";
	
	private SDMConfigDO _config;
	private Log _log;
	
	/**
	 * Constructor
	 * @param config
	 * @param log
	 */
	public SDMHelper(SDMConfigDO config, Log log) {
		_config = config;
		_log = log;
	}
	
	/**
	 * gets the configured broadcasts at the Common Reporting server
	 * 
	 * @return List of available broadcasts
	 */
	public List getBroadcasts() throws ApplicationException{
		List rval = new ArrayList();
		Map action = new HashMap();
		action.put(ACTION_PARAM, LIST_CMD);
		
		// call sdm webservice
		Document document = executeSDMWebService(action);
		
		// parse the returned XML to get the results
		rval = parseBroadcasts(document);
		
		return rval;
	}
	
	/**
	 * Makes a call to the SDMWebservice using the specified parameters and returns the resulting 
	 * XML document
	 * @param parameters parameters to use when making the call
	 * @return result document from the SDM webservice
	 * @throws ApplicationException
	 */
	private Document executeSDMWebService(Map parameters) throws ApplicationException {
		Document document = null;
		try {
			// set the webapp url and server
			StringBuffer sb = new StringBuffer();
			// The URL has the shape
			// webAppURL?server=S[&user=U&session=P]&all=true&xml=true&key=value...&lcl=locale.
			sb.append(_config.getWebAppURL());
			sb.append("?server=").append(_config.getServer());
			
			// if the userid is specified then add the userid and session
			if (_config.getUsername() != null) {
				// user and session are added only when a username is set. The password must then
				// be non-null too, because URLEncoder.encode rejects null.
				sb.append("&user=")
				.append(URLEncoder.encode(_config.getUsername(), "UTF-8"));
				sb.append("&session=")
				.append(URLEncoder.encode(_config.getPassword(), "UTF-8"));
			}
			
			// set all and xml params
			sb.append("&all=true");
			sb.append("&xml=true");
			
			// Loop through and add during call parameters 
			if (parameters != null) {
				Set entries = parameters.entrySet();
				Iterator it = entries.iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					// Keys are appended without encoding, so they must stay URL-safe like the
					// constants above. A null value produces a bare key with no '='.
					sb.append("&").append(entry.getKey());
					if (entry.getValue() != null) {
						sb.append("=")
							.append(URLEncoder.encode(entry
								.getValue().toString(), "UTF-8"));
					}
				}
			}
			
			// always set the locale - default is fine
			sb.append("&lcl=").append(java.util.Locale.getDefault().toString());
			
			// perform the call
			URL url = new URL(sb.toString());
			// the full URL carries the session and JDBC passwords, so only the action is logged
			_log.debug("Calling SDM Webservice action: " + _config.getWebAppURL() + " "
					+ (parameters != null ? parameters.get(ACTION_PARAM) : null));
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			// keep external entities out of the returned XML
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setExpandEntityReferences(false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			// Any failure from here on, including a non-XML reply, is caught below and reported as
			// a configuration error.
			document = builder.parse(url.openStream());
		} catch (MalformedURLException e) {
			// All four failure kinds map to the same error code, so callers cannot tell a bad URL
			// from an unreachable server.
			_log.error("Error from SDM Webservice action: MalformedURLException");
			throw new UserException(ErrorCode.SDM_CONFIG_NOT_SETUP, e.getMessage(), e);
		} catch (SAXException e) {
			_log.error("Error from SDM Webservice action: SAXException");
			throw new UserException(ErrorCode.SDM_CONFIG_NOT_SETUP, e.getMessage(), e);
		} catch (IOException e) {
			_log.error("Error from SDM Webservice action: IOException");
			throw new UserException(ErrorCode.SDM_CONFIG_NOT_SETUP, e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			_log.error("Error from SDM Webservice action: ParserConfigurationException");
			throw new UserException(ErrorCode.SDM_CONFIG_NOT_SETUP, e.getMessage(), e);
		}
		
		// see if any results were found
		if (document != null) {
			// log the document that was returned (debug only)
			_log.debug("Returned XML from SDM Webservice action: " + document.toString());
			
			// check for errors
			NodeList errorNodeList = document.getElementsByTagName("error");
			// An error element anywhere in the reply turns a successful HTTP call into a
			// UserException. Only the first error's first child value is reported.
			if (errorNodeList.getLength() > 0) {
				// get the error from the returned xml
				String err = errorNodeList.item(0).getChildNodes().item(0).getNodeValue();
				// This keeps the text before the first word "at" set off by white space, as in the
				// "\tat" lines of a stack trace. For example, "Bad login at X" becomes "Bad login".
				err = err.split("\\sat\\s", 2)[0];
				_log.error("Error from SDM Webservice action: " + err);
				throw new UserException(ErrorCode.SDM_CONFIG_NOT_SETUP, err);
			}
		}
		
		// return the result document
		return document;
	}

	/**
	 * executes the specified broadcast
	 * @param broadcast
	 * @param dataset
	 */
	public void executeBroadcast(BroadcastDO broadcast, String dataset, boolean isExecuteContactHistory) 
		throws ApplicationException {
		// There are two calls in a fixed order: doContactHistory is set on the broadcast first, so
		// the execute call runs with that setting. If the update fails, the exception stops the
		// execute call from being made.
		Map action = new HashMap();
		
		// set the proper contact history property
		action.put(ACTION_PARAM, "update");
		action.put(MONIKER_PARAM, broadcast.getMoniker());
		action.put(PROP_NAME_PARAM, "doContactHistory");
		String value = isExecuteContactHistory ? "yes" : "no";
		action.put(PROP_VALUE_PARAM, value);
		executeSDMWebService(action);
		// Cleared so the update's prop_name and prop_value are not sent along with the execute
		// call.
		action.clear();
		
		// now execute the broadcast
		action.put(ACTION_PARAM, EXECUTE_CMD);
		action.put(MONIKER_PARAM, broadcast.getMoniker());
		// The table is the library path and dataset joined by a dot. For example, library "MYLIB"
		// and dataset "OUT1" give "MYLIB.OUT1".
		action.put(TABLE_PARAM, buildTableName(dataset));
		action.put(JDBC_URI_PARAM, buildJDBCUri());
		// The JDBC credentials are the same username and password used to log in to the web
		// service.
		action.put(JDBC_USERID_PARAM, _config.getUsername());
		action.put(JDBC_PASSWORD_PARAM, _config.getPassword());
		action.put(JDBC_DRIVER_PARAM, COM_SAS_RIO_MVADRIVER);
		executeSDMWebService(action);
	}
	
	/**
	 * Tells the Common Reporting system where to find your Marketing Automation system.
	 * @throws ApplicationException
	 */
	public void updateCommonReportingUrl() throws ApplicationException{
		Map action = new HashMap();
		action.put(ACTION_PARAM, PROPERTIES_CMD);
		action.put(PROP_NAME_PARAM, MAWEB_APP_URL);
		action.put(PROP_VALUE_PARAM, _config.getCommonReportingURL());
		executeSDMWebService(action);
	}
	
	private String buildJDBCUri() {
		return JDBC_SASIOM_STRING + _config.getStoredProcessServer();
	}

	private String buildTableName(String dataset) {
		return _config.getLibraryPath() + "." + dataset;
	}
	
	/**
	 * Tries to verify the configuration.  An exception is thrown if verification fails.
	 * @return true when no error was reported
	 * @throws ApplicationException
	 */
	public boolean verify() throws ApplicationException{
		// Runs status first and then verify with the JDBC settings. Any failure throws, so this
		// returns true or throws and never returns false.
		Map action = new HashMap();
		action.put(ACTION_PARAM, STATUS_CMD);
		executeSDMWebService(action);
		action.remove(ACTION_PARAM);
		action.put(ACTION_PARAM, VERIFY_CMD);
		action.put(JDBC_URI_PARAM, buildJDBCUri());
		action.put(JDBC_USERID_PARAM, _config.getUsername());
		action.put(JDBC_PASSWORD_PARAM, _config.getPassword());
		action.put(JDBC_DRIVER_PARAM, COM_SAS_RIO_MVADRIVER);
		executeSDMWebService(action);
		return true;
	}

	/**
	 * Parses returned xml into a set of broadcast objects
	 * @param document
	 * @return
	 */
	private List parseBroadcasts(Document document) throws ApplicationException {
		List rval = new ArrayList();
		
		NodeList nodeList = null;
		// Matches Broadcast elements at any depth, in document order. A reply with none yields an
		// empty list.
		nodeList = document.getElementsByTagName("Broadcast");
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			BroadcastDO broadcast = parseBroadcast(node);
			rval.add(broadcast);	
		}
				
		return rval;
	}
	
	/**
	 * Tag names match case-insensitively, and unknown tags are ignored. Only the first child's
	 * value is used, and it is trimmed. An element with no children leaves its field unset. If the
	 * first child is not a text node, getNodeValue is null; the resulting exception is printed and
	 * parsing goes on with the next element.
	 */
	private BroadcastDO parseBroadcast(Node node) {
		BroadcastDO broadcast = new BroadcastDO();
		String value = "";
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				try {
					if (childNode.getChildNodes().item(0) != null) {
						if (childNode.getNodeName().equalsIgnoreCase("Name")) {
							value = childNode.getChildNodes().item(0).getNodeValue();
							value = value.trim();
							broadcast.setName(value);
						} else if (childNode.getNodeName().equalsIgnoreCase("AppId")) {
							value = childNode.getChildNodes().item(0).getNodeValue();
							value = value.trim();
							broadcast.setAppId(value);
						} else if (childNode.getNodeName().equalsIgnoreCase("Path")) {
							value = childNode.getChildNodes().item(0).getNodeValue();
							value = value.trim();
							broadcast.setPath(value);
						} else if (childNode.getNodeName().equalsIgnoreCase("Moniker")) {
							value = childNode.getChildNodes().item(0).getNodeValue();
							value = value.trim();
							broadcast.setMoniker(value);
						} else if (childNode.getNodeName().equalsIgnoreCase("Desc")) {
							value = childNode.getChildNodes().item(0).getNodeValue();
							value = value.trim();
							broadcast.setDescription(value);
						} else if (childNode.getNodeName().equalsIgnoreCase("Subject")) {
							value = childNode.getChildNodes().item(0).getNodeValue();
							value = value.trim();
							broadcast.setSubject(value);
						}						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return broadcast;
	}
}
