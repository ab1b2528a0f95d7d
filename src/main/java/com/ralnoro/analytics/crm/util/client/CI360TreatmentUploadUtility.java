/*
 * Loads every treatment of a named business context through the context's treatment manager and
 * turns each one into XML by calling the public getters that match its persisted fields. It then
 * sends the XML document to a remote service in three HTTP steps: fetch a signed upload URL, PUT
 * the XML to that URL, then POST the URL without its query string to an import endpoint.
 * uploadTreatments must run before any HTTP method, because parseAndValidateArgs, which it calls,
 * fills the connection fields those methods read. With the USER_NAME connection type each request
 * carries a service ticket derived from a ticket-granting ticket; with TENANT_ID the requests go
 * to the gateway URL with a freshly signed bearer token. Before every connection, proxy
 * credentials from system properties are installed as the JVM-wide default Authenticator.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.integration.client.IntegrationConnectionType;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.servlet.util.URLEncoder;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;
import com.ralnoro.util.xmlpersist.XmlUtil;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Level;

import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Options and the log target are kept in instance fields and are never reset, so a second call to
 * uploadTreatments on the same instance keeps any option value that the new arguments do not set
 * again.
 */
public class CI360TreatmentUploadUtility extends Utilities {

	private String bcName;
	private String ci360UserID;
	private String ci360Password;
	private String ci360Tenant;
	/**
	 * In USER_NAME mode this is replaced by adjustURL's result, so a bare host gains the default
	 * REST path. getUploadURL and requestTreatmentFileMove build their USER_NAME endpoints from
	 * it.
	 */
	private String ci360ServerURL;
	/**
	 * In USER_NAME mode adjustURL completes it with SASCI360_LOGON_URL when only a host is given,
	 * and obtainTicketGrantingTicket POSTs the user name and password to it.
	 */
	private String ci360LogonURL;
	/**
	 * Set by parseAndValidateArgs. TENANT_ID sends every HTTP step to the gateway URL with a
	 * bearer token; USER_NAME uses tickets and ci360ServerURL instead.
	 */
	private IntegrationConnectionType ci360ConnectionType; 
	/**
	 * Becomes the clientID claim of each bearer token. It may come from the credentials file when
	 * the option is not given.
	 */
	private String ci360TenantID;
	/**
	 * Source of the token signing key in getAuthToken. Like the tenant id, it may be read from the
	 * credentials file.
	 */
	private String ci360ClientSecret;
	/**
	 * Base URL for the marketingData and marketingDesign paths in TENANT_ID mode. It is only
	 * checked for a "//" and is stored exactly as typed.
	 */
	private String ci360GatewayURL;
	private String ci360CredentialsFile;
	
	private UtilResources utilResources;

	/**
	 * Assigned at the start of uploadTreatments; log writes each message it keeps to this target
	 * through Utilities.logMessage.
	 */
	private Log fileLog = null;

	private String metaServer;
	private String metaPort;

	// ========================
	// CI 360 specific constants
	// ========================
	private static final String SASCI360_SERVER_URL = "/SASWebMarketingMid/rest/";
	/**
	 * Appended by adjustURL when the logon URL names only a host. A single slash separates host
	 * and path even if the argument already ends in one.
	 */
	private static final String SASCI360_LOGON_URL = "/SASLogon/v1/tickets/";
	/**
	 * Default import path. The system property sas.ci.treatment.import.endpoint replaces it in
	 * requestTreatmentFileMove.
	 */
	private static final String IMPORT_ENDPOINT = "/treatments/import";
	/**
	 * Default transfer path, which the system property sas.ci.treatment.transfer.endpoint can
	 * replace. It has no leading slash, and addURLPath joins it to a base with exactly one slash.
	 */
	private static final String TRANSFER_ENDPOINT = "fileTransferLocation";
	private static final String POST = "POST";
	private static final String PUT = "PUT";

	/**
	 * Path segment placed between the gateway URL and the import endpoint in TENANT_ID mode.
	 */
	private static final String MARKETING_DESIGN = "marketingDesign";
	/**
	 * Path segment placed between the gateway URL and the transfer endpoint in TENANT_ID mode.
	 * parseAndValidateArgs also uses it to test the gateway URL.
	 */
	private static final String MARKETING_DATA = "marketingData";
	

	// =======================
	// CI XML PARM constants
	// =======================
	private static final String TREATMENTS_ELEMENT = "TreatmentDOs";
	/**
	 * Element that wraps a prompt group definition followed by its prompt values.
	 */
	private static final String PROMPTS_ELEMENT = "CustomDetails";
	private static final String KEY_ELEMENT = "Key";
	private static final String VALUE_ELEMENT = "Value";
	private static final String ENTRY_ELEMENT = "Entry";
	/**
	 * Text written for null values, null collection items and empty lists, so each of them still
	 * produces an element.
	 */
	private static final String EMPTY_ELEMENT_TEXT = "";
	/**
	 * Compared with a field's declared type name, so a field declared with this type still gets a
	 * CustomDetails element when its value is null.
	 */
	private static final String PROMPTS_VALUE_OBJECT_TYPE = "com.ralnoro.prompts.PromptValuesInterface";

	// ========================
	// Proxy Server Constants
	// ========================
	private static final String HTTP_PROXY_HOST = "http.proxyHost";
	private static final String HTTP_PROXY_PORT = "http.proxyPort";
	private static final String HTTP_NONPROXY_HOSTS = "http.nonProxyHosts";
	private static final String HTTPS_PROXY_HOST = "https.proxyHost";
	private static final String HTTPS_PROXY_PORT = "https.proxyPort";
	private static final String HTTPS_NONPROXY_HOSTS = "https.nonProxyHosts";
	private static final String SAS_PROXY_USER = "sas.proxyUser";
	private static final String SAS_PROXY_PASSWORD = "sas.proxyPassword";
	
	/**
	 * When this system property is unset or empty, openConnection applies proxy handling. Any
	 * value other than "true", in any letter case, turns proxy handling off.
	 */
	private static final String TREATMENTS_USE_PROXY_KEY = "sas.ci.utilities.treatments.useProxy";
	


