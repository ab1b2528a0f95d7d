/*
 * Reads projects, models, champion models and DATA Step score code from the Model Management REST
 * service and maps the JSON responses onto the model beans with Jackson. Each public method gets a
 * stream from getRestWebServiceInputStream (path suffix on the configured base URL) or from
 * getRestWebServiceInputStreamFromHRef (an absolute link taken from an earlier response). List
 * calls follow "next" links until none is left. Both stream methods either attach a CAS proxy
 * ticket from the current Spring Security authentication or, when the override system property is
 * set, log on with the override credentials and acquire a service ticket. The two stream methods
 * are synchronized on the instance, and the logger is created lazily and shared by all later
 * calls.
 */
package com.ralnoro.analytics.crm.modelmgr.service;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.modelmgr.model.MMLink;
import com.ralnoro.analytics.crm.modelmgr.model.MMModel;
import com.ralnoro.analytics.crm.modelmgr.model.MMModelConcise;
import com.ralnoro.analytics.crm.modelmgr.model.MMModels;
import com.ralnoro.analytics.crm.modelmgr.model.MMProject;
import com.ralnoro.analytics.crm.modelmgr.model.MMProjectConcise;
import com.ralnoro.analytics.crm.modelmgr.model.MMProjects;
import com.ralnoro.analytics.crm.modelmgr.model.MMVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.client.ResourceAccessException;

public class MMServiceImpl implements MMService {

    /**
     * Created on the first getLogger call from that call's SID and reused afterwards, whichever
     * SID later calls carry.
     */
    private Log _logger = null;
    /**
     * Appended to the base URL for the project list, and joined with "/" and a UUID for a single
     * project.
     */
    private static final String PROJECTS_SERVICE_SUFFIX = "projects";
    private static final String MODELS_SERVICE_SUFFIX = "models";
    /**
     * Charset used in getDSCode to decode the score-code response line by line.
     */
    private static final String ENCODING = "UTF8"; // Encoding type for DS codes.
    
    public MMServiceImpl()
    {
    }
    
	/** 
     * This method gets a list of active or in-development projects.
     * 
     * @param sid The user making this request.
     * 
     * @throws ApplicationException This exception will be thrown if there is some issue in
     * making the call to Model Management web services, or there is an issue getting
     * authentication for the web service.
     *
     * @return A list of projects sorted by name.
     */
    @Override
    public List<MMProjectConcise> getProjectList(SID sid) throws ApplicationException
    {
    	// Collects the kept projects from every page; stays empty when no stream is returned, so
    	// callers get an empty list rather than null.
    	List<MMProjectConcise> retVal = new ArrayList<MMProjectConcise>();
    	
    	InputStream in = null;
    	
    	try
    	{			
    		in = getRestWebServiceInputStream(sid, PROJECTS_SERVICE_SUFFIX, "&", "application/json;version=1");
    		
    		// A null stream only comes from a missing base URL; the method then returns the empty
    		// list without raising.
    		if (null != in)
    		{
    			String nextPage = null;
    			// nextPage starts as null so the loop runs at least once; getLink returns "" when
    			// a page has no "next" link, which ends the loop.
    			while(!"".equals(nextPage))
    			{
	    			// Disabling FAIL_ON_UNKNOWN_PROPERTIES lets the response carry JSON fields
	    			// that MMProjects does not declare.
	    			ObjectMapper mapper = new ObjectMapper();
	    			mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
	    			
	    			MMProjects projects = mapper.readValue(in, MMProjects.class);
	    			if (null != projects)
	    			{
	    				for (MMProjectConcise project : projects.getProjects())
	    				{
	    					String state = project.getState();
	
	    					// Only active and in-development projects are kept, compared without
	    					// regard to case; both "In Development" and "inDevelopment" spellings
	    					// count, and any other state is dropped.
	    					if ("Active".equalsIgnoreCase(state)) {
	    						retVal.add(project);
	    					} else if ("In Development".equalsIgnoreCase(state)
	    							|| "inDevelopment".equalsIgnoreCase(state)) {
	    						retVal.add(project);
	    					}
	    				}
	    			}
	    			
	    			// For example, a page whose links include rel "next" yields that href and the
	    			// loop fetches it; the last page has no such link, so nextPage becomes "".
	    			nextPage = getNextPageHRef(projects.getLinks());
	    			// Later pages are fetched by their absolute href, with the same versioned
	    			// Accept header as the first request.
	    			if (!"".equals(nextPage))
	    			{
	    				in = this.getRestWebServiceInputStreamFromHRef(sid, nextPage, "&", "application/json;version=1");
	    			}
    			}
    			
    			// Sorting runs once after all pages are read, so the name order spans pages;
    			// comparison is delegated to BaseDO.compareStrings.
    			Collections.sort(retVal, new Comparator<MMProjectConcise>()
    			{
    				@Override
    				public int compare(MMProjectConcise o1, MMProjectConcise o2)
    				{
    					return (BaseDO.compareStrings(o1.getName(), o2.getName()));
    				}
    			});
    		}
    	}
    	catch (LogonFailureException lax)
    	{
    		// All three failure kinds are logged and turned into the same RDM_MODEL_IOERROR, so
    		// callers cannot tell logon, access and parse failures apart.
    		getLogger(sid).error("LogonFailureException:Unable to get project list.");
    		lax.printStackTrace();
    		throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    	}
    	catch (ResourceAccessException rax)
    	{
    		getLogger(sid).error("ResourceAccessException:Unable to get project list.");
    		rax.printStackTrace();
    		throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    	}
    	catch (IOException ex)
    	{
    		getLogger(sid).error("IOException:Unable to get project list.");
    		ex.printStackTrace();
    		throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    	}
		finally
		{
			// Closes the stream that was opened last, on both the normal and the error paths.
			close(in);
		}
		
    	return (retVal);
    }
    
