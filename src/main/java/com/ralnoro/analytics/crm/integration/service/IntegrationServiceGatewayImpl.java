/*
 * Sends the marketing-data steps of an integration through an HTTP gateway: it creates or updates
 * a table descriptor, reads one back, gets a signed upload location, posts an import job that
 * points at that location, and looks up the tenant behind a user and password. Each gateway method
 * checks the base URL, joins a path onto it with addURLPath, sets up a proxy and calls the
 * endpoint through a new RestCall. JSON responses are mapped with Jackson's ObjectMapper. Failures
 * are logged and wrapped in a UserException whose ErrorCode belongs to that operation, while an
 * ApplicationException is rethrown unchanged. The ticket methods only log, and no gateway call
 * sends the tgt argument.
 */
package com.ralnoro.analytics.crm.integration.service;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.integration.DataDescriptorDO;
import com.ralnoro.analytics.crm.integration.SignedURLDO;
import com.ralnoro.analytics.crm.integration.TenantDO;
import com.ralnoro.analytics.crm.integration.client.RestCall;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Overrides the inherited integration operations so they go through the gateway; logging, proxy
 * setup, the payload builder and the actual file upload come from IntegrationServiceImpl.
 */
public class IntegrationServiceGatewayImpl extends IntegrationServiceImpl {

	/**
	 * First path segment for the tenant lookup; MARKETING_DATA is the first segment for the table,
	 * file-transfer and import endpoints.
	 */
	private static final String MARKETING_GATEWAY = "marketingGateway";
	private static final String MARKETING_DATA = "marketingData";


	public IntegrationServiceGatewayImpl() {
		super();
	}


	/**
	 * POSTs the descriptor JSON to marketingData/tables and returns the id parsed from the
	 * response body. With update set, the URL becomes tables/{id}?_method=PATCH, so the request
	 * still goes out as a POST but names PATCH as a query parameter.
	 */
	@Override
	public String createDataDescriptor(SID sid, DataDescriptorDO dataDescriptorDO, String tgt, String apigwUrl, String user, String pw, boolean update) throws ApplicationException {
		DataDescriptorDO respDescriptorDO = null;
		this.getLogger(sid).debug("createDataDescriptor: dataDescriptorDO=" + dataDescriptorDO + ", apigwUrl=" + apigwUrl + ", user=" + user
			+ ", update=" + update);

		// An empty base URL is rejected before any proxy setup or network work.
		if (StringUtil.isEmpty(apigwUrl)) {
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		String targetUrl = this.addURLPath(apigwUrl, MARKETING_DATA + "/tables");

		if (update) {
			targetUrl = targetUrl + "/" + dataDescriptorDO.getId() + "?_method=PATCH";
		}

		try {
			// Setup and use proxy settings if required
			URL url = new URL(targetUrl);
			// The proxy must be configured for this URL before the request is sent.
			this.setupProxy(sid, url, true);

			String json = this.getCreateDataDescriptorPayload(dataDescriptorDO);
			this.getLogger(sid).debug("About to invoke URL: POST " + url.getFile());
			this.getLogger(sid).debug("JSON body = " + json);

			RestCall restCall = this.getRestCall();
			ResponseEntity<String> resp = restCall.callEndpointWithRetry(url.toURI(), HttpMethod.POST, json, null, user, pw);
			// A UserException thrown here passes through the catch blocks below, and the last
			// block rethrows it unchanged because it is an ApplicationException.
			if (!restCall.isSuccessCode(resp.getStatusCode())) {
				this.getLogger(sid).error("Received failure response code: " + resp.getStatusCode() + " - " + resp.getBody());
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED);
			} else {
				this.getLogger(sid).debug("Received success response code: " + resp.getStatusCode());
				ObjectMapper mapper = new ObjectMapper();
				respDescriptorDO = mapper.readValue(resp.getBody(), DataDescriptorDO.class);
			}
		} catch (JsonParseException jpe) {
			this.getLogger(sid).error("JSON parser error (" + jpe.getClass() + "): " + jpe.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED, (Serializable[]) null, jpe);
		} catch (JsonMappingException jme) {
			this.getLogger(sid).error("JSON mapping error (" + jme.getClass() + "): " + jme.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED, (Serializable[]) null, jme);
		} catch (IOException ie) {
			this.getLogger(sid).error("Remote connectivity error (" + ie.getClass() + "): " + ie.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED, (Serializable[]) null, ie);
		} catch (JSONException je) {
			this.getLogger(sid).error("JSON error (" + je.getClass() + "): " + je.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED, (Serializable[]) null, je);
		} catch (Exception e) {
			if (e instanceof ApplicationException) {
				this.getLogger(sid).error("Application error (" + e.getClass() + "): " + ((ApplicationException)e).getLocalErrorString());
				throw (ApplicationException)e;
			} else {
				this.getLogger(sid).error("Unknown error (" + e.getClass() + "): " + e.getMessage());
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_CREATE_DATADESCRIPTOR_FAILED, (Serializable[]) null, e);
			}
		}

