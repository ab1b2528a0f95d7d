package com.ralnoro.analytics.factoryminer.services.impl;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.FCMRMediaType;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.ModelManagerAsynchronousHelperService;
import com.ralnoro.analytics.factoryminer.services.ModelManagerService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerRegistration;
import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerStatus;
import com.ralnoro.commons.rest.cas.TicketingRestTemplate;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.registry.client.RegisteredService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

/**
 * The Model Manager Service class. 
 *
 */
@Service
class ModelManagerServiceImpl implements ModelManagerService {

    /**
     * The logger.
     */
	private static final Logger logger = Logger.getLogger(ModelManagerServiceImpl.class);
	
	/**
	 * Static, so shared by every instance; set to true by a mock registration and reset by the
	 * next real registration. While set, status and message lookups return mocked values.
	 */
	private static boolean mockMode = false;

    /**
     * The Model Manager Url.
     */
    private static String modelManagerUrl = null;
    
    /**
     * The Model Manager Url Path.
     */
    private static String modelManagerUrlPath = null;

    /**
     * Null means not yet checked; once computed it is never recomputed.
     */
    private static Boolean modelManagerIsConfigured = null;
    
    /**
     * The projectRepository.
     */
    @Autowired
    private ProjectRepository projectRepository;

    /**
     * The urlGeneratorInterface.
     */
    @Autowired
    private UrlGeneratorInterface urlGeneratorInterface;
    
    @Autowired
    private EnumerationService enumerationService;
    
    @Autowired
    private ProjectService projectService;
    
    @Autowired
    private SettingService settingService;
    
    @Autowired
    private ModelManagerAsynchronousHelperService asynchronousHelperService;
    
    public static final String MODEL_MANAGER_SERVICE_INIT_REGISTRATION_URI = "/rest/portfolios";
    public static final String MODEL_MANAGER_STATUS_PARAM = "type=FMProject";
    public static final String MODEL_MANAGER_SERVICE_LOCALIZED_STRING_URI = "/rest/localizedString";