	/**
	 * Entry point for uploading treatments to CI 360
	 * 
	 * @param args
	 * @param localFileLog
	 * @throws ApplicationException
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void uploadTreatments(String[] args, Log localFileLog) throws ApplicationException, RemoteException, Exception {
		
		// Assigned first so that the argument checks below can already write to the caller's log.
		fileLog = localFileLog;

		super.parseArgs(args);
		// When the arguments are invalid, the individual errors and the syntax help are already
		// logged, so the run returns without logging in.
		if (!parseAndValidateArgs(args)) {
			return;
		}

		// Logs in with the base-class credentials _userid, _password and _domain.
		// parseAndValidateArgs has made sure that the user id and password are not null.
		_ctxt = createInitialContext(_userid, _password, _domain);
		BusinessContextDO bcDO = _ctxt.getBusinessContextMgr().getBusinessContextByName(_ctxt.getSID(), bcName);
		// A business context name that matches nothing ends the run with a log entry, not an
		// exception.
		if (bcDO == null) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.bcNotFound.fmt.txt", bcName));
			return;
		}

		log(Level.INFO, getHelper().getResource("Utilities.UploadTreatments.switchBC.fmt.txt", bcName));
		// we don't strictly need to switch business context. However, this is
		// also a test to make sure
		// the BC name was entered correctly, and we can log in properly.
		_ctxt.getSecMgr().switchBusinessContext(_ctxt.getSID(), bcDO.getId());
		log(Level.INFO, getHelper().getResource("Utilities.Connection.ok.txt"));

		log(Level.INFO, getHelper().getResource("Utilities.UploadTreatments.usingBC.fmt.txt", bcName));

		List<TreatmentConciseInfoDO> treatmentConciseInfoDOs = null;
		TreatmentInterface treatmentManager = _ctxt.getTreatmentMgr();
		try {
			// A RemoteException from this call is logged and ends the run; any other exception
			// propagates to the caller.
			treatmentConciseInfoDOs = treatmentManager.getAllTreatmentConcise(_ctxt.getSID(), true);
		} catch (RemoteException e) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.unableToRetrieveCurrentTreatments.txt"));
			return;
		}

		// A null list and an empty list both end the run, because there would be nothing to
		// upload.
		if (treatmentConciseInfoDOs == null || treatmentConciseInfoDOs.isEmpty()) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.retrievedNoTreatments.fmt.txt", bcName));
			return;
		}

		log(Level.INFO, getHelper().getResource("Utilities.UploadTreatments.retrievedTreatments.fmt.txt",
				Integer.toString(treatmentConciseInfoDOs.size()), bcName));
		log(Level.INFO, getHelper().getResource("Utilities.UploadTreatments.loadingTreatments.fmt.txt",
				Integer.toString(treatmentConciseInfoDOs.size()), bcName));

		List<TreatmentDO> treatmentDOs = new ArrayList<TreatmentDO>();
		StringBuilder treatmentNamesAndCodes = new StringBuilder();

		// Each treatment is loaded in full, one at a time. loadTreatment returns null on any
		// failure, so a treatment that cannot be loaded is logged and left out while the rest
		// continue.
		for (TreatmentConciseInfoDO treatmentConciseInfoDO : treatmentConciseInfoDOs) {
			String curTreatmentId = treatmentConciseInfoDO.getId();
			String name = treatmentConciseInfoDO.getName();
			String folderDisplayName = treatmentConciseInfoDO.getFolder().getName();
			TreatmentDO treatmentDO = loadTreatment(curTreatmentId, name, folderDisplayName);
			if (treatmentDO != null) {
				treatmentDOs.add(treatmentDO);
				// Builds "code|name " pairs for the FINE log. For example, codes T1 and T2 named A
				// and B give "T1|A T2|B ".
				treatmentNamesAndCodes.append(treatmentDO.getCode());
				treatmentNamesAndCodes.append("|");
				treatmentNamesAndCodes.append(treatmentDO.getName());
				treatmentNamesAndCodes.append(" ");
			}
		}

		log(Level.FINE, getHelper().getResource("Utilities.UploadTreatments.loadedTreatments.fmt.txt", Integer.toString(treatmentDOs.size()), bcName,
				treatmentNamesAndCodes.toString()));

		log(Level.INFO, getHelper().getResource("Utilities.UploadTreatments.convertingTreatments.txt"));
		// convert data to be uploaded into CI's XML
		Document doc = newDocument();
		// One document with a single TreatmentDOs root. Each treatment adds a child element named
		// after its runtime class.
		Element root = doc.createElement(TREATMENTS_ELEMENT);
		doc.appendChild(root);

		for (TreatmentDO treatmentDO : treatmentDOs) {
			convertToXML(treatmentDO, doc, root);
		}

		// The pretty-printed text is what gets uploaded; it is encoded as UTF-8 below, so the
		// bytes sent match the document text.
		String fullXML = XmlUtil.documentToPrettyString(doc);
		log(Level.FINE, "XML:\n" + fullXML);

		log(Level.INFO, getHelper().getResource("Utilities.UploadTreatments.convertedTreatments.txt"));

		// Convert XML document to input stream for REST service
		InputStream stream = new ByteArrayInputStream(fullXML.getBytes("UTF-8"));
		// When an HTTP step fails, it either returns false, which is logged here at INFO, or
		// throws ApplicationException to the caller.
		boolean uploaded = uploadTreatmentsXML(stream);
		if (uploaded) {
			log(Level.INFO, getHelper().getResource("Utilities.UploadTreatments.ci360UploadSuccess.txt"));
		} else {
			log(Level.INFO, getHelper().getResource("Utilities.UploadTreatments.ci360UploadFailure.txt"));
		}
	}

	/*
	 * Parse the parameters and validate.
	 */
	private boolean parseAndValidateArgs(String[] args) {
		// valid collects every problem instead of stopping at the first, so one run reports all
		// missing or bad options before the syntax help.
		boolean valid = true;

		super.parseArgs(args);

		// Held as text during the loop and mapped to ci360ConnectionType afterwards.
		String connType = null;

		// Option names match case-insensitively, and each option consumes the following argument
		// as its value; a repeated option keeps the last value. An option given as the final
		// argument with no value makes the arguments invalid.
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];

			if (arg.toLowerCase().equals("-metaserver")) {
				i++;
				if (i < args.length)
					metaServer = args[i];
				else
					valid = false;
			}
			if (arg.toLowerCase().equals("-metaport")) {
				i++;
				if (i < args.length)
					metaPort = args[i];
				else
					valid = false;
			}

			if (arg.toLowerCase().equals("-bcname")) {
				i++;
				if (i < args.length)
					bcName = args[i];
				else
					valid = false;
			}

			if (arg.toLowerCase().equals("-ci360userid")) {
				i++;
				if (i < args.length)
					ci360UserID = args[i];
				else
					valid = false;
			}

			if (arg.toLowerCase().equals("-ci360password")) {
				i++;
				if (i < args.length)
					ci360Password = args[i];
				else
					valid = false;
			}

			if (arg.toLowerCase().equals("-ci360tenant")) {
				i++;
				if (i < args.length)
					ci360Tenant = args[i];
				else
					valid = false;
			}

			if (arg.toLowerCase().equals("-ci360serverurl")) {
				i++;
				if (i < args.length)
					ci360ServerURL = args[i];
				else
					valid = false;
			}

			if (arg.toLowerCase().equals("-ci360logonurl")) {
				i++;
				if (i < args.length)
					ci360LogonURL = args[i];
				else
					valid = false;
			}
			
			if (arg.toLowerCase().equals("-ci360connectiontype")) {
				i++;
				if (i < args.length)
					connType = args[i];
				else
					valid = false;
			}
			
			if (arg.toLowerCase().equals("-ci360tenantid")) {
				i++;
				if (i < args.length)
					ci360TenantID = args[i];
				else
					valid = false;
			}
			
			if (arg.toLowerCase().equals("-ci360clientsecret")) {
				i++;
				if (i < args.length)
					ci360ClientSecret = args[i];
				else
					valid = false;
			}
			
			if (arg.toLowerCase().equals("-ci360gatewayurl")) {
				i++;
				if (i < args.length)
					ci360GatewayURL = args[i];
				else
					valid = false;
			}
			