	/** 
     * This method gets a list of available models.
     * 
     * @param sid The user making this request.
     * 
     * @throws ApplicationException This exception will be thrown if there is some issue in
     * making the call to Model Management web services, or there is an issue getting
     * authentication for the web service.
     *
     * @return A list of models with Data Step score code, sorted by name.
     */
    private List<MMModelConcise> getAvailableModels(SID sid) throws ApplicationException
    {
    	// Uses the same paging loop as getProjectList, but keeps models by score code type instead
    	// of projects by state.
    	List<MMModelConcise> retVal = new ArrayList<MMModelConcise>();
    	
    	InputStream in = null;
    	try
    	{
    		in = getRestWebServiceInputStream(sid, MODELS_SERVICE_SUFFIX, "&", "application/json;version=1");
    		
    		if (null == in)
    		{
    			// Unlike getProjectList, a missing base URL here raises NO_MODEL_WEBSERVICE
    			// instead of returning an empty list.
    			throw new UserException(ErrorCode.NO_MODEL_WEBSERVICE);
    		}
    		
			String nextPage = null;
			while(!"".equals(nextPage))
			{
    			ObjectMapper mapper = new ObjectMapper();
    			mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
    			
    			MMModels models = mapper.readValue(in, MMModels.class);
    			if (null != models)
    			{
    				for (MMModelConcise model : models.getModels())
    				{
    					// The match is exact and case-sensitive, unlike the state test for
    					// projects; models with any other score code type are left out.
    					if ("Data Step".equals(model.getScoreCodeType()))
    					{
    						retVal.add(model);
    					}
    				}
    			}
    			
    			nextPage = getNextPageHRef(models.getLinks());
    			if (!"".equals(nextPage))
    			{
    				in = this.getRestWebServiceInputStreamFromHRef(sid, nextPage, "&", "application/json;version=1");
    			}	
			}
    			
			// Sorted by name once all pages have been read, the same way as the project list.
			Collections.sort(retVal, new Comparator<MMModelConcise>() {
    			
    			@Override
    			public int compare(MMModelConcise o1, MMModelConcise o2) {
    				return (BaseDO.compareStrings(o1.getName(), o2.getName()));
    			}
    		});
    	}
    	catch (LogonFailureException lax)
    	{
    		getLogger(sid).error("LogonFailureException:Unable to get model list.");
    		lax.printStackTrace();
    		throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    	}
    	catch (ResourceAccessException rax)
    	{
    		getLogger(sid).error("ResourceAccessException:Unable to get model list.");
    		rax.printStackTrace();
    		throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    	}
    	catch (IOException ex)
    	{
    		getLogger(sid).error("IOException:Unable to get model list.");
    		ex.printStackTrace();
    		throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    	}
		finally
		{
			close(in);
		}
    	
    	return (retVal);
    }
    
