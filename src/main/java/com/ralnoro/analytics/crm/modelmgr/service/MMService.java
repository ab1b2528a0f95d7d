package com.ralnoro.analytics.crm.modelmgr.service;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.modelmgr.model.MMModel;
import com.ralnoro.analytics.crm.modelmgr.model.MMProjectConcise;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

/**
 * Calls Model Management on behalf of a user session. When the URL override system property is
 * present, implementations ignore the caller's session authentication. They log on instead with
 * the override user and password. Models come with a link set, so getDSCode only works on a model
 * returned by getModel or getChampionModel: its "dsCode" link supplies the score code address.
 * getChampionModel accepts only champions whose score code type is "Data Step". It copies the
 * project's inputs, outputs, timestamps, id, name and version onto the model.
 */
public interface MMService {
	
	/** 
	 * This system property override points the web service to the specified URL.
	 */
	public static final String MODELMGR_WEB_SERVICE_OVERRIDE = "MMGRWebServiceURL";
	
	/** 
	 * This system property contains the user ID for the Model Management web
	 * service URL override.
	 */
	public static final String MODELMGR_WEB_SERVICE_OVERRIDE_USER = "MMGRWebServiceURLUser";
	/**
	 * This system property contains the password for the Model Management web
	 * service URL override.
	 */
	public static final String MODELMGR_WEB_SERVICE_OVERRIDE_PW = "MMGRWebServiceURLPW";

	/**
	 * Get a list of all active or in-development projects that the user ID making
	 * the request can read.
	 * @param sid The user making this request.
	 * @throws ApplicationException This exception will be thrown if there is some issue in
	 * making the call to Model Management web services, there is an issue getting
	 * authentication for the web service, an error in parsing the results returned
	 * by the web service, or other environmental failures such as connectivity issues.
	 * @return A list of projects (named references) sorted by name.
	 */
	public List<MMProjectConcise> getProjectList(SID sid) throws ApplicationException;
		
	/**
	 * Get the object representation of a model as defined in Model Management. This
	 * object contains the name of the model, the id (UUID) of the model, inputs
	 * and outputs, the creation and modified timestamps, etc.
	 * @param sid The user making this request.
	 * @param modelUUID The fixed UUID of the model within Model Management.
	 * @throws ApplicationException This exception will be thrown if there is some issue in
	 * making the call to Model Management web services or getting
	 * authentication for the web service.
	 * @return An instance of <code>MMModel</code> with the object definition of the model.
	 */
	public MMModel getModel(SID sid, String modelUUID)  throws ApplicationException;
	
	/**
	 * Get the DATA Step equivalent score code associated with this model.
	 * @param sid The user making this request.
	 * @param model The MMModel object (fetched previously by getModel) for which to
	 * get the DATA Step score code.
	 * @throws ApplicationException This exception will be thrown if there is some issue in
	 * making the call to Model Management web services, or there is an issue getting
	 * authentication for the web service.
	 * @return The DATA Step score code for the model passed in.
	 */
	public String getDSCode(SID sid, MMModel model)  throws ApplicationException;
	
	/**
	 * Get the champion model of a Model Management project, completed with the project's
	 * inputs, outputs, timestamps, id, name and version.
	 * @param sid The user making this request.
	 * @param projectUUID The fixed UUID of the project within Model Management.
	 * @throws ApplicationException This exception will be thrown if there is some issue in
	 * making the call to Model Management web services, the project has no champion model,
	 * the champion model has no DATA Step score code, or there is an issue getting
	 * authentication for the web service.
	 * @return An instance of <code>MMModel</code> with the object definition of the champion model.
	 */
	public MMModel getChampionModel(SID sid, String projectUUID)  throws ApplicationException;
}