		// Reached only after a successful response has been parsed, because every failing path
		// above throws.
		return respDescriptorDO.getId();
	}


	/**
	 * GETs marketingData/tables/{id} and returns the parsed descriptor. warnIfNotFound picks the
	 * warning or the error variant of the failure code, and that code is used for every failure,
	 * not only a missing descriptor. On connectivity or unexpected errors, a second gateway
	 * request checks whether the credentials now belong to a different tenant.
	 */
	@Override
	public DataDescriptorDO getDataDescriptor(SID sid, String id, String tgt, String apigwUrl, String user, String pw, String currentTenant,
		boolean warnIfNotFound) throws ApplicationException {

		this.getLogger(sid).debug("getDataDescriptor: id=" + id + ", tenant=" + currentTenant + ", apigwUrl=" + apigwUrl + ", user=" + user);

		if (StringUtil.isEmpty(apigwUrl)) {
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		// Choose warning-level severity error code as requested if data descriptor is not found
		ErrorCode useErrorCode = (warnIfNotFound ? ErrorCode.WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED_WARNING :
			ErrorCode.WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED);

		String targetUrl = this.addURLPath(apigwUrl, MARKETING_DATA + "/tables/" + id);

		DataDescriptorDO dataDescriptorDO = null;
		try {
			// Setup and use proxy settings if required
			URL url = new URL(targetUrl);
			this.setupProxy(sid, url, true);

			this.getLogger(sid).debug("About to invoke URL: GET " + url.getFile());

			RestCall restCall = this.getRestCall();
			ResponseEntity<String> resp = restCall.callEndpointWithRetry(url.toURI(), HttpMethod.GET, null, null, user, pw);
			if (!restCall.isSuccessCode(resp.getStatusCode())) {
				this.getLogger(sid).error("Received failure response code: " + resp.getStatusCode() + " - " + resp.getBody());
				throw new UserException(useErrorCode);
			} else {
				this.getLogger(sid).debug("Received success response code: " + resp.getStatusCode());
				ObjectMapper mapper = new ObjectMapper();
				dataDescriptorDO = mapper.readValue(resp.getBody(), DataDescriptorDO.class);
			}
		} catch (JsonParseException jpe) {
			this.getLogger(sid).error("JSON parser error (" + jpe.getClass() + "): " + jpe.getMessage());
			throw new UserException(useErrorCode, (Serializable[]) null, jpe);
		} catch (JsonMappingException jme) {
			this.getLogger(sid).error("JSON mapping error (" + jme.getClass() + "): " + jme.getMessage());
			throw new UserException(useErrorCode, (Serializable[]) null, jme);
		} catch (MalformedURLException mue) {
			this.getLogger(sid).error("Malformed URL error (" + mue.getClass() + "): " + mue.getMessage());
			throw new UserException(useErrorCode, (Serializable[]) null, mue);
		} catch (IOException ie) {
			// I/O error - check whether the tenant behind the credentials has changed
			Boolean sameTenant = this.isSameTenantName(sid, user, pw, tgt, apigwUrl, currentTenant);
			this.getLogger(sid).error("Remote connectivity error (" + ie.getClass() + ") - valid tenant (" + currentTenant + "): " + sameTenant
				+ " - " + ie.getMessage());

			// Report a tenant change only when the tenant name is verified to differ
			if ((sameTenant == null) || sameTenant) {
				throw new UserException(useErrorCode, (Serializable[]) null, ie);
			} else {
				// The expected tenant name becomes the message argument for the tenant-changed
				// error.
				String[] args = new String[] {currentTenant};
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED_TENANT_CHANGED, args, ie);
			}
		} catch (Exception e) {
			// A non-success status throws a UserException inside the try; that lands here and is
			// rethrown without a tenant lookup.
			if (e instanceof ApplicationException) {
				this.getLogger(sid).error("Application error (" + e.getClass() + "): " + ((ApplicationException)e).getLocalErrorString());
				throw (ApplicationException)e;
			} else {
				// Unexpected error - check whether the tenant behind the credentials has changed
				Boolean sameTenant = this.isSameTenantName(sid, user, pw, tgt, apigwUrl, currentTenant);
				this.getLogger(sid).error("Unknown error (" + e.getClass() + ") - valid tenant (" + currentTenant + "): " + sameTenant + " - "
					+ e.getMessage());

				// Report a tenant change only when the tenant name is verified to differ
				if ((sameTenant == null) || sameTenant) {
					throw new UserException(useErrorCode, (Serializable[]) null, e);
				} else {
					String[] args = new String[] {currentTenant};
					throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPDATE_DATADESCRIPTOR_FAILED_TENANT_CHANGED, args, e);
				}
			}
		}

		return dataDescriptorDO;
	}


	/**
	 * POSTs with no body to marketingData/fileTransferLocation and parses the response into a
	 * SignedURLDO. requestTNGImport later sends its signed URL as the import fileLocation.
	 */
	@Override
	public SignedURLDO getUploadURL(SID sid, String tgt, String apigwUrl, String user, String pw) throws ApplicationException {

		this.getLogger(sid).debug("getUploadURL: apigwUrl=" + apigwUrl + ", user=" + user);

		if (StringUtil.isEmpty(apigwUrl)) {
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		String targetUrl = this.addURLPath(apigwUrl, MARKETING_DATA + "/fileTransferLocation");

		SignedURLDO signedURLDO = null;
		try {
			// Setup and use proxy settings if required
			URL url = new URL(targetUrl);
			this.setupProxy(sid, url, true);

			this.getLogger(sid).debug("About to invoke URL: POST " + url.getFile());

			RestCall restCall = this.getRestCall();
			ResponseEntity<String> resp = restCall.callEndpointWithRetry(url.toURI(), HttpMethod.POST, null, null, user, pw);
			if (!restCall.isSuccessCode(resp.getStatusCode())) {
				this.getLogger(sid).error("Received failure response code: " + resp.getStatusCode() + " - " + resp.getBody());
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED);
			} else {
				this.getLogger(sid).debug("Received success response code: " + resp.getStatusCode());
				ObjectMapper mapper = new ObjectMapper();
				signedURLDO = mapper.readValue(resp.getBody(), SignedURLDO.class);
			}
		} catch (JsonParseException jpe) {
			this.getLogger(sid).error("JSON parser error (" + jpe.getClass() + "): " + jpe.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED, (Serializable[]) null, jpe);
		} catch (JsonMappingException jme) {
			this.getLogger(sid).error("JSON mapping error (" + jme.getClass() + "): " + jme.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED, (Serializable[]) null, jme);
		} catch (MalformedURLException mue) {
			this.getLogger(sid).error("Malformed URL error (" + mue.getClass() + "): " + mue.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED, (Serializable[]) null, mue);
		} catch (IOException ie) {
			this.getLogger(sid).error("Remote connectivity error (" + ie.getClass() + "): " + ie.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED, (Serializable[]) null, ie);
		} catch (Exception e) {
			if (e instanceof ApplicationException) {
				this.getLogger(sid).error("Application error (" + e.getClass() + "): " + ((ApplicationException)e).getLocalErrorString());
				throw (ApplicationException)e;
			} else {
				this.getLogger(sid).error("Unknown error (" + e.getClass() + "): " + e.getMessage());
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_UPLOAD_FILE_TO_S3_FAILED, (Serializable[]) null, e);
			}
		}

		return signedURLDO;
	}


	/**
	 * Adds only a debug log, then delegates the upload and its returned status to the superclass.
	 */
	@Override
	public int uploadFile(SID sid, URL url, InputStream inputStream) throws ApplicationException {
		this.getLogger(sid).debug("uploadObject: url=" + url);

		return super.uploadFile(sid, url, inputStream);
	}


	/**
	 * POSTs an import job to marketingData/importRequestJobs that links a descriptor to the file
	 * at the signed URL. This is the only call here that uses callEndpointNoRetry, so a failed
	 * request is not repeated. It returns the HTTP status value of a successful response, because
	 * every non-success path throws before the return.
	 */
	@Override
	public int requestTNGImport(SID sid, SignedURLDO signedUrl, DataDescriptorDO dataDescriptorDO, String tgt, String apigwUrl, String user, String pw)
		throws ApplicationException {

		this.getLogger(sid).debug("requestTNGImport: signedUrl=" + signedUrl + ", dataDescriptorDO=" + dataDescriptorDO + ", apigwUrl=" + apigwUrl
			+ ", user=" + user);

		if (StringUtil.isEmpty(apigwUrl)) {
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		String targetUrl = this.addURLPath(apigwUrl, MARKETING_DATA + "/importRequestJobs");

		int responseCode = -1;
		try {
			// Setup and use proxy settings if required
			URL url = new URL(targetUrl);
			this.setupProxy(sid, url, true);

			// The body fixes the format: comma-delimited CSV with a header row, updateMode replace
			// and recordLimit 0. Only the descriptor id, name and file location vary.
			JSONObject parent = new JSONObject();
			parent.put("dataDescriptorId", dataDescriptorDO.getId());
			parent.put("name", dataDescriptorDO.getName());
			parent.put("fileLocation", signedUrl.getSignedURL());
			parent.put("fieldDelimiter", ",");
			parent.put("fileType", "CSV");
			parent.put("recordLimit", 0);
			parent.put("headerRowIncluded", true);
			parent.put("updateMode", "replace");

			List<Integer> fieldList = new ArrayList<Integer>();

			// A null item list counts as zero fields, which sends an empty fieldList instead of
			// failing.
			int numberOfFields = 0;
			if (dataDescriptorDO.getDataItems() != null) {
				numberOfFields = dataDescriptorDO.getDataItems().size();
			}

			// Field positions are 1-based and run from 1 to the item count; for a descriptor with
			// 3 data items, fieldList is [1, 2, 3].
			for (int i = 1; i <= numberOfFields; i++) {
				fieldList.add(i);
			}

			parent.put("fieldList", fieldList);
			String json = parent.toString();

			this.getLogger(sid).debug("About to invoke URL: POST " + url.getFile());
			this.getLogger(sid).debug("JSON body = " + json);

			RestCall restCall = this.getRestCall();
			ResponseEntity<String> resp = restCall.callEndpointNoRetry(url.toURI(), HttpMethod.POST, json, null, user, pw);
			if (!restCall.isSuccessCode(resp.getStatusCode())) {
				// HTTP 429 gets its own limit-exceeded code so callers can tell throttling apart
				// from other failures.
				if (resp.getStatusCode() == HttpStatus.TOO_MANY_REQUESTS) {
					this.getLogger(sid).error("Received failure response (limit exceeded) code: " + resp.getStatusCode() + " - " + resp.getBody());
					throw new UserException(ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED_LIMIT_EXCEEDED);
				} else {
					this.getLogger(sid).error("Received failure response code: " + resp.getStatusCode() + " - " + resp.getBody());
					throw new UserException(ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED);
				}
			} else {
				this.getLogger(sid).debug("Received success response code: " + resp.getStatusCode());
				// Replaces the initial -1; the method only returns through this branch.
				responseCode = resp.getStatusCode().value();
				this.getLogger(sid).debug("Request import response: " + resp.getBody());
			}
		} catch (MalformedURLException mue) {
			this.getLogger(sid).error("Malformed URL error (" + mue.getClass() + "): " + mue.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED, (Serializable[]) null, mue);
		} catch (JSONException je) {
			this.getLogger(sid).error("JSON error (" + je.getClass() + "): " + je.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED, (Serializable[]) null, je);
		} catch (Exception e) {
			if (e instanceof ApplicationException) {
				this.getLogger(sid).error("Application error (" + e.getClass() + "): " + ((ApplicationException)e).getLocalErrorString());
				throw (ApplicationException)e;
			} else {
				this.getLogger(sid).error("Unknown error (" + e.getClass() + "): " + e.getMessage());
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_IMPORT_FILE_FROM_S3_FAILED, (Serializable[]) null, e);
			}
		}

		return responseCode;
	}


	// -----------------------------
	// Credential-related methods
	// -----------------------------
	@Override
	public String obtainTicketGrantingTicket(SID sid, String username, String pw, String logonUrl) {
		// Returns null without contacting a server; the gateway methods authenticate with user and
		// password instead.
		this.getLogger(sid).debug("No longer used - connect through APIGW: obtainTicketGrantingTicket - " + logonUrl);

		return null;
	}


	@Override
	public void deleteTicketGrantingTicket(SID sid, String tgt) {
		// Only logs; there is no ticket to delete.
		this.getLogger(sid).debug("No longer used - connect through APIGW: deleteTicketGrantingTicket - " + tgt);
	}


	@Override
	public String obtainServiceTicket(SID sid, String tgt, String url) {
		// Returns null; service tickets are not used by the gateway calls.
		this.getLogger(sid).debug("No longer used - connect through APIGW: obtainServiceTicket - " + url);

		return null;
	}


	/**
	 * GETs marketingGateway/tenant with the given credentials and returns the tenant's name, or
	 * its external id when the name is null. Any non-success status maps to the
	 * missing-credentials code, so bad credentials and other server refusals are not told apart.
	 */
	@Override
	public String getTenantFromCredentials(SID sid, String user, String pw, String tgt, String apigwUrl) throws ApplicationException {

		this.getLogger(sid).debug("getTenantFromCredentials: user=" + user + ", apigwUrl=" + apigwUrl);

		if (null == apigwUrl || apigwUrl.equals("")) {
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_URL);
		}

		// Built the same way as the marketingData endpoints, but under the gateway path segment.
		String targetUrl = this.addURLPath(apigwUrl, MARKETING_GATEWAY + "/tenant");
		String tenantName = null;
		try {
			// Setup and use proxy settings if required
			URL url = new URL(targetUrl);
			this.setupProxy(sid, url, true);

			this.getLogger(sid).debug("About to invoke URL: GET " + url.getFile());

			RestCall restCall = this.getRestCall();
			ResponseEntity<String> resp = restCall.callEndpointWithRetry(url.toURI(), HttpMethod.GET, null, null, user, pw);
			if (!restCall.isSuccessCode(resp.getStatusCode())) {
				this.getLogger(sid).error("Received failure response code: " + resp.getStatusCode() + " - " + resp.getBody());
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS);
			} else {
				this.getLogger(sid).debug("Received success response code: " + resp.getStatusCode());
				ObjectMapper mapper = new ObjectMapper();
				TenantDO tenantDO = mapper.readValue(resp.getBody(), TenantDO.class);

				if (null != tenantDO) {
					tenantName = tenantDO.getName();
				}

				// Falls back to the external id whenever the mapped name is null.
				if (null == tenantName) {
					tenantName = tenantDO.getExternalId();
				}

				// Returns from inside the try; every catch below throws, so nothing follows the
				// try block.
				return tenantName;
			}
		} catch (JsonParseException jpe) {
			this.getLogger(sid).error("JSON parser error (" + jpe.getClass() + "): " + jpe.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS, (Serializable[]) null, jpe);
		} catch (JsonMappingException jme) {
			this.getLogger(sid).error("JSON mapping error (" + jme.getClass() + "): " + jme.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS, (Serializable[]) null, jme);
		} catch (MalformedURLException mue) {
			this.getLogger(sid).error("Malformed URL error (" + mue.getClass() + "): " + mue.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS, (Serializable[]) null, mue);
		} catch (UnknownHostException uae) {
			this.getLogger(sid).error("Invalid host error (" + uae.getClass() + "): " + uae.getMessage());
			String errorToLog = "The SAS Customer Intelligence 360 Server URL is incorrect or the server could not be reached.";
			this.getLogger(sid).error(errorToLog);
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_GET_TGT_FAILED, (Serializable[]) null, uae);
		} catch (IOException ie) {
			this.getLogger(sid).error("Remote connectivity error (" + ie.getClass() + "): " + ie.getMessage());
			throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS, (Serializable[]) null, ie);
		} catch (Exception e) {
			if (e instanceof ApplicationException) {
				this.getLogger(sid).error("Application error (" + e.getClass() + "): " + ((ApplicationException)e).getLocalErrorString());
				throw (ApplicationException)e;
			} else {
				this.getLogger(sid).error("Unknown error (" + e.getClass() + "): " + e.getMessage());
				throw new UserException(ErrorCode.WEBSERVICEINVOCATION_MISSING_CREDENTIALS, (Serializable[]) null, e);
			}
		}
	}


	/**
	 * A new RestCall per request means no client state is shared between calls.
	 */
	private RestCall getRestCall() {
		return new RestCall();
	}


	/**
	 * Compares the tenant behind the credentials with the expected one. Returns TRUE or FALSE, or
	 * null when the lookup throws; that exception is swallowed and only logged at debug level, so
	 * a tenant check never hides the error being reported.
	 */
	private Boolean isSameTenantName(SID sid, String user, String pw, String tgt, String apigwUrl, String currTenant) {
		Boolean sameTenant = null;
		try {
			String tenantFromCredentials = this.getTenantFromCredentials(sid, user, pw, tgt, apigwUrl);
			if (StringUtil.equals(tenantFromCredentials, currTenant)) {
				sameTenant = Boolean.TRUE;
			} else {
				sameTenant = Boolean.FALSE;
			}
		} catch (Exception e) {
			this.getLogger(sid).debug("Error verifying tenant name", e.getMessage());
		}

		return sameTenant;
	}


	private String addURLPath(String srcUrl, String urlPath) {
		if (StringUtil.isEmpty(srcUrl) || StringUtil.isEmpty(urlPath)) {
			return srcUrl;
		}

		String updatedUrl = srcUrl.trim();
		// "//" is used as the sign that the URL has a scheme; without it null is returned, and the
		// callers' URL construction then fails inside their try blocks.
		int protocolSepIdx = updatedUrl.indexOf("//");

		if (protocolSepIdx < 0) {
			// No protocol defined - can't reliably add path
			return null;
		}

		String useUrlPath = urlPath.trim();
		// Removes only one leading slash, so "//x" becomes "/x".
		if (useUrlPath.startsWith("/")) {
			useUrlPath = useUrlPath.substring(1);
		}

		if (!updatedUrl.endsWith("/")) {
			updatedUrl = updatedUrl.concat("/");
		}

		updatedUrl = updatedUrl.concat(useUrlPath);

		return updatedUrl;
	}

}