    /**
     * This method gets the model definition of the specified model.
     * 
     * @param sid The user making this request.
     * @param modelUUID The fixed UUID of a model. 
     * 
     * @throws ApplicationException This exception will be thrown if there is some issue
     * getting authentication for the web service.
     *
     * @return An instance of MMModel describing the specified model or null if the model
     * could not be fetched.
     */
    @Override
    public MMModel getModel(SID sid, String modelUUID) throws ApplicationException
    {
    	InputStream in = null;
    	MMModel model = null;
    	try
    	{
    		in = getRestWebServiceInputStream(sid, MODELS_SERVICE_SUFFIX + "/" + modelUUID, "&", "application/json;version=1");
    		
    		// A null stream (no base URL) leaves model null, so the method returns null.
    		if (null != in)
    		{
    			ObjectMapper mapper = new ObjectMapper();
    			mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);

    			// The parsed model keeps its links, which getDSCode later searches for the
    			// "dsCode" href.
    			model =  mapper.readValue(in, MMModel.class);
    		}
    	}
    	catch (LogonFailureException lax)
    	{
    		// Only logon failures raise; access and parse failures below are just logged, and the
    		// method then returns null.
    		getLogger(sid).error("LogonFailureException:Model with UUID " + modelUUID
    				+ " could not be fetched from the Model Manager REST service.");
    		lax.printStackTrace();		
    		throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    	}
    	catch (ResourceAccessException rax)
    	{
    		getLogger(sid).error("ResourceAccessException:Model with UUID " + modelUUID
    				+ " could not be fetched from the Model Manager REST service.");
    		rax.printStackTrace();		
    	}
    	catch (IOException ex)
    	{
    		getLogger(sid).error("IOException:Model with UUID " + modelUUID
    				+ " could not be fetched from the Model Manager REST service.");
    		ex.printStackTrace();
    	}
		finally
		{
			close(in);
		}

