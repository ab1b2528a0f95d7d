/*
 * Calls a remote REST service over HttpURLConnection on behalf of a caller identified by a SID. It
 * creates, patches and fetches data descriptors, asks for a signed upload location, uploads a file
 * with PUT to that location, and then starts an import of the file. The descriptor,
 * upload-location, import and tenant calls each take a ticket granting ticket from
 * obtainTicketGrantingTicket and first ask obtainServiceTicket for a service ticket for their
 * exact target URL, which they send as the ticket query parameter. Every connection except the
 * upload PUT goes through openConnection, which resets and may install a JVM-wide default
 * Authenticator from proxy system properties. Failures become UserException error codes, and each
 * call logs its HTTP status or its kept exception in a finally block.
 */
package com.ralnoro.analytics.crm.integration.service;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.integration.DataDescriptorDO;
import com.ralnoro.analytics.crm.integration.DataItemDescriptorDO;
import com.ralnoro.analytics.crm.integration.SignedURLDO;
import com.ralnoro.analytics.crm.integration.TenantDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.servlet.util.URLEncoder;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * This web service invoker service.
 * 
 */
public class IntegrationServiceImpl implements IntegrationService
{

	/**
	 * Filled by getLogger on first use and reused afterwards, so it stays bound to the SID of that
	 * first call on this instance.
	 */
	Log _logger = null;

	/**
	 * JDK networking system property names for the proxy; validateProxyValues reads the http or
	 * the https set, depending on the protocol of the target URL.
	 */
	private final String	HTTP_PROXY_HOST			= "http.proxyHost";
	private final String	HTTP_PROXY_PORT			= "http.proxyPort";
	private final String	HTTP_NONPROXY_HOSTS		= "http.nonProxyHosts";
	private final String	HTTPS_PROXY_HOST		= "https.proxyHost";
	private final String	HTTPS_PROXY_PORT		= "https.proxyPort";
	private final String	HTTPS_NONPROXY_HOSTS	= "https.nonProxyHosts";
	/**
	 * Proxy credential property names; setupProxy turns on proxy authentication only when the user
	 * property is set and non-empty.
	 */
	private final String	SAS_PROXY_USER		 	= "sas.proxyUser";
	private final String	SAS_PROXY_PASSWORD	 	= "sas.proxyPassword";