			if (arg.toLowerCase().equals("-ci360credentialsfile")) {
				i++;
				if (i < args.length)
					ci360CredentialsFile = args[i];
				else
					valid = false;
			}
		}
		
		// The debug dump lists each option. Passwords and the client secret appear as asterisks
		// when set and as empty text otherwise.
		if (_debug) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuilder builder = new StringBuilder();
			builder.append("   DEBUG: Using parameters: ");
			builder.append(lineSeparator).append("   ==========================");
			builder.append(lineSeparator).append("   Metadata server:          ").append(StringUtil.nullToEmpty(metaServer));
			builder.append(lineSeparator).append("   Metadata port:            ").append(StringUtil.nullToEmpty(metaPort));
			builder.append(lineSeparator).append("   User id:                  ").append(StringUtil.nullToEmpty(_userid));
			builder.append(lineSeparator).append("   Password:                 ").append(!StringUtil.isEmpty(_password) ? "********" : "");
			builder.append(lineSeparator).append("   Domain:                   ").append(StringUtil.nullToEmpty(_domain));
			builder.append(lineSeparator).append("   Logfile:                  ").append(null == _topLevelLogFileName ? "STDOUT" : _topLevelLogFileName);
			builder.append(lineSeparator).append("   BC name:                  ").append(StringUtil.nullToEmpty(bcName));
			builder.append(lineSeparator).append("   CI 360 API user id:       ").append(StringUtil.nullToEmpty(ci360UserID));
			builder.append(lineSeparator).append("   CI 360 API user password: ").append(!StringUtil.isEmpty(ci360Password) ? "********" : "");
			builder.append(lineSeparator).append("   CI 360 server URL:        ").append(StringUtil.nullToEmpty(ci360ServerURL));
			builder.append(lineSeparator).append("   CI 360 logon URL:         ").append(StringUtil.nullToEmpty(ci360LogonURL));
			if (ci360Tenant != null) {
				builder.append(lineSeparator).append("   CI 360 tenant:        ").append(ci360Tenant);
			}
			builder.append(lineSeparator).append("   CI 360 connection type:   ").append(StringUtil.nullToEmpty(connType));
			builder.append(lineSeparator).append("   CI 360 tenant id:         ").append(StringUtil.nullToEmpty(ci360TenantID));
			builder.append(lineSeparator).append("   CI 360 client secret:     ").append(!StringUtil.isEmpty(ci360ClientSecret) ? "********" : "");
			builder.append(lineSeparator).append("   CI 360 gateway URL:       ").append(StringUtil.nullToEmpty(ci360GatewayURL));
			if (ci360CredentialsFile != null) {
				builder.append(lineSeparator).append("   Credentials file:         ").append(ci360CredentialsFile);
			}
			builder.append(lineSeparator).append("   ==========================");
			log(Level.FINE, builder.toString());
		}

		// A missing or empty type defaults to USER_NAME. Otherwise the text must equal one type's
		// string form, ignoring case, or the arguments are invalid.
		if (StringUtil.isEmpty(connType)) {
			ci360ConnectionType = IntegrationConnectionType.USER_NAME;
		} else if (IntegrationConnectionType.TENANT_ID.getIntegrationConnectionTypeAsString().equalsIgnoreCase(connType)) {
			ci360ConnectionType = IntegrationConnectionType.TENANT_ID;
		} else if (IntegrationConnectionType.USER_NAME.getIntegrationConnectionTypeAsString().equalsIgnoreCase(connType)) {
			ci360ConnectionType = IntegrationConnectionType.USER_NAME;
		} else {
			//ERROR - Invalid connection type provided
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360ConnectionTypeInvalid.txt"));
			valid = false;
		}
		
		// These values are needed in both connection modes, because the business-context login
		// uses them.
		if (bcName == null) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.bcNameArgMissing.txt"));
			valid = false;
		}
		
		if (_userid == null) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.useridArgMissing.txt"));
			valid = false;
		}
		
		if (_password == null) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.passwordArgMissing.txt"));
			valid = false;
		}

		// In TENANT_ID mode, a credentials file may supply the keys ci360tenantid and
		// ci360clientsecret; their values are trimmed. A value given on the command line wins,
		// because the file value is used only when the option is empty.
		if (IntegrationConnectionType.TENANT_ID.equals(ci360ConnectionType)) {
			if (ci360CredentialsFile != null) {
				Map<String, String> credentialProps = readPropertiesFile(ci360CredentialsFile);
				if (!credentialProps.isEmpty()) {
					String tenantId = credentialProps.get("ci360tenantid");
					if (StringUtil.isEmpty(ci360TenantID) && !StringUtil.isEmpty(tenantId)) {
						ci360TenantID = tenantId.trim();
					}
					String clientSecret = credentialProps.get("ci360clientsecret");
					if (StringUtil.isEmpty(ci360ClientSecret) && !StringUtil.isEmpty(clientSecret)) {
						ci360ClientSecret = clientSecret.trim();
					}
				}
			}
			
			if (ci360TenantID == null) {
				valid = false;
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360TenantIDArgMissing.txt"));
			}
			if (ci360ClientSecret == null) {
				valid = false;
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360ClientSecretArgMissing.txt"));
			}
			// The gateway URL is only tested for a "//". addURLPath's result is discarded, and the
			// field keeps the URL as typed.
			if (ci360GatewayURL == null) {
				valid = false;
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360ApiGatewayUrlArgMissing.txt"));
			} else {
				// Verify valid URL (at least enough to append marketingData path)
				String adjustedURL = addURLPath(ci360GatewayURL, MARKETING_DATA);
				if (adjustedURL == null) {
					valid = false;
					log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360ServerUrlArgInvalid.txt"));
				}
			}
		} else {
			// USER_NAME mode needs the remote user id, the password and both URLs. Each URL that
			// passes adjustURL is rewritten in place with the completed form.
			if (ci360UserID == null) {
				valid = false;
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360UseridArgMissing.txt"));
			}
			if (ci360Password == null) {
				valid = false;
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360PasswordArgMissing.txt"));
			}
			if (ci360ServerURL == null) {
				valid = false;
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360ServerUrlArgMissing.txt"));
			} else {
				String adjustedURL = adjustURL(ci360ServerURL, SASCI360_SERVER_URL);
				if (adjustedURL == null) {
					valid = false;
					log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360ServerUrlArgInvalid.txt"));
				} else {
					ci360ServerURL = adjustedURL;
				}
			}
			if (ci360LogonURL == null) {
				valid = false;
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360LogonUrlArgMissing.txt"));
			} else {
				String adjustedURL = adjustURL(ci360LogonURL, SASCI360_LOGON_URL);
				if (adjustedURL == null) {
					valid = false;
					log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360ServerUrlArgInvalid.txt"));
				} else {
					ci360LogonURL = adjustedURL;
				}
			}
		}
		// Logged at FINE, so this note appears only in debug mode.
		if (ci360Tenant == null) {
			// Tenant argument is optional
			log(Level.FINE, getHelper().getResource("Utilities.UploadTreatments.ci360TenantArgMissingOptional.txt"));
		}

		// A single syntax message follows all the individual errors logged above.
		if (!valid) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.syntaxWithTenantID.txt"));
		}

		return valid;
	}

	/*
	 * Takes the URL argument from command line and ensures it has a valid
	 * server and extension that is expected.
	 * 
	 * @param urlFromArgs
	 *           string representing the URL argument from the command line.
	 * @param urlPath
	 *           string representing the default extension path for the URL when
	 *           only a server or partial server path is provided.
	 * 
	 * @return the final and valid URL constructed from the arguments. Null is
	 *         returned if the UrlFromArgs itself is invalid.
	 */
	private String adjustURL(String urlFromArgs, String urlPath) {
		String adjustedURL = String.copyValueOf(urlFromArgs.toCharArray());

		// find the end of the URL protocol String (i.e. - http://)
		int index1 = adjustedURL.indexOf("//");
		if (index1 != -1 && adjustedURL.length() != index1 + 2) {
			String substring1 = adjustedURL.substring(index1 + 2);
			// find the end of the server name (i.e. after the host name,
			// up to context root path)
			int index2 = substring1.indexOf("/");
			if (index2 != -1 && substring1.length() != index2 + 1) {
				adjustedURL = urlFromArgs; // valid URL with full path
			} else {
				if (urlFromArgs.endsWith("/")) {
					adjustedURL = urlFromArgs.concat(urlPath.substring(1));
				} else {
					adjustedURL = urlFromArgs.concat(urlPath);
				}
			}
			return adjustedURL;
		}
		adjustedURL = null; // invalid URL only containing protocol
		return adjustedURL;
	}
	
	/**
	 * Returns srcUrl unchanged when either part is null or empty, and returns null when the
	 * trimmed URL contains no "//".
	 */
	private String addURLPath(String srcUrl, String urlPath) {
		if (StringUtil.isEmpty(srcUrl) || StringUtil.isEmpty(urlPath)) {
			return srcUrl;
		}
		
		String updatedUrl = srcUrl.trim();
		
		// Ensure that URL is valid
		int protocolSepIdx = updatedUrl.indexOf("//");
		if (protocolSepIdx < 0) {
			// Invalid URL
			return null;
		}
		
		// Trims both parts, drops one leading slash from the path and adds a slash to the base
		// only if it lacks one. For example, a base ending in "gw" plus "/treatments/import" ends
		// in "gw/treatments/import". Repeated calls build multi-segment paths.
		String useUrlPath = urlPath.trim();
		
		// Remove leading forward slash from path (if present)
		if (useUrlPath.startsWith("/")) {
			useUrlPath = useUrlPath.substring(1);
		}
		
		// Ensure that base URL ends with forward slash
		if (!updatedUrl.endsWith("/")) {
			updatedUrl = updatedUrl.concat("/");
		}
		
		// Append path to base URL
		updatedUrl = updatedUrl.concat(useUrlPath);
		
		return updatedUrl;
	}
	
	/**
	 * Returns an empty map for a missing file, a directory or any read error, so callers can treat
	 * the file as optional.
	 */
	private Map<String, String> readPropertiesFile(String file) {
		Map<String, String> props = new HashMap<String, String>();
		BufferedReader br = null;
		try {
			File f = new File(file);
			if (!f.exists() || f.isDirectory()) {
				return props;
			}
			
			br = new BufferedReader(new FileReader(f));
			String line = br.readLine();
			while (line != null) {
				int eqIdx = line.indexOf("=");
				// A line is used only when "=" is neither its first nor its last character. The
				// key is lower-cased and trimmed, the value is kept as read, and a later duplicate
				// key overwrites an earlier one. For example, "CI360TenantId = abc" gives key
				// "ci360tenantid" and value " abc".
				if (eqIdx > 0 && eqIdx < (line.length() - 1)) {
					props.put(line.substring(0, eqIdx).toLowerCase().trim(), line.substring(eqIdx + 1));
				}
				line = br.readLine();
			}
		} catch (Exception e) {
			//Not bothering to throw exception - just limiting features available if problem encountered with file.
			log(Level.FINE, "Could not read file: " + file + " - " + e);
			return props;
		} finally {
			// Runs on every path, including the early return for a missing file, where br is still
			// null and is skipped.
			closeQuietly(br);
		}
		
		return props;
	}
	
	/**
	 * Decodes the stream as UTF-8 line by line and appends the platform line separator after every
	 * line, including the last. A null stream or any read failure gives null.
	 */
	private String readStreamAsString(InputStream is) {
		if (is == null) {
			return null;
		}
		BufferedReader br = null;
		try {
			StringBuilder sb = new StringBuilder();
			br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8.name()));
			String line = br.readLine();
			while (line != null) {
				sb.append(line).append(System.lineSeparator());
				line = br.readLine();
			}
			
			return sb.toString();
		} catch (Throwable t) {
			//Not bothering to throw exception - just limiting features available if problem encountered with stream.
			log(Level.FINE, "Could not read stream data: " + t);
		} finally {
			closeQuietly(br);
		}
		return null;
	}
	
	/**
	 * Closes each non-null argument and swallows close errors, so cleanup in a finally block never
	 * replaces the result or exception of the main work.
	 */
	private void closeQuietly(Closeable...closeables) {
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (Throwable ignore) {}
			}
		}
	}
	
	/**
	 * Builds a compact JWT that carries the tenant id as the clientID claim, signed with HS256.
	 * The signing key is the bytes of the Base64 text of the secret, not the raw secret bytes. A
	 * new token is built for every request that needs one. Any failure becomes an unchecked
	 * RuntimeException; each caller wraps Exception into ApplicationException.
	 */
	private String getAuthToken(String tenantExtId, String secretKey) {
		String token = null;
	    
	    try {
		    // Create Base64 version of secret key
	    	String encodedSecret = DatatypeConverter.printBase64Binary(secretKey.getBytes(StandardCharsets.UTF_8.name()));
	    	
	    	// Build the JWT using the JSON Web Token (JWT) Library
	    	// Inject tenant id using 'clientID' variable
	    	token = Jwts.builder().claim("clientID", tenantExtId)
	        		.signWith(SignatureAlgorithm.HS256, encodedSecret.getBytes())
	        		.compact();
	    } catch (Exception e) {
	    	log(Level.SEVERE, "Error encoding token token - tenant id: " + tenantExtId);
	    	throw new RuntimeException("Error encoding key", e);
	    }
	    
	    return token;
	}

	/**
	 * loads a treatment into a TreatmentDO.
	 * 
	 * @param curTreatmentId
	 * @param name
	 * @param folderDisplayName
	 * @return TreatmentDO or null if it couldn't be loaded
	 */
	private TreatmentDO loadTreatment(String curTreatmentId, String name, String folderDisplayName) {
		// name and folderDisplayName are used only in the error message. A UserException is logged
		// through its ErrorCodeHelper message and any other exception in full; every failure
		// returns null, and uploadTreatments skips that treatment.
		try {
			TreatmentDO treatmentDO = _ctxt.getTreatmentMgr().loadTreatment(_ctxt.getSID(), curTreatmentId, true);
			return treatmentDO;
		} catch (UserException e) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.unableToLoadTreatment.fmt.txt", name, folderDisplayName));
			logError(ErrorCodeHelper.getErrorMessage(e));
			return null;
		} catch (ApplicationException e) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.unableToLoadTreatment.fmt.txt", name, folderDisplayName));
			logException(e);
			return null;
		} catch (Exception e) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.unableToLoadTreatment.fmt.txt", name, folderDisplayName));
			logException(e);
			return null;
		} // end try-catch
	}

	/**
	 * Appends one element to root, named after the object's runtime class and holding an element
	 * for each persisted field. Nested objects come back here through convertFieldListIntoXML, so
	 * the XML mirrors the object graph.
	 */
	private void convertToXML(BaseDO dto, Document doc, Element root) throws ApplicationException {
		if (null == dto) {
			throw new ApplicationException("dto is null");
		}
		Class<?> clsDO = dto.getClass();
		String elementName = clsDO.getSimpleName();
		Element classElement = doc.createElement(elementName);

		// get list of all attribute names in the class hierarchy since private fields are not returned if called on
		// subclass
		List<Field> fieldList = getDeclaredFieldsIncludingParentClasses(clsDO);

		// build new list that only includes fields that should be persisted
		List<String> doNotPersistList = dto.getFieldsToNotPersist();
		List<Field> fieldsToConvertToXML = new ArrayList<Field>();
		// A field is kept when its name, with one leading underscore removed, is not in the
		// object's do-not-persist list, and it is neither static, final nor transient. For
		// example, a field "_code" is checked as "code".
		for (Field field : fieldList) {
			String fieldName = field.getName();
			if (fieldName.startsWith("_")) {
				fieldName = fieldName.substring(1);
			}
			if (!doNotPersistList.contains(fieldName)) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !Modifier.isTransient(mod)) {
					fieldsToConvertToXML.add(field);
				}
			}
		}

		convertFieldListIntoXML(doc, classElement, clsDO, fieldsToConvertToXML, dto);

		// The class element is attached only after all of its children are built.
		root.appendChild(classElement);

	}

	/**
	 * Writes one element per field. The element name comes from convertFieldToElementName and the
	 * value from the field's getter. The runtime value, not the declared type, picks the branch,
	 * because getters of fields declared as Object can return nested objects.
	 */
	private void convertFieldListIntoXML(Document doc, Element root, Class<?> clsDO, List<Field> fieldList, BaseDO dto) throws ApplicationException {
		log(Level.FINE, "> convertFieldListIntoXML for dto " + dto.getClass().getName());

		try {
			for (Field field : fieldList) {
				Object obj = getValueFromField(dto, field, clsDO);
				String name = convertFieldToElementName(field);
				String type = field.getType().toString(); // ex: short, int,
																			// long, String

				// Have to look at obj instead of type because many fields are
				// declared as "Object" while their getters return a DO
				log(Level.FINE, ">>  creating XML for field " + name + ", type = " + type + ", val = " + String.valueOf(obj));

				// A nested object gets a wrapper element named after the field, with the object's
				// own class-named element inside. For example, a field _folder holding a class X
				// gives an element Folder containing an element X.
				if (obj instanceof BaseDO) {
					Element baseDoElement = doc.createElement(name);
					root.appendChild(baseDoElement);
					convertToXML((BaseDO) obj, doc, baseDoElement);
				} else if (obj instanceof PromptValues || PROMPTS_VALUE_OBJECT_TYPE.equals(field.getType().getName())) {
					
					// The prompt values and their prompt group are each turned into XML text by
					// PromptHelper and parsed with a non-validating builder. Both are then
					// imported, group first and values second, under CustomDetails; a null value
					// leaves CustomDetails empty.
					PromptValues pv = (PromptValues) obj;
					Element promptsElementMain = doc.createElement(PROMPTS_ELEMENT);
					root.appendChild(promptsElementMain);
					
					if (pv != null) {
						
						try {
							String promptsXML = PromptHelper.getXMLForObject(pv, false);
							DocumentBuilder documentBuilder = newDocumentBuilder(false);
							Document promptsDoc = documentBuilder.parse(new ByteArrayInputStream(promptsXML.getBytes("UTF-8")));
							Element promptsElement = promptsDoc.getDocumentElement();
							
							PromptGroupInterface pgi = pv.getPromptGroup();
							PromptGroup pg = (PromptGroup) pgi;
							String promptsGroupXML = PromptHelper.getXMLForObject(pg);
							Document promptsGroupDoc = documentBuilder.parse(new ByteArrayInputStream(promptsGroupXML.getBytes("UTF-8")));
							Element promptsGroupElement = promptsGroupDoc.getDocumentElement();
							
							// Importing is required because nodes parsed into another document
							// cannot be appended to this one directly.
							Node promptsValuesNode = doc.importNode(promptsElement, true);
							Node promptsGroupDefinitionNode = doc.importNode(promptsGroupElement, true);
							
							promptsElementMain.appendChild(promptsGroupDefinitionNode);
							promptsElementMain.appendChild(promptsValuesNode);
						} catch (Exception e) {
							throw new ApplicationException(e);
						}
					}
					
				} else if (obj instanceof Collection) {
					if (obj instanceof Map) {
						Map<?, ?> map = (Map<?, ?>) obj;
						Element mapElement = doc.createElement(name);
						root.appendChild(mapElement);

						for (Map.Entry<?, ?> entry : map.entrySet()) {
							Element entryElement = doc.createElement(ENTRY_ELEMENT);
							mapElement.appendChild(entryElement);
							Object key = entry.getKey();

							if (key instanceof BaseDO) {
								Element keyElement = doc.createElement(KEY_ELEMENT);
								entryElement.appendChild(keyElement);
								BaseDO baseDO = (BaseDO) key;
								convertToXML(baseDO, doc, keyElement);
							} else {
								createXML(doc, entryElement, KEY_ELEMENT, key);
							}

							Object value = entry.getValue();

							if (value instanceof BaseDO) {
								Element valueElement = doc.createElement(VALUE_ELEMENT);
								entryElement.appendChild(valueElement);
								BaseDO baseDO = (BaseDO) value;
								convertToXML(baseDO, doc, valueElement);
							} else {
								createXML(doc, entryElement, VALUE_ELEMENT, value);
							}
						}
					} else if (obj instanceof List) {

						List<?> list = (List<?>) obj;
						// An empty list becomes an element with empty text instead of being
						// dropped.
						if (list.isEmpty()) {
							obj = EMPTY_ELEMENT_TEXT;
							createXML(doc, root, name, obj);

						} else {
							// The first item's type decides how the whole list is written. A list
							// whose first item is a FieldInfoDO is left out of the XML entirely.
							Object listValue = list.get(0);
							if (listValue instanceof BaseDO) {
								// Lists of FieldInfoDO are skipped
								boolean fieldInfoDO = listValue instanceof FieldInfoDO;
								if (!fieldInfoDO) {
									Element listElement = doc.createElement(name);
									root.appendChild(listElement);
									for (Object object : list) {
										BaseDO baseDO = (BaseDO) object;
										// Each item adds its own class-named element under the
										// shared list element.
										convertToXML(baseDO, doc, listElement);
									}
								} else {
									log(Level.FINE, "skipped creating XML for FieldInfoDO List " + name + ", type = " + type + ", val = " + String.valueOf(obj));
								}
							} else {
								Element listElement = doc.createElement(name);
								root.appendChild(listElement);
								// Items that are not nested objects each become an Entry element
								// with String.valueOf text; null items get empty text.
								for (Object listObj : list) {
									if (listObj == null) {
										listObj = EMPTY_ELEMENT_TEXT;
									}
									createXML(doc, listElement, ENTRY_ELEMENT, listObj);
								}
							}
						}
					} else {
						// Any other collection type (e.g. a set)
						Element collectionElement = doc.createElement(name);
						root.appendChild(collectionElement);
						Collection<?> collection = (Collection<?>) obj;
						Iterator<?> iterator = collection.iterator();
						while (iterator.hasNext()) {
							Object collectionObj = iterator.next();
							if (collectionObj == null) {
								collectionObj = EMPTY_ELEMENT_TEXT;
							}
							createXML(doc, collectionElement, ENTRY_ELEMENT, collectionObj);
						}
					}
				} else {
					// Any other value becomes an element with String.valueOf text. That includes
					// null from a missing getter, which gives empty text.
					createXML(doc, root, name, obj);
				}
			}
		} catch (SecurityException e) {
			// Reflection errors are rethrown as ApplicationException, so callers handle a single
			// checked type.
			throw new ApplicationException(e);
		} catch (IllegalArgumentException e) {
			throw new ApplicationException(e);
		}
		log(Level.FINE, "< convertFieldListIntoXML for dto " + dto.getClass().getName());
	}

	/**
	 * Drops one leading underscore and upper-cases the first character. For example,
	 * "_treatmentCode" becomes "TreatmentCode". This matches the name part of the getter lookup.
	 */
	private String convertFieldToElementName(Field field) {
		String name = field.getName();
		if (name.startsWith("_")) {
			name = name.substring(1);
		}
		char c = name.charAt(0);
		name = name.substring(1);
		StringBuilder nameSB = new StringBuilder(name);

		char cUpper = Character.toUpperCase(c);
		nameSB.insert(0, cUpper);

		return nameSB.toString();
	}

	/**
	 * Walks up the superclass chain to Object, listing each class's own fields, private ones
	 * included, before the fields of its parents.
	 */
	private List<Field> getDeclaredFieldsIncludingParentClasses(Class<?> cls) {
		Field[] fieldlist = cls.getDeclaredFields();
		List<Field> listFieldlist = new ArrayList<Field>();
		for (int i = 0; i < fieldlist.length; i++) {
			if (null != fieldlist[i]) {
				listFieldlist.add(fieldlist[i]);
			}
		}
		Class<?> parent = cls.getSuperclass();
		if (null != parent) {
			List<Field> parentFieldlist = getDeclaredFieldsIncludingParentClasses(parent);
			listFieldlist.addAll(parentFieldlist);
		}

		// eliminate duplicate field names, keeping the one from the most derived class
		Set<String> fieldNames = new HashSet<String>();
		List<Field> fieldsToReturn = new ArrayList<Field>();
		for (Field fieldToReturn : listFieldlist) {
			if (!fieldNames.contains(fieldToReturn.getName())) {
				fieldNames.add(fieldToReturn.getName());
				fieldsToReturn.add(fieldToReturn);
			}
		}

		return fieldsToReturn;
	}

	/**
	 * Looks up a public getter, inherited ones included, named from the field's type. When that
	 * name is missing, it tries the plain get form; if both are missing, it logs and returns null.
	 * For example, a boolean field "_active" tries isActive and then getActive.
	 */
	private Object getValueFromField(BaseDO baseDO, Field fld, Class<?> clsDO) throws ApplicationException {
		String name = fld.getName();
		String type = fld.getType().toString(); // ex: short, int, long, String
		String getterMethodName = getMethodNameFromAttributeName(name, type);
		String methodName = getterMethodName;
		Method getterMethod = null;
		try {
			getterMethod = clsDO.getMethod(getterMethodName, (Class[]) null);
		} catch (NoSuchMethodException e) {
			// try "getXXX" in case it was a boolean method doesn't exist
			getterMethodName = getDefaultGetterNameFromAttributeName(name);
			try {
				getterMethod = clsDO.getMethod(getterMethodName, (Class[]) null);
			} catch (NoSuchMethodException e2) {
				log(Level.SEVERE, "Cannot get attribute value for field " + name + " because of missing getter in " + clsDO.getName() + ". Attempted names ["
						+ getterMethodName + "," + methodName + "] - skipping.");
				return null;
			}
		}

		try {
			// The getter takes no arguments. Exceptions it throws arrive wrapped in
			// InvocationTargetException and are rethrown as ApplicationException.
			Object retObj = getterMethod.invoke(baseDO, (Object[]) null);
			return retObj;
		} catch (IllegalArgumentException e) {
			throw new ApplicationException(e);
		} catch (IllegalAccessException e) {
			throw new ApplicationException(e);
		} catch (InvocationTargetException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * converts the attribute name to a get or is method name
	 * 
	 * @param name
	 *           is the name of the attribute
	 * @param type
	 *           is the type of the attribute
	 * @return the get or is method name
	 */
	private String getMethodNameFromAttributeName(String name, String type) {
		// type is the Class.toString form, so the primitive boolean reads "boolean" and the
		// wrapper reads "class java.lang.Boolean"; both select the is prefix.
		String method = null;
		if (type.equals("boolean") || type.equals("Boolean") || type.equals("class java.lang.Boolean")) {
			method = "is" + removeLeadingUnderscoreAndUpperCaseFirstChar(name);
		} else {
			method = "get" + removeLeadingUnderscoreAndUpperCaseFirstChar(name);
		}
		return method;
	}

	/**
	 * removes a leading underscore from a string and converts the first character to an upper case
	 * 
	 * @return the string without a leading underscore
	 */
	private String removeLeadingUnderscoreAndUpperCaseFirstChar(String name) {
		// Only one leading underscore is removed, so "__x" becomes "_x".
		if (name.startsWith("_")) {
			name = name.substring(1);
		}

		char c = name.charAt(0);
		name = name.substring(1);
		StringBuilder nameSB = new StringBuilder(name);

		char cUpper = Character.toUpperCase(c);
		nameSB.insert(0, cUpper);

		return nameSB.toString();
	}

	/**
	 * turns an attribute name into the default getter which will be get concatenated with the attribute name (with the leading underscore removed and first letter upper
	 * cased
	 * 
	 * @param name
	 *           is the name of the attribute
	 * @return the get method name
	 */
	private String getDefaultGetterNameFromAttributeName(String name) {
		// Used as the fallback when the type-based name finds no method. For non-boolean fields it
		// yields the same name that was just tried.
		String method = null;
		method = "get" + removeLeadingUnderscoreAndUpperCaseFirstChar(name);
		return method;
	}

	/**
	 * A null value is written as empty text; anything else is written with String.valueOf, that
	 * is, its toString result.
	 */
	private void createXML(Document doc, Element root, String propertyName, Object propertyValue) {
		if (propertyValue == null) {
			propertyValue = EMPTY_ELEMENT_TEXT;
		}

		Element last = doc.createElement(propertyName);
		last.setTextContent(String.valueOf(propertyValue));
		root.appendChild(last);
	}

	private Document newDocument() throws Exception {
		// The builder is namespace-aware and does not validate.
		return newDocumentBuilder(false).newDocument();
	}

	/**
	 * A ParserConfigurationException is logged and rethrown as a plain Exception that keeps it as
	 * the cause.
	 */
	private DocumentBuilder newDocumentBuilder(boolean validate) throws Exception {
		DocumentBuilder db = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(validate);
			dbf.setNamespaceAware(true);
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			log(Level.SEVERE, "configuration error: ParserConfigurationException");
			throw (new Exception("configuration error", pce));
		} // end try - catch

		return db;
	}

	/**
	 * Created lazily on first use and then reused for every message lookup.
	 */
	private UtilResources getHelper() {
		if (null == utilResources) {
			utilResources = new UtilResources();
		}
		return utilResources;
	}

	/*
	 * Obtain Ticket-Granting Ticket (TGT)
	 * 
	 */
	private String obtainTicketGrantingTicket(String ci360UserID, String ci360Password) throws ApplicationException {
		// POSTs a form-encoded user name and password to ci360LogonURL. The Location header of a
		// 201 response is the ticket-granting ticket. Any other status, or a 201 without a
		// Location header, gives null after logging. Exceptions are logged with a general message
		// only and rethrown wrapped.
		String tgt;

		int responseCode = -1;
		InputStream stream = null;
		try {
			String targetUrl = ci360LogonURL;
			URL url = new URL(targetUrl);
			
			String token = null;
			if (IntegrationConnectionType.TENANT_ID.equals(ci360ConnectionType)) {
				token = getAuthToken(ci360TenantID, ci360ClientSecret);
			}

			HttpURLConnection uc = openConnection(url, POST, token);

			// Both values are URL-encoded as UTF-8, so characters such as & or = in the password
			// cannot split the form fields.
			String body = "username=" + java.net.URLEncoder.encode(ci360UserID, "UTF-8") + "&password=" + java.net.URLEncoder.encode(ci360Password, "UTF-8");

			// Put password in another variable so we don't log it
			StringBuilder obfuscatedPassword = new StringBuilder();
			// The logged copy of the body shows one asterisk per password character.
			for (int i = 0; i < ci360Password.length(); i++) {
				obfuscatedPassword.append('*');
			}
			String bodyNotPassword = "username=" + ci360UserID + "&password=" + obfuscatedPassword.toString();

			log(Level.FINE, "obtainTicketGrantingTicket - URL: " + POST + " " + uc.getURL().getFile());
			log(Level.FINE, "obtainTicketGrantingTicket - request body=" + bodyNotPassword);

			// Getting the output stream already opens the connection, so the connect() call that
			// follows has no further effect.
			OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream());
			wr.write(body);
			wr.flush();
			uc.connect();

			responseCode = uc.getResponseCode();
			log(Level.FINE, "obtainTicketGrantingTicket - response=" + responseCode);

			if (responseCode != HttpURLConnection.HTTP_CREATED) {
				// 201 = success
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360LogonFailed.fmt.txt", Integer.toString(responseCode)));
				//And log error 'general' error message
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360LogonGeneralFailure.txt"));
				return null;
			} else {
				// The response body is opened only so that the finally block can close it.
				stream = uc.getInputStream();
				// get ticket granting ticket (tgt)
				tgt = uc.getHeaderField("Location");
				log(Level.FINE, "obtainTicketGrantingTicket - tgt=" + tgt);
			}
		} catch (Exception e) {
			// Exception details are not logged: they may contain the username / password.
			//Log new 'general' error message
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360LogonGeneralFailure.txt"));
			throw new ApplicationException(e);
		} finally {
			closeQuietly(stream);
		}

		// SAS Logon could return the 'fail' response page in the HTML - which is basically a 200 Success with HTML
		// content
		if ((tgt == null) || (tgt.equals(""))) {
			//Log new 'general' error message
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360LogonGeneralFailure.txt"));
			return null;
		}

		return tgt;
	}

	private HttpURLConnection openConnection(URL url, String requestMethod, String token) throws IOException {		
		// Called before every request, so proxy settings and the JVM-wide Authenticator are
		// re-evaluated each time. Callers may replace the JSON Content-Type set below.
		String trmtsUseProxy = System.getProperty(TREATMENTS_USE_PROXY_KEY);
		log(Level.FINE, "openConnection - request=" + requestMethod + "; url=" + url + "; use proxy variable=" + trmtsUseProxy);
		// An unset or empty property means proxy handling is on. Otherwise only "true", in any
		// letter case, keeps it on.
		boolean useProxy = StringUtil.isEmpty(trmtsUseProxy) ? true : Boolean.valueOf(trmtsUseProxy);
		setupProxy(url, useProxy);
		
		HttpURLConnection uc = (HttpURLConnection) url.openConnection();
		uc.setRequestMethod(requestMethod);
		
		// Output must be enabled before a body can be written; without it, getOutputStream throws.
		if (requestMethod.equals(POST) || requestMethod.equals(PUT)) {
			// Writing to the controller requires a POST or PUT
			uc.setDoOutput(true);
		}

		uc.addRequestProperty("Accept", "application/json");
		uc.addRequestProperty("Content-Type", "application/json");
		
		// Only TENANT_ID callers pass a token, so only they send a Bearer Authorization header.
		if (!StringUtil.isEmpty(token)) {
			uc.setRequestProperty("Authorization", "Bearer " + token);
		}
		
		return uc;
	}

	private boolean uploadTreatmentsXML(InputStream inputStream) throws ApplicationException {
		// In TENANT_ID mode no ticket-granting ticket is fetched, and null is passed on. The two
		// later steps then use the gateway URL with a bearer token.
		String ticketGrantingTicket = null;
		
		// Obtain the Ticket Granting Ticket (TGT) - Not needed if using API key
		if (!IntegrationConnectionType.TENANT_ID.equals(ci360ConnectionType)) {
			ticketGrantingTicket = obtainTicketGrantingTicket(ci360UserID, ci360Password);
			if (ticketGrantingTicket == null) {
				return false;
			}
		}
		// Obtain the URL to upload the data
		String signedURL = getUploadURL(ticketGrantingTicket);
		if (signedURL == null) {
			return false;
		}

		OutputStream out = null;

		try {
			// PUT contents of inputStream into signedURL
			URL url = new URL(signedURL);
			// No token is passed, so this PUT carries no Authorization header in either mode.
			HttpURLConnection uc = openConnection(url, PUT, null);

			// IMPORTANT! CM documentation only shows PUT with Content-Type application/json. However, the file
			// written in signedURL is written as XML, so specify Content-Type as application/xml.
			uc.setRequestProperty("Content-Type", "application/xml");

			int responseCode = -1;
			log(Level.FINE, "uploadTreatments - Invoking URL: " + PUT + " " + uc.getURL().getFile());
			
			uc.connect();
			
			out = uc.getOutputStream();

			// Copies the stream in 500-byte chunks. Only the first chunk is decoded and kept for
			// the FINE log, so at most 500 bytes of the upload are shown.
			byte[] buffer = new byte[500];
			int n;
			boolean logBytes = true;
			StringBuilder sb = new StringBuilder();
			while ((n = inputStream.read(buffer)) > 0) {
				if (logBytes) {
					// output the first bit of what's written to the
					// outputStream so we can verify
					// we're writing xml
					logBytes = false;

					String str = new String(buffer, 0, n, "UTF-8");
					sb.append(str);
				}
				out.write(buffer, 0, n);
			}
			
			// Reading the response code completes the request, and only 200 counts as success.
			// After a successful PUT, the import request decides the overall result.
			responseCode = uc.getResponseCode();

			if (responseCode != HttpURLConnection.HTTP_OK) {
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360FailedToUpload.fmt.txt", Integer.toString(responseCode)));
				return false;
			} else {
				log(Level.FINE, "uploadTreatments - response=" + responseCode);
				log(Level.FINE, "uploadTreatments - " + "First " + sb.length() + " bytes of uploaded file:\n" + sb);

				// If the upload was successful, request that the file contents be moved.
				return requestTreatmentFileMove(ticketGrantingTicket, signedURL);
			}
		} catch (Exception e) {
			throw new ApplicationException(e);
		} finally {
			// Only the connection's output stream is closed; the caller's input stream is left as
			// it is.
			closeQuietly(out);
		}
	}

	/**
	 * POST signedURL so that the uploaded treatment XML file gets imported
	 * 
	 * @param ticketGrantingTicket
	 * @param signedURL
	 * @return true if the request succeeded
	 * @throws ApplicationException
	 */
	private boolean requestTreatmentFileMove(String ticketGrantingTicket, String signedURL) throws ApplicationException {		
		// Chooses the gateway or the server URL from the connection type; the log line shows the
		// base in use.
		boolean useApigw = IntegrationConnectionType.TENANT_ID.equals(ci360ConnectionType);
		log(Level.FINE, "requestTreatmentFileMove - tgt=" + ticketGrantingTicket + "; url=" + (useApigw ? ci360GatewayURL : ci360ServerURL));
		
		URL url = null;
		HttpURLConnection uc;
		int responseCode = -1;
		String importEndpoint = System.getProperty("sas.ci.treatment.import.endpoint", IMPORT_ENDPOINT);
		// In USER_NAME mode the import URL is ci360ServerURL with the endpoint appended directly,
		// and a service ticket for exactly that URL is added as the ticket query parameter.
		String targetUrl = ci360ServerURL + importEndpoint;

		// The request body is the signed URL without its query string
		int securityIdx = signedURL.indexOf('?');
		String uploadFileLocation = signedURL;
		if (securityIdx > 0) {
			uploadFileLocation = uploadFileLocation.substring(0, securityIdx);
		}

		try {
			String serviceTicket = null;
			
			if (useApigw) {
				// Gateway import URL: the gateway, then marketingDesign, then the import endpoint,
				// each joined by exactly one slash.
				targetUrl = addURLPath(ci360GatewayURL, MARKETING_DESIGN);
				targetUrl = addURLPath(targetUrl, importEndpoint);				
				url = new URL(targetUrl);
			} else {
				// Obtain a service ticket for the move endpoint
				serviceTicket = obtainServiceTicket(ticketGrantingTicket, targetUrl);	
				// Without a service ticket the import request is not sent and the upload counts as
				// failed.
				if (serviceTicket == null) {
					log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360NoServiceTicket.txt"));
					return false;
				}
				url = new URL(targetUrl + "?ticket=" + serviceTicket);
			}
			
			String token = null;
			if (IntegrationConnectionType.TENANT_ID.equals(ci360ConnectionType)) {
				token = getAuthToken(ci360TenantID, ci360ClientSecret);
			}
			uc = openConnection(url, POST, token);
			log(Level.FINE, "requestTreatmentFileMove - Invoking URL: " + POST + " " + uc.getURL());
			uc.connect();
			
			OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream());
			// The request body is the bare file location text, with nothing wrapped around it.
			wr.write(uploadFileLocation);
			wr.flush();
			
			responseCode = uc.getResponseCode();
			log(Level.FINE, "requestTreatmentFileMove - HTTP response=" + responseCode);

			// Only 200 counts as success. A 404 also logs a hint that the server URL may be wrong.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360FailedToGetUploadDestination.fmt.txt", Integer.toString(responseCode)));
				if (responseCode == 404) {
					log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360ServerUrlProblem.txt"));
				}
				return false;
			}
		} catch (Exception e) {
			throw new ApplicationException(e);
		}

		return true;
	}

	/**
	 * Returns the signedURL field of the transfer endpoint's JSON reply, or null when a ticket,
	 * the HTTP status or the reply is not usable.
	 */
	private String getUploadURL(String ticketGrantingTicket) throws ApplicationException {
		boolean useApigw = IntegrationConnectionType.TENANT_ID.equals(ci360ConnectionType);
		log(Level.FINE, "getUploadURL - tgt=" + ticketGrantingTicket + "; url=" + (useApigw ? ci360GatewayURL : ci360ServerURL));

		String transferEndpoint = System.getProperty("sas.ci.treatment.transfer.endpoint", TRANSFER_ENDPOINT);
		// The default target used in USER_NAME mode. addURLPath puts exactly one slash between the
		// server URL and the transfer path.
		String targetUrl = addURLPath(ci360ServerURL, transferEndpoint);

		URL url = null;
		HttpURLConnection uc = null;
		String signedURL = null;
		int responseCode = -1;
		InputStream stream = null;
		
		try {
			String serviceTicket = null;
			
			if (useApigw) {
				targetUrl = addURLPath(ci360GatewayURL, MARKETING_DATA);
				targetUrl = addURLPath(targetUrl, transferEndpoint);
				url = new URL(targetUrl);
			} else {
				// Obtain a service ticket for the transfer endpoint
				serviceTicket = obtainServiceTicket(ticketGrantingTicket, targetUrl);
				if (serviceTicket == null) {
					log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360NoServiceTicket.txt"));
					return null;
				}
				// The service ticket is appended as the ticket parameter of the same URL it was
				// issued for.
				url = new URL(targetUrl + "?ticket=" + serviceTicket);
			}
			
			String token = null;
			if (IntegrationConnectionType.TENANT_ID.equals(ci360ConnectionType)) {
				token = getAuthToken(ci360TenantID, ci360ClientSecret);
			}

			uc = openConnection(url, POST, token);

			log(Level.FINE, "getUploadURL - Invoking URL: " + POST + " " + uc.getURL().getFile());
			uc.connect();
			
			responseCode = uc.getResponseCode();
			log(Level.FINE, "getUploadURL - HTTP response=" + responseCode);
			
			// Both 200 and 201 are accepted here. A 404 also logs the server-URL hint.
			if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360FailedToGetUploadDestination.fmt.txt", Integer.toString(responseCode)));
				if (responseCode == 404) {
					log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360ServerUrlProblem.txt"));
				}
				return null;
			}

			stream = uc.getInputStream();

			// get values from the JSON response
			String signedUrlData = readStreamAsString(stream);
			JSONObject signedUrlJson = null;
			
			if (!StringUtil.isEmpty(signedUrlData)) {
				// Only a reply that begins with "{" after trimming is parsed as JSON. Anything
				// else counts as an empty response and gives null.
				if (signedUrlData.trim().startsWith("{")) {
					signedUrlJson = new JSONObject(signedUrlData);
				}
			}
			
			if (signedUrlJson == null) {
				log(Level.FINE, "getUploadURL - Empty JSON response.");
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360FailedParseUploadDestination.txt"));
				return null;
			}

			// The creation and expiry timestamps are logged for diagnosis only.
			log(Level.FINE, "getUploadURL - JSON response map keys:" + signedUrlJson.names() + "; createdTimeStamp:" + signedUrlJson.optString("createdTimeStamp") + "; expiresTimeStamp:" + signedUrlJson.optString("expiresTimeStamp"));
			
			if (signedUrlJson.optString("signedURL") != null) {
				signedURL = String.valueOf(signedUrlJson.optString("signedURL"));

				log(Level.FINE, "getUploadURL - signedURL=" + signedURL);

				// log message for general user
				// https://server.example/SASWebMarketingMid/
				// https://server.example/workspace/permanent/marketingData/files/transfers/File0123.json

				// Do a bit of simple parsing of the file referenced in the signedURL for general
				// log message
				try {
					// signedURL constructed as listed above
					String http = "https://";
					int httpIdx = signedURL.indexOf(http);
					if (httpIdx < 0) {
						http = "http://";
						httpIdx = signedURL.indexOf(http);
					}

					if (httpIdx >= 0) {
						int firstDotIdx = signedURL.indexOf('.');
						String server = signedURL.substring(httpIdx + http.length(), firstDotIdx);

						int transfersIdx = signedURL.indexOf("/transfers/");
						int securityIdx = signedURL.indexOf('?');
						String uploadFileLocation = signedURL.substring(transfersIdx, securityIdx);
						uploadFileLocation = server + uploadFileLocation;
						log(Level.INFO, getHelper().getResource("Utilities.UploadTreatments.ci360UploadDestination.fmt.txt", uploadFileLocation));
					} else {
						// A signed URL with neither an http nor an https scheme makes the method
						// return null, so no upload is attempted.
						log(Level.SEVERE, getHelper()
								.getResource("Utilities.UploadTreatments.ci360FailedToDetermineUploadDestination.fmt.txt", signedURL));
						return null;
					}

				} catch (Exception e) {
					// If for any reason we fail to parse the above log a simple message, and continue
					int securityIdx = signedURL.indexOf('?');
					String uploadFileLocation = signedURL;
					if (securityIdx > 0) {
						uploadFileLocation = uploadFileLocation.substring(0, securityIdx);
					}
					// passed signedURL looks like
					// https://server.example/transfers/0123abcd$File$0123/File$0123.json

					log(Level.INFO, getHelper().getResource("Utilities.UploadTreatments.ci360UploadDestination.fmt.txt", uploadFileLocation));
				}
			}
		} catch (Exception e) {
			throw new ApplicationException(e);
		} finally {
			closeQuietly(stream);
		}

		// The failure is logged, but the value is still returned to the caller unchanged.
		if ((signedURL == null) || (signedURL.equals(""))) {
			log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360FailedParseUploadDestination.txt"));
		}
		return signedURL;
	}


	/**
	 * POSTs "service=" plus the encoded service URL to the ticket-granting ticket URL itself,
	 * which is the Location returned at logon. The body of a 200 response is the service ticket;
	 * any other status gives null.
	 */
	private String obtainServiceTicket(String ticketGrantingTicket, String serviceUrl) throws ApplicationException {
		String serviceTicket = null;
		int responseCode = -1;
		InputStream stream = null;

		try {
			// Encoded by URLEncoder.encodeURL with ISO-8859-1 for the form body.
			String encodedURL = URLEncoder.encodeURL(serviceUrl, "ISO-8859-1");

			String targetUrl = ticketGrantingTicket;
			URL url = new URL(targetUrl);
			
			String token = null;
			if (IntegrationConnectionType.TENANT_ID.equals(ci360ConnectionType)) {
				token = getAuthToken(ci360TenantID, ci360ClientSecret);
			}

			HttpURLConnection uc = openConnection(url, POST, token);

			String body = "service=" + encodedURL;

			log(Level.FINE, "obtainServiceTicket - URL: " + POST + " " + uc.getURL().getFile());
			log(Level.FINE, "obtainServiceTicket - request body=" + body);

			OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream());
			wr.write(body);
			wr.flush();
			uc.connect();

			responseCode = uc.getResponseCode();
			log(Level.FINE, "obtainServiceTicket - response=" + responseCode);
			if (responseCode != HttpURLConnection.HTTP_OK) {
				log(Level.SEVERE, getHelper().getResource("Utilities.UploadTreatments.ci360FailedToGetServiceTicket.fmt.txt", Integer.toString(responseCode)));
				return null;
			}
			stream = uc.getInputStream();

			// InputStream to String:
			Scanner s = new Scanner(stream).useDelimiter("\\A");
			serviceTicket = s.hasNext() ? s.next() : null;
			log(Level.FINE, "obtainServiceTicket - serviceTicket=" + serviceTicket);

		} catch (Exception e) {
			throw new ApplicationException(e);
		} finally {
			closeQuietly(stream);
		}

		return serviceTicket;
	}
	
	/**
	 * First clears the JVM-wide default Authenticator, so credentials from an earlier call do not
	 * carry over. A new one is installed only when sas.proxyUser is set and not empty. The URL is
	 * used only for its protocol.
	 */
	private void setupProxy(URL url, boolean useProxyIfAvailable) {
		Properties systemProperties = System.getProperties();
		Authenticator.setDefault(null);
		
		// if we have a proxy user, try to open the connection with proxy support
		if(useProxyIfAvailable) {
			String proxyUser = systemProperties.getProperty(SAS_PROXY_USER);
			String proxyPassword = systemProperties.getProperty(SAS_PROXY_PASSWORD);
			
			String protocol = url.getProtocol();
				
			if (null != proxyUser && !proxyUser.equals("")) {
				log(Level.INFO, "The proxyUser is set so attempting to handle proxy server connection");
				handleProxyServerConnection(proxyUser, proxyPassword, protocol);
			}
		}
	}
	
	/**
	 * Validates the proxy settings first, which throws RuntimeException when they are incomplete.
	 * It then decodes a password that SasPasswordString reports as encoded; a decode failure is
	 * logged and rethrown as RuntimeException.
	 */
	private void handleProxyServerConnection(String proxyUser, String proxyPassword, String protocol) {	
		// validate the parameters for our use of the proxy
		String proxyValuesForLogging = validateProxyValues(proxyUser, proxyPassword, protocol);
		log(Level.INFO, "Proxy values for "+protocol+" are "+proxyValuesForLogging);
		
		// if the password is SAS encoded, decode it
		try {
			if (SasPasswordString.isEncoded(proxyPassword)) {	    		
				proxyPassword = SasPasswordString.decode(proxyPassword);	    		
			}
		} catch (SasPasswordEncodingException e) {
			log(Level.INFO, "Could not decode the provided proxy password - " + e.getMessage());
			
			// rethrow exception
			throw new RuntimeException(e.getLocalizedMessage());
		}
		
		// These locals are assigned once, so the anonymous Authenticator below can capture them;
		// proxyPassword itself is reassigned above.
		String user = proxyUser;
		String password = proxyPassword;
		
		log(Level.INFO, "Setting default Authenticator");
		
		Authenticator.setDefault(new Authenticator() {
			@Override
			public PasswordAuthentication getPasswordAuthentication() {				
				// Returns the same user and password for every authentication request the JVM
				// makes while this default is installed.
				return new PasswordAuthentication(user, password.toCharArray());
	        }
	    });
	    
	}
		
	private String validateProxyValues(String proxyUser, String proxyPassword, String protocol) {
		Properties systemProperties = System.getProperties();	  
	    // The https.* properties are read when the protocol is https, in any letter case; the
	    // http.* properties are read for anything else.
	    boolean isHttps = (null != protocol && protocol.equalsIgnoreCase("https"));	
				
		String proxyHostProperty = isHttps ? HTTPS_PROXY_HOST : HTTP_PROXY_HOST;
		String proxyPortProperty = isHttps ? HTTPS_PROXY_PORT : HTTP_PROXY_PORT;
		String nonProxyHostsProperty = isHttps ? HTTPS_NONPROXY_HOSTS : HTTP_NONPROXY_HOSTS;
				
		String proxyHost = systemProperties.getProperty(proxyHostProperty);
		String proxyPort = systemProperties.getProperty(proxyPortProperty);
		String nonProxyHosts = systemProperties.getProperty(nonProxyHostsProperty);
				
		// The password shows as asterisks when present and as "<MISSING>" otherwise. It is not
		// required by the check below.
		String outputPassword = (null != proxyPassword && !proxyPassword.equals("")) ? "********" : "<MISSING>";
		
		// build a string for logging
		StringBuilder sb = new StringBuilder();
		sb.append(SAS_PROXY_USER).append("=").append(proxyUser).append(" ");
		sb.append(SAS_PROXY_PASSWORD).append("=").append(outputPassword);
		sb.append(" ").append(proxyHostProperty).append("=").append(proxyHost);
		sb.append(" ").append(proxyPortProperty).append("=").append(proxyPort);
		sb.append(" ").append(nonProxyHostsProperty).append("=").append(nonProxyHosts);
		
		// validate the parameters for the proxy
		if(null == proxyUser || null == proxyHost || null == proxyPort || proxyUser.equals("") || proxyHost.equals("") || proxyPort.equals("")) {
			log(Level.INFO, "Proxy values do not look complete. Proxy values for "+protocol+" are " + sb.toString());
			throw new RuntimeException("Proxy could not be used: " + sb.toString());
		}		
		return sb.toString();
	}
	
	/*
	 * Used to control whether the output goes to STDOUT or to a log file.
	 */
	private void log(Level level, String message) {
		// In debug mode every level is written. Otherwise only INFO and higher levels are written,
		// so FINE messages are dropped.
		boolean logIt = false;

		if (_debug) {
			// We're in debug mode, so log vs. output
			logIt = true;
		} else if (level.intValue() >= Level.INFO.intValue()) {
			logIt = true;
		}

		if (logIt) {
			Utilities.logMessage(fileLog, message); 
		}
	}

}