    	return (model);
    }
    
    /**
     * This method gets the champion model of the specified project.
     * 
     * @param sid The user making this request.
     * @param projectUUID The fixed UUID of the project whose champion model is to be fetched. 
     * 
     * @throws ApplicationException This exception will be thrown if there is some issue in
     * making the call to Model Management web services, the project has no champion model,
     * the champion model has no Data Step score code, or there is an issue getting
     * authentication for the web service.
     *
     * @return An instance of MMModel describing the champion model or null if the model
     * could not be fetched.
     */
    @Override
    public MMModel getChampionModel(SID sid, String projectUUID) throws ApplicationException
    {
    	// Makes two requests in order: first the project by UUID, then the champion model through
    	// the project's "championModel" link. It then copies project fields onto the model.
    	InputStream in = null;
    	MMModel model = null;
    	MMProject project = null;
    	try
    	{
    		in = getRestWebServiceInputStream(sid, PROJECTS_SERVICE_SUFFIX + "/" + projectUUID, "&", "application/json;version=1");
    		
    		if (null != in)
    		{
    			ObjectMapper mapper = new ObjectMapper();
    			mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);

    			// If access or parsing fails, project stays null; the second request is skipped
    			// and null is returned.
    			project =  mapper.readValue(in, MMProject.class);
    		}
    	}
    	catch (LogonFailureException lax)
    	{
    		getLogger(sid).error("LogonFailureException:Project with UUID " + projectUUID
    				+ " could not be fetched from the Model Manager REST service.");
    		lax.printStackTrace();
    		throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    	}
    	catch (ResourceAccessException rax)
    	{
    		getLogger(sid).error("ResourceAccessException:Project with UUID " + projectUUID
    				+ " could not be fetched from the Model Manager REST service.");
    		rax.printStackTrace();		
    	}
    	catch (IOException ex)
    	{
    		getLogger(sid).error("IOException:Project with UUID " + projectUUID
    				+ " could not be fetched from the Model Manager REST service.");
    		ex.printStackTrace();
    	}
		finally
		{
			close(in);
		}
    	
    	if (null != project)
    	{
    		// getLink returns "" when no "championModel" link exists; the null check also covers a
    		// link whose href is null.
    		String link = getChampionModelHRef(project.getLinks());
    		if (null == link || "".equals(link))
    		{	
    			getLogger(sid).warn("Project \"" + project.getName() + " has no champion model.");
    			String[] args = new String[1];
    			args[0] = project.getName();    			
    			// The project name is passed as the single message argument of the no-champion
    			// error.
    			throw new UserException(ErrorCode.RDM_NO_CHAMPION_ERROR, args);
    		}
    		
    		try
    		{
    		in = getRestWebServiceInputStreamFromHRef(sid, link, "&", "application/json;version=1");
    		
    		if (null != in)
    		{
    			ObjectMapper mapper = new ObjectMapper();
    			mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);

    			// Reuses the variable in; the project stream was already closed by the first
    			// finally, so the next finally closes only this champion-model stream.
    			model =  mapper.readValue(in, MMModel.class);
    		}
    		}
    		catch (IOException ex)
    		{
    			// Unlike the project request, an IO failure on the champion model raises
    			// RDM_MODEL_IOERROR instead of returning null.
    			getLogger(sid).error("Model \"" + link + "\" could not be fetched from the Model Manager REST service.");
    			throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    		}
    		finally
    		{
    			close(in);
    		}
    		
    		if (null != model)
    		{
    			// A champion whose score code type is not exactly "Data Step" is rejected, with
    			// the project and model names as message arguments.
    			if (!"Data Step".equals(model.getScoreCodeType()))
    			{
    				getLogger(sid).warn("Project \"" + project.getName() + " champion model has incorrect score code type. Only type Data Step can be used.");
    				String[] args = new String[2];
    				args[0] = project.getName();
    				args[1] = model.getName(); 
    				throw new UserException(ErrorCode.RDM_INCORRECT_CODE_ERROR, args);
    			}
    			
    			// Need to set inputs, outputs, creation/modified timestamps,
    			// project uuid/name/version.
    			List<MMVariable> inputs = project.getInputs();
    			// These project values replace whatever the model response carried, so the
    			// returned model reports the project's inputs, outputs, timestamps and identity.
    			model.setInputs(inputs);
    			List<MMVariable> outputs = project.getOutputs();
    			model.setOutputs(outputs);
    			model.setCreationTimeStamp(project.getCreationTimeStamp());
    			model.setModifiedTimeStamp(project.getModifiedTimeStamp());
    			model.setProjectId(project.getId());
    			model.setProjectName(project.getName());
    			// A null project version becomes "", so a returned model never has a null project
    			// version.
    			if (null != project.getVersion())
    			{
    				model.setProjectVersion(project.getVersion().toString());
    			}
    			else
    			{
    				model.setProjectVersion("");
    			}
    		}
    	}
    	return (model);
    }
    
    /**
     * This method gets the DS Code for the specified model.
     * 
     * @param sid The user making this request.
     * @param model The model for which to fetch the DS code. 
     * 
     * @throws ApplicationException This exception will be thrown if there is some issue in
     * making the call to Model Management web services, or there is an issue getting
     * authentication for the web service.
     *
     * @return The DS code of the model, or an empty string if the model has none.
     */
    @Override
    public String getDSCode(SID sid, MMModel model) throws ApplicationException
    {	
		// A model without a "dsCode" link, including one whose links are null, returns "" without
		// making any request.
		String link = getDSCodeHRef(model.getLinks());
		if ("".equals(link))
		{
			return ("");
		}
		
    	StringBuffer dsCode = new StringBuffer();
    	InputStream in = null;
    	try
    	{
    			in = getRestWebServiceInputStreamFromHRef(sid, link, "&", "");
    		
    		// The empty Accept argument means no Accept header is sent for the score-code request.
    		if (null != in)
    		{
    			BufferedReader brdr =
    					new BufferedReader(new InputStreamReader(in, ENCODING));
    
    						String inputLine;
    						// readLine drops line terminators and each line gets "\n" back. For
    						// example, a body of "a\r\nb" becomes "a\nb\n", and any non-empty
    						// result ends with a newline.
    						while ((inputLine = brdr.readLine()) != null) {
    							dsCode.append(inputLine);
    							dsCode.append("\n");
    						}
    					}
    				} catch (LogonFailureException lax) {
    					getLogger(sid).error("LogonFailureException:Unable to get model DS code.");
    					lax.printStackTrace();
    					throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    				} catch (EOFException ex) {
    					// Eat this if the model does not have ds code.
    					return "";
    				} catch (ResourceAccessException rax) {
    					getLogger(sid).error("ResourceAccessException:Unable to get model DS code.");
    					rax.printStackTrace();
    					throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    				} catch (IOException ex) {
    					// Reached for IO failures other than EOFException. That subclass is caught
    					// earlier and yields "", so its clause must stay ahead of this one.
    					getLogger(sid).error("Unable to get model DS code.");
    					ex.printStackTrace();
    					throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
    				} finally {
    					close(in);
    				}

    		
    		return (dsCode.toString());
    }
	
    /**
     * Builds the target URL from the configured base URL and the suffix, attaches a ticket, opens
     * a GET and returns the body stream only after the status check passes. The caller must close
     * the stream.
     */
    private synchronized InputStream getRestWebServiceInputStream(SID sid, String urlSuffix, String ticketParam, String acceptRequest) throws ApplicationException, IOException
    {
        // Only the presence of this system property matters here; a non-null value switches to the
        // override logon branch.
        String result = System.getProperty(MODELMGR_WEB_SERVICE_OVERRIDE);
        if (null == result) {

            // The current Spring Security context must hold a CasAuthenticationToken; any other
            // type raises a RuntimeException.
            Authentication auth = SecurityContextHolder.getContext().getAuthentication();

            if (!(auth instanceof CasAuthenticationToken)) {
                throw new RuntimeException("ERROR: Authentication token is of wrong type: " + auth.getClass());
            }

            CasAuthenticationToken casAuth = (CasAuthenticationToken) auth;

            String baseUrl = getModelMgrBaseRestWebServiceUrl(sid);
            if (baseUrl != null) {
            	// For example, a base ending in "/rest/projects" with suffix "models" becomes a
            	// URL ending in "/rest/models", before the trailing slash is added. A base without
            	// that segment gets the suffix appended directly.
            	String targetUrl = baseUrl.replaceFirst("/rest/projects", "/rest/") + urlSuffix;

                // The trailing slash is added before the ticket request, so the proxy ticket is
                // issued for exactly the URL that is then called.
                if (!(targetUrl.endsWith("/"))) {
                    targetUrl = targetUrl + "/";
                }
                
                String proxyTicket = casAuth.getAssertion().getPrincipal().getProxyTicketFor(targetUrl);

                // A missing proxy ticket is logged and sent as an empty ticket value rather than
                // aborting; the server's response then decides.
                if (null == proxyTicket) {
                    getLogger(sid).error("getModelMgrRestWebServiceInputStream proxyTicket is null");
                    proxyTicket = "";
                } else {
                    getLogger(sid).debug("getModelMgrRestWebServiceInputStream proxyTicket acquired");
                }

                String serviceUrl = targetUrl + "?ticket=" + proxyTicket;

                URL url = new URL(serviceUrl);
                HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                uc.setRequestMethod("GET");
                uc.setDoOutput(true);
                uc.setDoInput(true);
                uc.setUseCaches(false);
                uc.setInstanceFollowRedirects(true);
                
                /* Set the accept-version so that we get the correct
                 * version of the data returned by the web services.
                 */
                if (!("".equals(acceptRequest))) {
                	uc.addRequestProperty("Accept", acceptRequest);
                }
                
                // getInputStream already throws IOException for error statuses; checkResponseCode
                // also rejects any other status that is not 200.
                InputStream stream = uc.getInputStream();
                // The flag closes the stream only when the status check throws; on success,
                // ownership passes to the caller.
                boolean checked = false;
                try {
                    this.checkResponseCode(sid, uc);
                    checked = true;
                } finally {
                    if (!checked) {
                        close(stream);
                    }
                }
                return stream;
            } else {
            	// A null base URL makes callers see no stream; getProjectList and getModel then
            	// return empty or null, and getAvailableModels raises.
            	return (null);
            }

        } else {
        	// Log on with the override credentials and acquire a service ticket.
        	String userId = System.getProperty(MODELMGR_WEB_SERVICE_OVERRIDE_USER);
        	// The override branch logs on with the user and password taken from system properties,
        	// against a logon path under the configured base URL.
        	String password = System.getProperty(MODELMGR_WEB_SERVICE_OVERRIDE_PW);
        	String serverPort = getModelMgrBaseRestWebServiceUrl(sid);
        	
            String casUrl = serverPort + "/SASLogon";
        	AuthenticationClient client = new AuthenticationClient(casUrl);
        	client.logon(userId, password);
        	// The client must be stored in the holder before getServiceTicket runs, because that
        	// method reads it from there.
        	AuthenticationClientHolder.set(client);
        	// The service path is fixed here instead of being derived from the configured URL as
        	// in the CAS branch.
        	String serviceLink = "/SASModelManagerJavaServices/rest/" + urlSuffix;
            
        	String st = getServiceTicket(serverPort, serviceLink);
        	HttpURLConnection uc = getConnection(serverPort, serviceLink, st, acceptRequest);        	
            
            InputStream stream = uc.getInputStream();
            boolean checked = false;
            try {
                this.checkResponseCode(sid, uc);
                checked = true;
            } finally {
                if (!checked) {
                    close(stream);
                }
            }
            return stream;
        }
    }
    
    
    /**
     * Requires a client to have been set in AuthenticationClientHolder first, as both override
     * branches do just before calling it.
     */
    public static String getServiceTicket(String serverPort, String serviceLink) {
        String url = serverPort + serviceLink;
        String st = AuthenticationClientHolder.get().acquireTicket(url);
        return st;
     }
    
    private static HttpURLConnection getConnection(String serverPort, String accessMethod, String authToken, String acceptRequest) throws IOException {
        HttpURLConnection con = null;
        // The ticket joins with "?" or, if accessMethod already has a query, with "&"; for example
        // "/x/rest/models" becomes "/x/rest/models?ticket=<st>".
        URL url = new URL(serverPort + accessMethod + (accessMethod.contains("?") ? "&" : "?") + "ticket=" + authToken);
        con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        con.setDoOutput(true);
        con.setDoInput(true);
        con.setUseCaches(false);
        if (!("".equals(acceptRequest))) {
        	con.addRequestProperty("Accept", acceptRequest);
        }
        con.setInstanceFollowRedirects(true);
        con.connect();
        return con;
    } 
    
    /**
     * Same flow as getRestWebServiceInputStream, but the href from a previous response is used as
     * the full target URL, with no base URL or trailing slash added.
     */
    private synchronized InputStream getRestWebServiceInputStreamFromHRef(SID sid, String href, String ticketParam, String acceptRequest) throws ApplicationException, IOException
    {
        String result = System.getProperty(MODELMGR_WEB_SERVICE_OVERRIDE);
        if (null == result) {

            Authentication auth = SecurityContextHolder.getContext().getAuthentication();

            if (!(auth instanceof CasAuthenticationToken)) {
                throw new RuntimeException("ERROR: Authentication token is of wrong type: " + auth.getClass());
            }

            CasAuthenticationToken casAuth = (CasAuthenticationToken) auth;

            String targetUrl = href;

            String proxyTicket = casAuth.getAssertion().getPrincipal().getProxyTicketFor(targetUrl);

            if (null == proxyTicket) {
                getLogger(sid).error("getModelMgrRestWebServiceInputStream proxyTicket is null");
                proxyTicket = "";
            } else {
                getLogger(sid).debug("getModelMgrRestWebServiceInputStream proxyTicket acquired");
            }

            // ticketParam is the separator used when the href already has a query; for example
            // "…/models?start=20" with "&" becomes "…/models?start=20&ticket=<t>".
            String serviceUrl = targetUrl + (targetUrl.contains("?") ? ticketParam : "?") + "ticket=" + proxyTicket;

            URL url = new URL(serviceUrl);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestMethod("GET");
            uc.setDoOutput(true);
            uc.setDoInput(true);
            uc.setUseCaches(false);
            uc.setInstanceFollowRedirects(true);
            /* Set the accept-version so that we get the correct
             * version of the data returned by the web services.
             */
            if (!("".equals(acceptRequest))) {
            	uc.addRequestProperty("Accept", acceptRequest);
            }
            InputStream stream = uc.getInputStream();
            boolean checked = false;
            try {
                this.checkResponseCode(sid, uc);
                checked = true;
            } finally {
                if (!checked) {
                    close(stream);
                }
            }
            return stream;
        } else {
        	// Log on with the override credentials and acquire a service ticket.
        	String userId = System.getProperty(MODELMGR_WEB_SERVICE_OVERRIDE_USER);
        	String password = System.getProperty(MODELMGR_WEB_SERVICE_OVERRIDE_PW);
        	String serverPort = getModelMgrBaseRestWebServiceUrl(sid);

            String casUrl = serverPort + "/SASLogon";
        	AuthenticationClient client = new AuthenticationClient(casUrl);
        	client.logon(userId, password);
        	AuthenticationClientHolder.set(client);
        	// An empty serverPort means href must already be absolute; here the base URL is used
        	// only to reach the logon path.
        	String st = getServiceTicket("", href);
        	HttpURLConnection uc = getConnection("", href, st, acceptRequest);        	
            
            InputStream stream = uc.getInputStream();
            boolean checked = false;
            try {
                this.checkResponseCode(sid, uc);
                checked = true;
            } finally {
                if (!checked) {
                    close(stream);
                }
            }
            return stream;
        }
    }
	
	/**
	 * Looks up the MA user for the SID and asks its configuration for the connection string. A
	 * RemoteException becomes an ApplicationException, and a null string passes straight through.
	 */
	private String getModelMgrBaseRestWebServiceUrl(SID sid) throws ApplicationException {
		
        String url = null;
		
		try {
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
			url = config.getModelMgrWebServiceConnectionString();
		} catch (RemoteException e) {
			getLogger(sid).error("Error getting Model Manager web service connection string");
			throw new ApplicationException("Error getting Model Manager web server connection string");
		}
		
		return (url);
	}
	
    /**
     * Swallows any Throwable from close, so cleanup in a finally block never replaces the
     * exception already in flight.
     */
    private void close(InputStream in)
    {
    	if (null != in)
    	{
    		try
    		{
    		in.close();
    		}
    		catch (Throwable ignore) {}
    	}
    }
    
    /**
     * A null connection is skipped. Only HTTP 200 passes; any other code is logged with the URL
     * and raised as RDM_MODEL_RESPONSE_NOT_OK.
     */
    private void checkResponseCode(SID sid, HttpURLConnection uc) throws ApplicationException, IOException
    {
    	if (null == uc) return;
    	
    	if (HttpURLConnection.HTTP_OK != uc.getResponseCode()) 
    	{
    		getLogger(sid).warn("Response code " + uc.getResponseCode() + " received:" + uc.getURL().toExternalForm());
    		throw new UserException(ErrorCode.RDM_MODEL_RESPONSE_NOT_OK);
    	}
    }
    
    /**
     * The logger is bound to the SID of the first call and reused for all later SIDs.
     */
    protected Log getLogger(SID sid)
    {
        if (null == _logger)
        {
            LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
            _logger = ls.getLog(sid, className); 
        }
        return (_logger);
    }
    
    private String getNextPageHRef(List<MMLink>links)
    {
    	return (getLink(links, "next"));
    }
    
	private String getDSCodeHRef(List<MMLink> links) {
		return (getLink(links, "dsCode"));
	}
	
	private String getChampionModelHRef(List<MMLink> links) {
		return (getLink(links, "championModel"));
	}

	private String getProjectHRef(List<MMLink> links) {
		return (getLink(links, "up"));
	}
	
    /**
     * Returns the href of the first link whose rel matches linkName without regard to case. It
     * returns "" when links is null or nothing matches, which the paging loops use as their stop
     * signal.
     */
    private String getLink(List<MMLink>links, String linkName)
    {
    	String retVal = "";
    	
    	if (null != links)
    	{
	    	for (MMLink link : links)
	    	{
	    		if (link.getRel().equalsIgnoreCase(linkName))
	    		{
	    			retVal = link.getHref();
	    			break;
	    		}
	    	}
    	}
    	return (retVal);
    }
}