	@Override
	public String createDataDescriptor(SID sid, DataDescriptorDO dataDescriptorDO,
			String ticketGrantingTicket, String tngmidtierurl, String user, String pw, boolean update)
			throws ApplicationException
	{
		// Holds the caught exception so the finally block can log its message when no HTTP status
		// was read.
		Exception keepException = null;
		getLogger(sid).debug(
				"Into IntegrationServiceImpl:createDataDescriptor(sid, dataDescriptorDO, "
						+ "ticketGrantingTicket, tngmidtierurl, update)");
		// Both the ticket granting ticket and the base URL are required; the base URL is joined
		// directly to paths such as descriptors/, so it is expected to end with the separator.
		if (null == ticketGrantingTicket || ticketGrantingTicket.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED);
		} else if (null == tngmidtierurl || tngmidtierurl.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		String targetUrl = null;
		// An update is still sent as POST and carries the PATCH verb as the _method query
		// parameter. Both forms end in ? or &, so the ticket can be appended directly, e.g. base +
		// descriptors/42?_method=PATCH&ticket=<st>.
		if (update)
			// We need to PATCH this descriptor
			targetUrl = tngmidtierurl + "descriptors/" + dataDescriptorDO.getId() + "?_method=PATCH&";
		else
			// We need to create a new descriptor
			targetUrl = tngmidtierurl + "descriptors?";

		URL url = null;

		HttpURLConnection uc = null;
		DataDescriptorDO returnedDataDescriptor = null;
		int responseCode = -1;
		try
		{
			// The service ticket is requested for targetUrl exactly as built, trailing ? or &
			// included, and the same string prefixes the request URL below.
			String serviceTicket = obtainServiceTicket(sid, ticketGrantingTicket, targetUrl);

			url = new URL(targetUrl + "ticket=" + serviceTicket);
			String HTTPVerb = "POST";
			// openConnection enables output for POST, which is why the JSON body can be written to
			// the connection.
			uc = openConnection(sid, url, HTTPVerb, true);

			String json = getCreateDataDescriptorPayload(dataDescriptorDO);

			getLogger(sid).debug("About to invoke URL: " + HTTPVerb + " " + uc.getURL().getFile());
			getLogger(sid).debug("JSON body = " + json);
			OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream(), "UTF-8");
			wr.write(json);
			wr.flush();
			// Writing the body already opened the connection, and connect on an open connection is
			// ignored.
			uc.connect();
			// getInputStream throws IOException for an HTTP error status, so such failures reach
			// the IOException catch before checkResponseCode runs.
			InputStream stream = uc.getInputStream();

			// The status is stored before the check, so the finally block logs it even when
			// checkResponseCode throws.
			responseCode = uc.getResponseCode();
			// Create and PATCH both expect 201; a different status below 400 is only logged, and
			// the body is still parsed.
			checkResponseCode(sid, uc, 201,
					ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED);

			ObjectMapper mapper = new ObjectMapper();
			// The returned id comes from the descriptor parsed from the response body, not from
			// the one that was sent.
			returnedDataDescriptor = mapper.readValue(stream, DataDescriptorDO.class);
			stream.close();
		} catch (JsonParseException e)
		{
			// The Jackson exceptions extend IOException, so they must be caught ahead of it; all
			// four catches map to the same create error code.
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED,
					(Serializable[]) null, e);
		} catch (JsonMappingException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED,
					(Serializable[]) null, e);
		} catch (IOException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED,
					(Serializable[]) null, e);
		} catch (JSONException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED,
					(Serializable[]) null, e);
		} finally
		{
			// Disconnect runs whether the call returned or threw.
			if (null != uc)
				uc.disconnect();
			// A value of -1 means no status was read, e.g. the service ticket request, the URL or
			// the connection failed.
			if (responseCode == -1)
			{
				getLogger(sid)
						.debug("IntegrationServiceImpl:createDataDescriptor(sid, dataDescriptorDO, "
								+ "ticketGrantingTicket, tngmidtierurl, update) returned an error");
				if (null != keepException)
				{
					String exceptionMessage = keepException.getLocalizedMessage();
					if (null != exceptionMessage)
					{
						getLogger(sid).error(exceptionMessage);
					}
				}
			} else
				getLogger(sid).debug(
						"IntegrationServiceImpl:createDataDescriptor(sid, dataDescriptorDO, "
								+ "ticketGrantingTicket, tngmidtierurl, update)"
								+ " returned HTTP " + "response code " + responseCode);
		}
		return returnedDataDescriptor.getId();
	}

	@Override
	public DataDescriptorDO getDataDescriptor(SID sid, String id, String ticketGrantingTicket,
			String tngmidtierurl, String user, String pw, String currentTenant,
			boolean onlyWarnIfNotFound) throws ApplicationException
	{
		getLogger(sid).debug(
				"Into IntegrationServiceImpl:getDataDescriptor(sid, " + id + ", "
						+ currentTenant + ", ticketGrantingTicket, tngmidtierurl)");
		Exception keepException = null;
		// onlyWarnIfNotFound picks the warning variant of the failure code, used for every failure
		// below except a tenant change.
		ErrorCode dataDescriptorNotFoundErrorCode = onlyWarnIfNotFound ? 
				ErrorCode.WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED_WARNING :
					ErrorCode.WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED; 
		if (null == ticketGrantingTicket || ticketGrantingTicket.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED);
		}
		if (null == tngmidtierurl || tngmidtierurl.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		// There is no trailing ?, so the ticket is added as ?ticket= and the service ticket is
		// requested for the bare descriptor URL.
		String targetUrl = tngmidtierurl + "descriptors/" + id;

		URL url = null;

		DataDescriptorDO dataDescriptorDO = null;
		HttpURLConnection uc = null;
		int responseCode = -1;
		try
		{
			String serviceTicket = obtainServiceTicket(sid, ticketGrantingTicket, targetUrl);

			url = new URL(targetUrl + "?ticket=" + serviceTicket);

			uc = openConnection(sid, url, "GET", true);
			getLogger(sid).debug("About to invoke URL: GET " + uc.getURL().getFile());
			uc.connect();
			InputStream stream = uc.getInputStream();

			ObjectMapper mapper = new ObjectMapper();
			// The body is parsed before the status check; a status below 400 other than 200 is
			// only logged after a successful parse.
			dataDescriptorDO = mapper.readValue(stream, DataDescriptorDO.class);

			responseCode = uc.getResponseCode();
			checkResponseCode(sid, uc, 200, dataDescriptorNotFoundErrorCode);
			stream.close();
		} catch (JsonParseException e)
		{
			keepException = e;
			throw new UserException(dataDescriptorNotFoundErrorCode, (Serializable[]) null, e);
		} catch (JsonMappingException e)
		{
			keepException = e;
			throw new UserException(dataDescriptorNotFoundErrorCode, (Serializable[]) null, e);
		} catch (MalformedURLException e)
		{
			keepException = e;
			throw new UserException(dataDescriptorNotFoundErrorCode, (Serializable[]) null, e);
		} catch (IOException e)
		{
			// A 404 or other error status arrives here from getInputStream; a second ticketed call
			// then checks which tenant the credentials now belong to.
			keepException = e;
			// IOException received e.g. 404 not found exception - check if the tenant is still the
			// same for these credentials
			String tenantFromCredentials = null;
			try
			{
				// If the tenant lookup itself fails, its exception is dropped and the original
				// IOException is wrapped with the usual code.
				tenantFromCredentials = getTenantFromCredentials(sid, user, pw, ticketGrantingTicket,
						tngmidtierurl);
			} catch (Exception e2)
			{
				// - unable to get tenant - throw the original exception
				throw new UserException(dataDescriptorNotFoundErrorCode, (Serializable[]) null, e);
			}
			// Only a non-null tenant that differs from currentTenant gives TENANT_CHANGED, with
			// currentTenant as its one argument; e.g. current t1 and looked-up t2 gives
			// TENANT_CHANGED, while a null result or t1 keeps the plain code.
			if (null != tenantFromCredentials && !tenantFromCredentials.equals(currentTenant))
			{
				String[] args = new String[1];
				args[0] = currentTenant;
				throw new UserException(
						ErrorCode.WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED_TENANT_CHANGED,
						args, e);
			} else
			{
				throw new UserException(dataDescriptorNotFoundErrorCode, (Serializable[]) null, e);
			}
		} finally
		{
			if (null != uc)
				uc.disconnect();
			if (responseCode == -1)
			{
				getLogger(sid).debug(
						"IntegrationServiceImpl:getDataDescriptor(sid, " + id
								+ "ticketGrantingTicket, tngmidtierurl) returned an " + "error");
				if (null != keepException)
				{
					String exceptionMessage = keepException.getLocalizedMessage();
					if (null != exceptionMessage)
					{
						getLogger(sid).error(exceptionMessage);
					}
				}
			} else
				getLogger(sid).debug(
						"IntegrationServiceImpl:getDataDescriptor(sid, " + id
								+ "ticketGrantingTicket, tngmidtierurl) returned HTTP " + "response code "
								+ responseCode);
		}
		return dataDescriptorDO;
	}

	@Override
	public SignedURLDO getUploadURL(SID sid, String ticketGrantingTicket, String tngmidtierurl,
			String user, String pw) throws ApplicationException
	{
		getLogger(sid).debug(
				"Into IntegrationServiceImpl:getUploadURL(sid, ticketGrantingTicket, tngmidtierurl)");
		Exception keepException = null;
		if (null == ticketGrantingTicket || ticketGrantingTicket.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED);
		}
		if (null == tngmidtierurl || tngmidtierurl.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		// Asks for a signed location to upload to; the POST sends no body and expects 201 with a
		// SignedURLDO in the response.
		String targetUrl = tngmidtierurl + "fileTransferLocation";
		URL url = null;

		SignedURLDO signedURLDO = null;
		HttpURLConnection uc = null;
		int responseCode = -1;
		try
		{
			String serviceTicket = obtainServiceTicket(sid, ticketGrantingTicket, targetUrl);

			url = new URL(targetUrl + "?ticket=" + serviceTicket);

			// openConnection enables output for every POST, although nothing is written on this
			// one.
			uc = openConnection(sid, url, "POST", true);

			getLogger(sid).debug("About to invoke URL: POST " + uc.getURL().getFile());
			uc.connect();
			InputStream stream = uc.getInputStream();
			responseCode = uc.getResponseCode();
			checkResponseCode(sid, uc, 201,
					ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED);

			ObjectMapper mapper = new ObjectMapper();
			signedURLDO = mapper.readValue(stream, SignedURLDO.class);
			stream.close();
		} catch (JsonParseException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED,
					(Serializable[]) null, e);
		} catch (JsonMappingException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED,
					(Serializable[]) null, e);
		} catch (MalformedURLException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED,
					(Serializable[]) null, e);
		} catch (IOException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED,
					(Serializable[]) null, e);
		} finally
		{
			if (null != uc)
				uc.disconnect();
			if (responseCode == -1)
			{
				getLogger(sid)
						.debug("IntegrationServiceImpl:getUploadURL(sid, ticketGrantingTicket, "
								+ "tngmidtierurl) returned an error");
				if (null != keepException)
				{
					String exceptionMessage = keepException.getLocalizedMessage();
					if (null != exceptionMessage)
					{
						getLogger(sid).error(exceptionMessage);
					}
				}
			} else
				getLogger(sid).debug(
						"IntegrationServiceImpl:getUploadURL(sid, ticketGrantingTicket, "
								+ "tngmidtierurl) returned HTTP response code " + responseCode);
		}
		return signedURLDO;
	}

	/**
	 * Open a connection to the url provided. The other parameters are used to
	 * add common headers required on the connection or signal how it should
	 * be used.
	 * 
	 * @param sid
	 * @param url
	 *            The target URL
	 * @param requestMethod
	 *            The HTTP request method of this connection
	 * @param useProxyIfAvailable
	 *            If the JVM has proxy settings specified use them.
	 * @return the opened connection
	 * @throws IOException
	 * @throws UserException
	 */
	protected HttpURLConnection openConnection(SID sid, URL url, String requestMethod,
			boolean useProxyIfAvailable) throws IOException, UserException
	{
		// Check for proxy server settings in the system properties and handle that first
		setupProxy(sid, url, useProxyIfAvailable);

		// Delegate to private method
		return openConnection(sid, url, requestMethod);
	}

	/**
	 * Sets Accept and Content-Type to application/json on every connection it opens; only POST
	 * gets doOutput, so GET and DELETE requests send no body.
	 */
	private HttpURLConnection openConnection(SID sid, URL url, String requestMethod)
			throws IOException
	{
		getLogger(sid).debug("Into IntegrationServiceImpl:openConnection(sid, url, requestMethod)");
		// The connection uses the JVM proxy properties and the default Authenticator, so
		// setupProxy has to run before this method.
		HttpURLConnection uc = (HttpURLConnection) url.openConnection();
		uc.setRequestMethod(requestMethod);
		if (requestMethod.equals("POST"))
			uc.setDoOutput(true);
		uc.addRequestProperty("Accept", "application/json");
		uc.addRequestProperty("Content-Type", "application/json");
		
		return uc;
	}

	/**
	 * Configure the default Authenticator for a proxy server based on the proxy values in the
	 * system properties.
	 * 
	 * @param sid
	 * @param url
	 * @param useProxyIfAvailable
	 *            - if true get the proxy user and password from the system properties and set a
	 *            default Authenticator
	 * @throws UserException if the proxy values are incomplete or the proxy password cannot be decoded
	 */
	protected void setupProxy(SID sid, URL url, boolean useProxyIfAvailable) throws UserException
	{
		// The default Authenticator is JVM-wide, so resetting it affects every other connection in
		// the process; when useProxyIfAvailable is false or no proxy user is set, no Authenticator
		// is left installed.
		Properties systemProperties = System.getProperties();
		// Clear any previous Authenticator that may be set
		Authenticator.setDefault(null);

		if (useProxyIfAvailable)
		{
			// Check we have proxy user/password to use
			String proxyUser = systemProperties.getProperty(SAS_PROXY_USER);
			// The password may be null or empty; the installed Authenticator then answers with an
			// empty char array.
			String proxyPassword = systemProperties.getProperty(SAS_PROXY_PASSWORD);
			// Use the protocol to see if it is http or https
			String protocol = url.getProtocol();

			// Only a non-empty proxy user turns on proxy credentials; a proxy host without a user
			// is left to the JDK with no credentials.
			if (null != proxyUser && !proxyUser.equals(""))
			{
				getLogger(sid)
						.debug("setupProxy(SID,URL,String,boolean) proxyUser set so attempting to handle proxy server connection");

				handleProxyServerConnection(sid, proxyUser, proxyPassword, protocol);
			} else
			{

				getLogger(sid).debug(
						"setupProxy(SID,URL,String,boolean) proxyUser not set so not "
								+ "using proxy server and setting default Authenticator to null");
			}
		}
	}

	private void handleProxyServerConnection(SID sid, String proxyUser, String proxyPassword,
			String protocol) throws UserException
	{
		// Check that the proxy user, host and port are set
		String proxyValuesForLogging = validateProxyValues(sid, proxyUser, proxyPassword, protocol);

		// Reaching this line means user, host and port were all present; otherwise
		// validateProxyValues threw before any Authenticator was installed, and the reset in
		// setupProxy stays in effect.
		getLogger(sid).debug(
				"In handleProxyServerConnection: proxy values for " + protocol + " are "
						+ proxyValuesForLogging);

		try
		{
			// Decode the password if it is encoded
			if (SasPasswordString.isEncoded(proxyPassword))
			{
				proxyPassword = SasPasswordString.decode(proxyPassword);
			}
		} catch (SasPasswordEncodingException e)
		{
			// A decoding failure is logged without the password and rethrown carrying the
			// decoder's message.
			getLogger(sid).error(
					"In handleProxyServerConnection: could not decode the provided Proxy Password");
			throw new UserException(e.getLocalizedMessage());
		}

		// Final copies for the anonymous Authenticator, which answers every authentication
		// request, proxy or server, with these credentials.
		final String user = proxyUser;
		final String password = proxyPassword;
		getLogger(sid).debug("In handleProxyServerConnection and setting default Authenticator");
		Authenticator.setDefault(new Authenticator() {
			@Override
			public PasswordAuthentication getPasswordAuthentication()
			{
				return new PasswordAuthentication(user, null == password ? new char[0]
						: password.toCharArray());
			}
		});
	}

	private String validateProxyValues(SID sid, String proxyUser, String proxyPassword,
			String protocol) throws UserException
	{
		Properties systemProperties = System.getProperties();

		// A null or non-https protocol uses the http property set; e.g. an ftp URL reads
		// http.proxyHost.
		boolean isHttps = null != protocol && protocol.equalsIgnoreCase("https");

		String proxyHostProperty = isHttps ? HTTPS_PROXY_HOST : HTTP_PROXY_HOST;
		String proxyPortProperty = isHttps ? HTTPS_PROXY_PORT : HTTP_PROXY_PORT;
		String nonProxyHostsProperty = isHttps ? HTTPS_NONPROXY_HOSTS : HTTP_NONPROXY_HOSTS;

		String proxyHost = systemProperties.getProperty(proxyHostProperty);
		String proxyPort = systemProperties.getProperty(proxyPortProperty);
		String nonProxyHosts = systemProperties.getProperty(nonProxyHostsProperty);

		// The password never reaches the log: it shows as <MISSING> when null or empty, otherwise
		// as asterisks.
		String outputPassword = null == proxyPassword || proxyPassword.equals("") ? "<MISSING>"
				: "********";

		String proxyValuesForLogging = SAS_PROXY_USER + "=" + proxyUser + " " + SAS_PROXY_PASSWORD
				+ "=" + outputPassword + " " + proxyHostProperty + "=" + proxyHost + " "
				+ proxyPortProperty + "=" + proxyPort + " " + nonProxyHostsProperty + "="
				+ nonProxyHosts;

		// The password and nonProxyHosts are not required; user, host and port must each be
		// non-null and non-empty.
		if (null == proxyUser || null == proxyHost || null == proxyPort || proxyUser.equals("")
				|| proxyHost.equals("") || proxyPort.equals(""))
		{
			getLogger(sid).error(
					"In validateProxyValues: proxy values do not look complete. "
							+ "Proxy values for " + protocol + " are " + proxyValuesForLogging);
			throw new UserException(
					ErrorCode.WEBSERVICE_INTEGRATION_INCOMPLETE_PROXY_SERVER_DETAILS_IN_BC);
		}
		return proxyValuesForLogging;
	}

	@Override
	public int uploadFile(SID sid, URL url, InputStream in) throws ApplicationException
	{
		// The signed URL is opened directly rather than through openConnection, so no ticket or
		// JSON headers are added, and setupProxy is not called, leaving whatever default
		// Authenticator an earlier call installed.
		getLogger(sid).debug("Into IntegrationServiceImpl:uploadObject(url, uploadObject)");
		Exception keepException = null;
		int responseCode = -1;
		HttpURLConnection uc = null;
		try
		{
			uc = (HttpURLConnection) url.openConnection();
			uc.setDoOutput(true);
			uc.setRequestMethod("PUT");
			uc.connect();
			getLogger(sid).debug("About to invoke URL: PUT " + uc.getURL().getFile());
			OutputStream out = uc.getOutputStream();
			// Copies in 4096-byte chunks until read returns 0 or -1; the stream in is not closed
			// here, so the caller keeps ownership of it.
			byte[] buffer = new byte[4096];
			int n;
			boolean logBytes = true;
			StringBuilder sb = new StringBuilder();

			while ((n = in.read(buffer)) > 0)
			{
				// Only the first chunk read is decoded for the debug log; it may be shorter than
				// 4096 bytes and may split a multi-byte character.
				if (logBytes)
				{
					// Convert and write first 4k bytes to debug log - so that the file being
					// transferred to S3 can be viewed
					logBytes = false;
					final String str = new String(buffer, 0, n, "UTF-8");
					sb.append(str);
				}
				out.write(buffer, 0, n);
			}
			// Closing the output stream ends the request body; getResponseCode then waits for the
			// reply.
			out.close();

			responseCode = uc.getResponseCode();
			// The upload expects 200, unlike the create and upload-location calls, which expect
			// 201.
			checkResponseCode(sid, uc, 200,
					ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED);

			// Note that should be the first 4k but potentially some lines with be cut in the middle
			getLogger(sid).debug(
					"uploadFile - First " + sb.length() + " bytes of uploaded " + "file:\n" + sb);

		} catch (ProtocolException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED,
					(Serializable[]) null, e);
		} catch (IOException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED,
					(Serializable[]) null, e);
		} finally
		{
			if (null != uc)
				uc.disconnect();
			if (responseCode == -1)
			{
				getLogger(sid).debug(
						"IntegrationServiceImpl:uploadObject(url, uploadObject) " + "returned an error");
				if (null != keepException)
				{
					String exceptionMessage = keepException.getLocalizedMessage();
					if (null != exceptionMessage)
					{
						getLogger(sid).error(exceptionMessage);
					}
				}
			} else
				getLogger(sid).debug(
						"IntegrationServiceImpl:uploadObject(url, uploadObject) " + "returned HTTP "
								+ "response code " + responseCode);
		}
		// Returns the HTTP status: 200, or another status below 400 that was only logged, e.g.
		// 204.
		return responseCode;
	}

	@Override
	public int requestTNGImport(SID sid, SignedURLDO signedUrl, DataDescriptorDO dataDescriptorDO,
			String ticketGrantingTicket, String tngmidtierurl, String user, String pw)
			throws ApplicationException
	{
		getLogger(sid).debug(
				"Into " + "IntegrationServiceImpl:requestTNGImport(sid, dataDescriptorDO, "
						+ "ticketGrantingTicket, tngmidtierurl)");
		Exception keepException = null;
		if (null == ticketGrantingTicket || ticketGrantingTicket.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED);
		}
		if (null == tngmidtierurl || tngmidtierurl.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		// The import is posted under the descriptor's id, e.g. base + descriptors/42/imports.
		String targetUrl = tngmidtierurl + "descriptors/" + dataDescriptorDO.getId() + "/imports";
		URL url = null;

		int connResponseCode = -1;
		int responseCode = -1;
		HttpURLConnection uc = null;
		InputStream stream = null;
		try
		{
			String serviceTicket = obtainServiceTicket(sid, ticketGrantingTicket, targetUrl);

			url = new URL(targetUrl + "?ticket=" + serviceTicket);

			uc = openConnection(sid, url, "POST", true);

			// Import settings are fixed: comma-delimited CSV with a header row and recordLimit 0,
			// read from the signed location that getUploadURL returned.
			JSONObject parent = new JSONObject();
			parent.put("contentName", dataDescriptorDO.getName());
			parent.put("fileLocation", signedUrl.getSignedURL());
			parent.put("fieldDelimiter", ",");
			parent.put("fileType", "CSV");
			parent.put("recordLimit", 0);
			parent.put("headerRowIncluded", true);

			// Need to create a list of the indices that provides the order to map the input data to
			// the data descriptor
			List<Integer> fieldList = new ArrayList<Integer>();

			int numberOfFields = 0;
			if (null != dataDescriptorDO.getDataItems())
			{
				numberOfFields = dataDescriptorDO.getDataItems().size();
			}

			// One-based column positions in data item order: three data items give [1, 2, 3], and
			// a null or empty item list gives [].
			for (int i = 1; i <= numberOfFields; i++)
			{
				fieldList.add(i);
			}
			parent.put("fieldList", fieldList);

			String json = parent.toString();

			getLogger(sid).debug("About to invoke URL: POST " + uc.getURL().getFile());
			getLogger(sid).debug("JSON body = " + json);
			OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream(), "UTF-8");
			wr.write(json);
			wr.flush();
			uc.connect();
			// The status is read before getInputStream, which throws on an error status, so a 429
			// is still known in the catch blocks.
			connResponseCode = uc.getResponseCode();
			stream = uc.getInputStream();

			responseCode = uc.getResponseCode();
			checkResponseCode(sid, uc, 200,
					ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED);
			stream.close();
		} catch (ApplicationException e)
		{
			// If this is an ApplicationException then may just rethrow or if it is a limit
			// exceeded then use the better error code
			if (connResponseCode == HttpStatus.TOO_MANY_REQUESTS.value())
			{
				// An ApplicationException from obtainServiceTicket or checkResponseCode is
				// rethrown as is, unless the connection reported 429.
				throw new UserException(
						ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED_LIMIT_EXCEEDED,
						(Serializable[]) null, e);
			} else
			{
				throw e;
			}
		} catch (HttpStatusCodeException e)
		{
			// HTTP error codes translated to exceptions e.g. 429 TOO_MANY_REQUESTS
			// Set the exception to keep which causes the error to logged locally and throw a new
			// UserException to return to the client
			keepException = e;
			// The exception's own status and the connection's status are both checked against 429.
			if (e.getStatusCode() == HttpStatus.TOO_MANY_REQUESTS
					|| connResponseCode == HttpStatus.TOO_MANY_REQUESTS.value())
			{
				throw new UserException(
						ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED_LIMIT_EXCEEDED,
						(Serializable[]) null, e);
			} else
			{
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED,
						(Serializable[]) null, e);
			}
		} catch (MalformedURLException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED,
					(Serializable[]) null, e);
		} catch (IOException e)
		{
			keepException = e;
			// With a 429 status, getInputStream throws IOException, and this branch turns it into
			// the limit-exceeded code.
			if (connResponseCode == HttpStatus.TOO_MANY_REQUESTS.value())
			{
				throw new UserException(
						ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED_LIMIT_EXCEEDED,
						(Serializable[]) null, e);
			} else
			{
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED,
						(Serializable[]) null, e);
			}
		} catch (JSONException e)
		{
			keepException = e;
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED,
					(Serializable[]) null, e);
		} catch (Exception e)
		{
			// Any other exception, e.g. a runtime one from a null signedUrl, is mapped the same
			// way as an IOException.
			keepException = e;

			// Use the limit exceeded error code if the connection reported too many requests
			if (connResponseCode == HttpStatus.TOO_MANY_REQUESTS.value())
			{
				throw new UserException(
						ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED_LIMIT_EXCEEDED,
						(Serializable[]) null, e);
			} else
			{
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED,
						(Serializable[]) null, e);
			}
		} finally
		{
			if (null != uc)
				uc.disconnect();
			// responseCode is set only after getInputStream succeeds, so a 429 or other error
			// status still counts as no response here.
			if (responseCode == -1)
			{
				getLogger(sid)
						.debug("IntegrationServiceImpl:requestTNGImport(sid, "
								+ "dataDescriptorDO, ticketGrantingTicket, tngmidtierurl) "
								+ "returned an error");
				if (null != keepException)
				{
					String exceptionMessage = keepException.getLocalizedMessage();
					if (null != exceptionMessage)
					{
						getLogger(sid).error(exceptionMessage);
					}
				}
			} else
				getLogger(sid).debug(
						"IntegrationServiceImpl:requestTNGImport(sid, dataDescriptorDO, "
								+ "ticketGrantingTicket, tngmidtierurl) returned HTTP "
								+ "response code " + responseCode);
		}
		return responseCode;
	}

	/**
	 * The SID matters only on the first call, when the logger is looked up under this object's
	 * runtime class name.
	 */
	protected Log getLogger(SID sid)
	{
		// Look up the logger on first use and keep it
		if (_logger == null)
		{
			LoggingService ls = LoggingService.getInstance();

			String className = this.getClass().getName();

			_logger = ls.getLog(sid, className);
		}
		return _logger;
	}

	/**
	 * Returns the status. A mismatch throws only above 399; lower mismatches are only logged. For
	 * example, expected 201 and got 200 logs at debug and returns 200, while got 404 logs two
	 * errors and throws.
	 */
	private int checkResponseCode(SID sid, HttpURLConnection uc, int expectedResponseCode,
			ErrorCode errorCode) throws ApplicationException, IOException
	{
		int responseCode = -1;

		if (uc != null)
		{
			responseCode = uc.getResponseCode();
			if (responseCode != expectedResponseCode)
			{
				String[] args = new String[2];
				args[0] = Integer.toString(responseCode);
				args[1] = Integer.toString(expectedResponseCode);

				UserException ue = null;
				// A null errorCode falls back to the generic unexpected-response code; the thrown
				// exception has no arguments, while the logged one carries the actual and expected
				// status.
				if (null != errorCode)
				{
					ue = new UserException(errorCode);
				} else
				{
					ue = new UserException(ErrorCode.UNEXPECTED_HTTP_RESPONSE);
				}
				UserException ueLog = new UserException(ErrorCode.UNEXPECTED_HTTP_RESPONSE_WITH_ARGS,args);
				
				if (responseCode > 399)
				{
					getLogger(sid).error(ueLog.getLocalErrorString());
					getLogger(sid).error(ue.getLocalErrorString());
					throw ue;
				} else
				{
					getLogger(sid).debug(ueLog.getLocalErrorString());
				}
			}
			getLogger(sid).debug("Response code = " + responseCode);
		}
		return responseCode;
	}

	/**
	 * Posts the user name and password to the logon server and returns the ticket granting ticket
	 * from the Location header of the response.
	 * 
	 * @throws ApplicationException
	 */
	@Override
	public String obtainTicketGrantingTicket(SID sid, String username, String password,
			String sasLogonManagerUrl) throws ApplicationException
	{
		getLogger(sid).debug("Into obtainTicketGrantingTicket(SID sid, String username, String pw)");
		boolean dummy = false;
		if (dummy) return "dummyTicketGrantingTicket";

		if (null == sasLogonManagerUrl || sasLogonManagerUrl.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		int responseCode = -1;
		String tgt;
		HttpURLConnection uc = null;
		try
		{
			// The logon URL is used exactly as given, with no path added.
			String targetUrl = sasLogonManagerUrl;
			URL url = new URL(targetUrl);

			uc = openConnection(sid, url, "POST", true);
			// Form-encoded body with the password encoded as UTF-8; only the masked copy is
			// logged.
			String body = "username=" + username + "&password="
					+ java.net.URLEncoder.encode(password, "UTF-8");
			String bodyNotPassword = "username=" + username + "&password=********";

			getLogger(sid).debug("About to invoke URL: POST " + uc.getURL().getFile());
			getLogger(sid).debug("Body = " + bodyNotPassword);
			// This writer uses the platform default charset, while the JSON bodies use UTF-8.
			OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream());
			wr.write(body);
			wr.flush();
			uc.connect();
			InputStream stream = uc.getInputStream();

			responseCode = uc.getResponseCode();
			// Expects 201; the ticket granting ticket is the Location header, a URL that
			// obtainServiceTicket posts to and deleteTicketGrantingTicket deletes. If the header
			// is absent, null is returned.
			checkResponseCode(sid, uc, 201,
					ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED);

			tgt = uc.getHeaderField("Location");
			stream.close();
		} catch (MalformedURLException e)
		{
			// MalformedURLException and UnknownHostException extend IOException and must come
			// before its catch; all three map to GET_TGT_FAILED and differ only in the hint they
			// log.
			logException(sid, e);
			String errorToLog = "A MalformedURLException has been received"
							+ " for the Logon Server URL.";
			getLogger(sid).error(errorToLog);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED,
					(Serializable[]) null, e);
		} catch (UnknownHostException e)
		{
			logException(sid, e);
			String errorToLog = "The Logon Server URL is incorrect or the server could not be "
					+ "reached.";
			getLogger(sid).error(errorToLog);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED,
					(Serializable[]) null, e);
		} catch (IOException e)
		{
			logException(sid, e);
			String errorToLog = "If there is an http error code in the previous log entry then this"
					+ " will help to diagnose the connection issue. If the code is"
					+ " in the 400 range then the problem is likely to be an invalid"
					+ " user or password, otherwise that the Logon Server URL is "
					+ "incorrect or the server could not be reached";
			getLogger(sid).error(errorToLog);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED,
					(Serializable[]) null, e);
		} finally
		{
			if (null != uc)
				uc.disconnect();
			getLogger(sid).debug(
					"obtainTicketGrantingTicket(SID sid, String username, String pw) returned "
							+ responseCode);
		}
		return tgt;
	}

	@Override
	public void deleteTicketGrantingTicket(SID sid, String tgt) throws ApplicationException
	{
		// The ticket is masked in the log.
		getLogger(sid).debug("deleteTicketGrantingTicket: tgt=********");
		int responseCode = -1;
		HttpURLConnection uc = null;
		try
		{
			// The ticket granting ticket is itself the URL that receives the DELETE; no status
			// check is made on the reply.
			URL url = new URL(tgt);
			uc = openConnection(sid, url, "DELETE", true);
			getLogger(sid).debug("About to invoke URL: DELETE " + uc.getURL().getFile());
			uc.connect();
			InputStream stream = uc.getInputStream();

			responseCode = uc.getResponseCode();
			stream.close();
		} catch (Exception e)
		{
			// Every failure, including a malformed ticket URL, is logged and wrapped in
			// ApplicationException with no error code.
			getLogger(sid).error(
					"deleteTicketGrantingTicket failed. " + "message=" + e.getMessage() + " (exception type="
							+ e.getClass() + ").");
			throw new ApplicationException(e);
		} finally
		{
			if (null != uc)
				uc.disconnect();
			getLogger(sid).debug("deleteTicketGrantingTicket: responseCode=" + responseCode);
		}
	}

	private void logException(SID sid, IOException e)
	{
		getLogger(sid).error(
				"Exception message is " + e.getMessage() + " (type is " + e.getClass() + ").");
	}

	@Override
	public String obtainServiceTicket(SID sid, String ticketGrantingTicket, String serviceUrl)
			throws ApplicationException
	{
		getLogger(sid).debug("Into obtainServiceTicket(SID sid, String tgt, URL url)");
		boolean dummy = false;
		if (dummy) return "dummyServiceTicket";

		if (null == ticketGrantingTicket || ticketGrantingTicket.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED);
		}

		if (null == serviceUrl || serviceUrl.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_ST_FAILED);
		}

		String serviceTicket = null;
		HttpURLConnection uc = null;
		int responseCode = -1;
		try
		{
			// The service URL is passed through the project's URLEncoder with ISO-8859-1 and sent
			// as the service form field to the ticket granting ticket URL.
			String encodedURL = URLEncoder.encodeURL(serviceUrl, "ISO-8859-1");
			String targetUrl = ticketGrantingTicket;
			URL url = new URL(targetUrl);

			uc = openConnection(sid, url, "POST", true);
			String body = "service=" + encodedURL;

			getLogger(sid).debug("About to invoke URL: POST " + uc.getURL().getFile());
			getLogger(sid).debug("Body = " + body);
			OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream());
			wr.write(body);
			wr.flush();
			uc.connect();
			InputStream stream = uc.getInputStream();

			responseCode = uc.getResponseCode();
			// Expects 200; the whole response body is the service ticket.
			checkResponseCode(sid, uc, 200,
					ErrorCode.WEBSERVICEINVOCATION_GET_ST_FAILED);

			serviceTicket = convertStreamToString(stream);
			stream.close();
		} catch (MalformedURLException e)
		{
			// A malformed ticket granting ticket URL is reported as GET_TGT_FAILED and other
			// failures as GET_ST_FAILED; UnsupportedEncodingException extends IOException, so its
			// catch has to come first.
			logException(sid, e);
			String errorToLog = "A MalformedURLException has been received attempting "
							+ "to get a Service Ticket. Most likely the "
							+ "authentication service could not be reached.";
			getLogger(sid).error(errorToLog);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED,
					(Serializable[]) null, e);
		} catch (UnsupportedEncodingException e)
		{
			logException(sid, e);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_ST_FAILED,
					(Serializable[]) null, e);
		} catch (IOException e)
		{
			logException(sid, e);
			// This could also mean the server is unavailable
			String errorToLog = "An IOException has been received attempting to get a Service "
					+ "Ticket. Either the authentication service could not be "
					+ "reached or the SAS Customer Intelligence 360 Server " + "URL is incorrect.";
			getLogger(sid).error(errorToLog);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_ST_FAILED,
					(Serializable[]) null, e);
		} finally
		{
			if (null != uc)
				uc.disconnect();
			// The ticket is masked, and null is printed when none was obtained.
			getLogger(sid).debug(
					"obtainServiceTicket(SID sid, String tgt, URL url) returned " + "(" + responseCode
							+ ") - " + (null != serviceTicket ? "********" : null));
		}
		return serviceTicket;
	}

	String convertStreamToString(InputStream is)
	{

		// The \A delimiter matches only at the start of input, so next returns the whole stream,
		// decoded with the platform default charset, as one token; an empty stream gives an empty
		// string.
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	@Override
	public String getTenantFromCredentials(SID sid, String user, String pw,
			String ticketGrantingTicket, String tngmidtierurl) throws ApplicationException,
			IOException
	{
		String tenantName = null;
		getLogger(sid).debug(
				"Into getTenantFromCredentials" + "(sid, user, pw, ticketGrantingTicket,"
						+ " tngmidtierurl)");
		if (null == ticketGrantingTicket || ticketGrantingTicket.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED);
		}
		if (null == tngmidtierurl || tngmidtierurl.equals(""))
		{
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		// Fetches the tenant tied to the ticket granting ticket; the response body parses into a
		// TenantDO.
		String targetUrl = tngmidtierurl + "tenants/" + "myTenantName";

		URL url = null;

		TenantDO tenantDO = null;
		HttpURLConnection uc = null;
		int responseCode = -1;
		try
		{
			String serviceTicket = obtainServiceTicket(sid, ticketGrantingTicket, targetUrl);

			url = new URL(targetUrl + "?ticket=" + serviceTicket);

			uc = openConnection(sid, url, "GET", true);
			getLogger(sid).debug("About to invoke URL: GET " + uc.getURL().getFile());
			uc.connect();
			InputStream stream = uc.getInputStream();

			responseCode = uc.getResponseCode();
			checkResponseCode(sid, uc, 200,
					ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS);

			ObjectMapper mapper = new ObjectMapper();
			tenantDO = mapper.readValue(stream, TenantDO.class);

			if (null != tenantDO)
			{
				tenantName = tenantDO.getName();
			}
			// Falls back to externalId when the tenant has no name.
			if (null == tenantName)
			{
				tenantName = tenantDO.getExternalId();
			}
			stream.close();
		} catch (JsonParseException e)
		{
			logException(sid, e);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS,
					(Serializable[]) null, e);
		} catch (JsonMappingException e)
		{
			logException(sid, e);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS,
					(Serializable[]) null, e);
		} catch (MalformedURLException e)
		{
			logException(sid, e);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS,
					(Serializable[]) null, e);
		} catch (UnknownHostException e)
		{
			// An unknown host maps to GET_TGT_FAILED; the other failures map to
			// MISSING_CREDENTIALS.
			logException(sid, e);
			String errorToLog = "The SAS Customer Intelligence 360 Server "
					+ "URL is incorrect or the server could not be " + "reached.";
			getLogger(sid).error(errorToLog);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED,
					(Serializable[]) null, e);
		} catch (IOException e)
		{
			logException(sid, e);
			String errorToLog = "If there is an http error code in the previous log entry"
					+ " then this will help to diagnose the connection issue. If the "
					+ "code is in the 400 range then the problem is likely to " + "be an invalid"
					+ " user or password, otherwise that the SAS Customer Intelligence"
					+ " 360 Server URL is incorrect or the server could not be " + "reached";
			getLogger(sid).error(errorToLog);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS,
					(Serializable[]) null, e);
		} finally
		{
			if (null != uc)
				uc.disconnect();
			getLogger(sid).debug(
					"getTenantFromCredentials(sid, user, pw, "
							+ "ticketGrantingTicket, tngmidtierurl) returned HTTP " + "response code "
							+ responseCode);
		}
		return tenantName;
	}

	/**
	 * Builds the JSON body used for both create and PATCH; org.json's put removes a key whose
	 * value is null, so unset fields are left out of the payload.
	 */
	protected String getCreateDataDescriptorPayload(DataDescriptorDO dataDescriptorDO)
			throws JSONException, JsonGenerationException, JsonMappingException, IOException
	{
		ObjectMapper mapper = new ObjectMapper();
		JSONObject JSONparent = new JSONObject();

		JSONparent.put("createdTimeStamp", dataDescriptorDO.getCreatedTimeStamp());
		JSONparent.put("createdBy", dataDescriptorDO.getCreatedBy());
		JSONparent.put("modifiedTimeStamp", dataDescriptorDO.getModifiedTimeStamp());
		JSONparent.put("modifiedBy", dataDescriptorDO.getModifiedBy());
		JSONparent.put("version", dataDescriptorDO.getVersion());
		JSONparent.put("id", dataDescriptorDO.getId());
		JSONparent.put("name", dataDescriptorDO.getName());
		JSONparent.put("description", dataDescriptorDO.getDescription());
		JSONparent.put("type", dataDescriptorDO.getType());
		JSONparent.put("makeAvailableForTargeting", dataDescriptorDO.isMakeAvailableForTargeting());
		List<String> jsonProperties = new ArrayList<String>();
		JSONArray JSONdataItems = new JSONArray();
		// dataItems is written only when the list is non-null; an empty list writes an empty
		// array.
		List<DataItemDescriptorDO> dataItems = dataDescriptorDO.getDataItems();
		if (null != dataItems)
		{
			for (DataItemDescriptorDO dataItem : dataItems)
			{
				JSONObject JSONdataItem = new JSONObject();
				if (dataItem.getName() != null)
				{ // name is only added when set
					JSONdataItem.put("name", dataItem.getName());
				}
				JSONdataItem.put("label", dataItem.getLabel());
				JSONdataItem.put("description", dataItem.getDescription());
				JSONdataItem.put("type", dataItem.getType());
				JSONdataItem.put("delimiter", dataItem.getDelimiter());
				JSONdataItem.put("tags", dataItem.getTags());
				JSONdataItem.put("excludeFromAnalytics", dataItem.isExcludeFromAnalytics());
				String identityType = dataItem.getIdentityType();
				if (null != identityType && !identityType.equalsIgnoreCase(""))
				{
					// Exists only if this is not empty
					JSONdataItem.put("identityType", identityType);
				}
				JSONdataItem.put("segmentation", dataItem.isSegmentation());
				JSONdataItem.put("uniqueValuesAvailable", dataItem.isUniqueValuesAvailable());
				JSONdataItem.put("segmentProfilingField", dataItem.isSegmentProfilingField());
				JSONdataItem.put("identity", dataItem.isIdentity());
				Map<String, Object> customProperties = dataItem.getCustomProperties();

				boolean passCPs = true;
				if (passCPs) if (null != customProperties)
				{
					// Insert an empty placeholder value here, then replace it with the
					// serialized custom properties in the JSON string below
					JSONdataItem.put("customProperties", "");
					// jsonProperties holds one serialization per data item that had custom
					// properties, in data item order. It stays empty when no item had any, and the
					// placeholder never appears in that case.
					jsonProperties.add(mapper.writeValueAsString(customProperties));
				}
				JSONdataItems.put(JSONdataItem);
			}
			JSONparent.put("dataItems", JSONdataItems);
		}

		// org.json writes no spaces between key and value, so each placeholder appears exactly as
		// target, in the order of the dataItems array.
		String jsonPreReplace = JSONparent.toString();
		// Replace each customProperties placeholder, in order, with its data item's serialized
		// custom properties
		String target = "\"customProperties\":\"\"";
		String json = jsonPreReplace;
		int from = 0;
		for (String itemProperties : jsonProperties)
		{
			String replacement = "\"customProperties\": " + itemProperties;
			// Searching from the end of the last replacement keeps later searches out of inserted
			// text. Example: items with properties {"a":1}, none, and {} give two placeholders,
			// replaced in turn by {"a":1} and then by {}.
			int at = json.indexOf(target, from);
			json = json.substring(0, at) + replacement + json.substring(at + target.length());
			from = at + replacement.length();
		}
		return json;
	}
}