    @Override
    public boolean isConfigured() {
    	// The first call resolves and caches the URL; an empty URL means Model Manager is not
    	// configured.
    	if(modelManagerIsConfigured == null) {
    		modelManagerIsConfigured = !this.getModelManagerUrl().isEmpty();
    	}
    	return modelManagerIsConfigured;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.factoryminer.services.ModelManagerService#startRegistration(com.ralnoro.analytics.factoryminer.services.domain.ModelManagerRegistration)
     */
	@Override
	public ModelManagerRegistration startRegistration(final ModelManagerRegistration registration) 
			throws FactoryMinerException {
		
		// Mock mode is checked before configuration, so a mock registration succeeds even when
		// Model Manager is not configured.
		if (!registration.isMockMode() && !isConfigured()) {
			throw new FactoryMinerException();
		}
		
		if(registration.isMockMode()) {
			mockMode = true;
			return this.mockRegistration(registration);
		}
		mockMode = false;

        //init a project status tracking.
		String registrationUrl = this.getModelManagerUrl() + MODEL_MANAGER_SERVICE_INIT_REGISTRATION_URI;
		// Project tracking is initialized before the asynchronous call is fired. That call is not
		// awaited, so the value returned only echoes the request with status "initializing".
		projectService.initializeRegistration(registration.getId());
		ModelManagerRegistration returnValue = this.initializeRegistration(registration);
		//fire and forget
		asynchronousHelperService.register(registration, registrationUrl, this.getModelManagerUrlPath(), BaseController.getClientsLocale());
        return returnValue;
	}

	@Override
	public ModelManagerStatus getRegistrationStatus(final String clientId) throws FactoryMinerException {
		
		// This reads the static mock flag, not anything from the client id.
		if (!mockMode && !isConfigured()) {
			throw new FactoryMinerException();
		}
		
		if(mockMode) {
			ModelManagerStatus status = new ModelManagerStatus();
			status.setRegistrationStatus(enumerationService.toRegistrationStatus("inProgress"));
			status.setDescription("mocked");
			return status;
		}

		TicketingRestTemplate template = new TicketingRestTemplate(this.getModelManagerUrlPath());
		// For example, a root URL R and client id 42 give
		// R/rest/portfolios/42/status?type=FMProject.
		String statusUrl = MessageFormat.format("{0}{1}/{2}/status?{3}",
				this.getModelManagerUrl(), 
				MODEL_MANAGER_SERVICE_INIT_REGISTRATION_URI,
				clientId, 
				MODEL_MANAGER_STATUS_PARAM);
		logger.debug("statusUrl: " + statusUrl);
		HttpHeaders requestHeaders = new HttpHeaders();
		List<MediaType> types = new ArrayList<MediaType>();
		types.add(FCMRMediaType.MODEL_MANAGER_REGISTRATION_JSON);
		types.add(MediaType.APPLICATION_JSON);
		requestHeaders.setAccept(types);
		requestHeaders.set(HttpHeaders.ACCEPT_LANGUAGE, this.getAcceptLanguageHeader());
		HttpEntity<String> requestEntity = new HttpEntity<>(requestHeaders);
		ModelManagerStatus status = null;
		try{
			HttpEntity<ModelManagerStatus> response = 
				template.exchange(statusUrl, HttpMethod.GET, requestEntity, ModelManagerStatus.class);
			status = response.getBody();
			// A missing body or a blank status is reported as a failed status, not as an error.
			if(status != null && !StringUtils.isEmpty(status.getStatus())){
				status.setRegistrationStatus(enumerationService.toRegistrationStatus(status.getStatus().trim()));
				logger.debug(String.format("%s:%s", status.getStatus(),status.getDescription()));
				logger.debug(status);
			}
			else { 
				logger.error("no registration status returned.");
				status = this.createFailedStatusObject();
			}
		}
		catch(HttpServerErrorException e) { //server-side error: return it as a failed status.
			// Both HTTP error kinds keep the failed registration status but replace the default
			// description with the server's response body.
			status = this.createFailedStatusObject();
			status.setDescription(e.getResponseBodyAsString());
		}
		//catch a bad registration GUID.
		catch(HttpClientErrorException e){
			status = this.createFailedStatusObject();
			status.setDescription(e.getResponseBodyAsString());
		}
		return status;
	}
	
	/**
	 * Get the localized registration message, and return the localized message.
	 * If a server error occurs, return the original key.  
	 * @param key message key
	 * @return localized message text, or the key when nothing could be resolved.  
	 * @throws FactoryMinerException if Model Manager is not configured
	 */
	@Override
	public String getLocalizedRegistrationMessage(String key)  throws FactoryMinerException  {

		logger.trace("getLocalizedRegistrationMessage(key=" + key + ")");

		if (!mockMode && !isConfigured()) {
			throw new FactoryMinerException();
		}
		
		if(mockMode) {
			logger.trace("getLocalizedRegistrationMessage(key=" + key + ") completed, returns message=" + "mocked");
			return "mocked";
		}

		// The template is built from the path part of the root URL only.
		TicketingRestTemplate template = new TicketingRestTemplate(this.getModelManagerUrlPath());
		// The key is appended as the raw query string, e.g. root R and key k give
		// R/rest/localizedString?k.
		String statusUrl = MessageFormat.format("{0}{1}?{2}",
				this.getModelManagerUrl(), 
				MODEL_MANAGER_SERVICE_LOCALIZED_STRING_URI,
				key);
		logger.debug("statusUrl: " + statusUrl);
		HttpHeaders requestHeaders = new HttpHeaders();
		List<MediaType> types = new ArrayList<MediaType>();
		types.add(FCMRMediaType.MODEL_MANAGER_REGISTRATION_JSON);
		types.add(MediaType.APPLICATION_JSON);
		requestHeaders.setAccept(types);
		requestHeaders.set(HttpHeaders.ACCEPT_LANGUAGE, this.getAcceptLanguageHeader());
		HttpEntity<String> requestEntity = new HttpEntity<>(requestHeaders);
		String localizedValue = null;
		// Only server errors fall back to the key; client errors from the exchange propagate to
		// the caller.
		try{
			HttpEntity<String> response = template.exchange(statusUrl, HttpMethod.GET, requestEntity, String.class);
			localizedValue = response.getBody();
			if(localizedValue == null){ 
				logger.error("no localized value returned.");
				logger.trace("getLocalizedRegistrationMessage(key=" + key + ") completed, returns message=" + null);

				return key;
			}
			else{
				logger.trace("getLocalizedRegistrationMessage(key=" + key + ") completed, returns localized message");
				return localizedValue;
			}
		}
		catch(HttpServerErrorException e) {
			//this is not critical, so continue with the original key
			return key;
		}
	}
	
    /**
     * Resolves and caches the Model Manager root URL; empty when it is not configured.
     */
    private String getModelManagerUrl() {

    	// Null means not yet resolved. Every failure path below stores empty strings, so
    	// resolution runs once per process.
    	if(modelManagerUrl == null) {
            //is the Model Manager present?
	    	RegisteredService mmService = null;
	    	try {
	    		mmService = settingService.getModelManagerService();
	    	} catch(FactoryMinerException e) {
	    		//it is not set so it is not a registered service.
	            logger.debug("Model Manager is not configured.");
	            modelManagerUrl = "";
	            modelManagerUrlPath="";
	    	}
	    	// This also runs after the exception above, because mmService is still null then.
	    	if(mmService == null){
					//it is not set so it is not a registered service.
				logger.debug("Model Manager is not configured.");
				modelManagerUrl = "";
				modelManagerUrlPath="";
			}
	    	else {
		        logger.debug("mmService Name=" +  mmService.getApplicationName());
		        String url = urlGeneratorInterface.getRootInternalUrl(mmService.getApplicationName());
		        // A null root URL is stored as empty, which makes isConfigured report false.
		        modelManagerUrl = (url == null) ? "" : url;
		        logger.debug("modelManagerUrl: " + modelManagerUrl);
		        try {
					// A URL that cannot be parsed clears both cached values, so Model Manager is
					// then treated as not configured.
					this.setModelManagerUrlPath(modelManagerUrl);
				} catch (FactoryMinerException e) {
					//malformed URL: treat Model Manager as not configured.
					modelManagerUrl = "";
					modelManagerUrlPath="";
				}
	    	}
    	}
    	return modelManagerUrl;
    }
    
    private String getModelManagerUrlPath() {
    	return modelManagerUrlPath;
    }

	private void setModelManagerUrlPath(String url) throws FactoryMinerException {
		try {
			// Keeps only the path, e.g. a root URL ending in /mm yields "/mm"; a URL with no path
			// yields an empty string.
			modelManagerUrlPath = new URL(url).getPath();
		} catch (MalformedURLException e) {
			// modelManagerUrl still holds the unparsable value here, so the message names it.
			String msg = MessageFormat.format(RB.getString("model.manager.bad.url.fmt"), modelManagerUrl);
			logger.error(msg, e);
			modelManagerUrlPath="";
			throw new FactoryMinerException(msg, e);
		}
	}
	
	/**
	 * Set some of the fields.
	 * @param registration registration object
	 * @return set of registration fields
	 */
	private ModelManagerRegistration initializeRegistration(ModelManagerRegistration registration){
		ModelManagerRegistration retval = new ModelManagerRegistration();
		retval.setId(registration.getId());
		retval.setName(registration.getName());
		retval.setDescription(registration.getDescription());
		retval.setOverwrite(registration.isOverwrite());
		retval.setType(registration.getType());
		retval.setTargetVar(registration.getTargetVar());
		retval.setFunction(registration.getFunction());
		retval.setLinks();
		// Path and version get fixed starting values; status starts as "initializing".
		retval.setPath("");		//it has to be initialized
		retval.setVersion(0L);
		retval.setStatus("initializing");
		return retval;
	}

	/**
	 * Set some of the fields.  Mock payload returned to caller.
	 * @param registration registration object
	 * @return set of registration fields
	 */
	private ModelManagerRegistration mockRegistration(ModelManagerRegistration registration){
		// Unlike initializeRegistration, description and type are not copied, and status starts as
		// "inProgress".
		ModelManagerRegistration retval = new ModelManagerRegistration();
		retval.setId(registration.getId());
		retval.setName(registration.getName());
		retval.setOverwrite(registration.isOverwrite());
		retval.setTargetVar(registration.getTargetVar());
		retval.setFunction(registration.getFunction());
		retval.setLinks();
		retval.setPath("");		//it has to be initialized
		retval.setVersion(0L);
		retval.setStatus("inProgress");
		return retval;
	}
	
	//builds the Accept-Language header value from the client's locale
	private String getAcceptLanguageHeader(){
		// Locale.toString uses underscores, e.g. en_US, while the header needs en-US.
		return BaseController.getClientsLocale().toString().replaceAll("_", "-");
	}
	/**
	 * Helper that builds a failed status object.
	 * @return Auto-populated ModelManagerStatus object.
	 * @throws FactoryMinerException if the registration status cannot be resolved.
	 */
	private ModelManagerStatus createFailedStatusObject() throws FactoryMinerException{
		// Used for any missing or erroneous status, so callers always get a non-null status marked
		// failed.
		ModelManagerStatus status = new ModelManagerStatus();
		String msg = RB.getString("model.manager.no.status.txt");
		status.setDescription(msg);
		status.setStatus("failed");
		logger.error(msg);
		status.setRegistrationStatus(enumerationService.toRegistrationStatus("failed"));
		return status;
	}
	

}
