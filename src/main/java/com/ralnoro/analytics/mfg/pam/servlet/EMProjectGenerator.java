/*
 * Builds a project launch link for the current user and redirects the browser to it. doGet first
 * calls initSettings, which fills subsetName and the other shared fields. getProject then searches
 * the user's home folder for an AnalyticContext object named after the subset. If none is found,
 * invokeSTP2 runs a stored process that creates the project and returns its id. The id becomes the
 * projectId query of an external URL for the component that owns a single named directive. Checked
 * failures from the lookup and the stored process reach the container wrapped in ServletException.
 */
package com.ralnoro.analytics.mfg.pam.servlet;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.OutputParameterInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EMProjectGenerator extends ClientSaveGenerator {


    private static final long serialVersionUID = 1521662759238120970L;
    
    /**
     * Injected through the setter; doGet calls it with no null check, so it must be set before the
     * first request.
     */
    private DirectiveServiceInterface directiveService;
    
    public void setDirectiveService(DirectiveServiceInterface value) {
       this.directiveService = value;
    }
    
    public DirectiveServiceInterface getDirectiveService() {
       return this.directiveService;
    }

    /**
     * Starts null and is used unchecked in doGet, so the setter must run before any request.
     */
    private UrlGeneratorInterface urlGenerator = null;   
    
    public UrlGeneratorInterface getUrlGenerator() {	
    	return urlGenerator;
    }
    
    public void setUrlGenerator(UrlGeneratorInterface urlGenerator) {
    	this.urlGenerator = urlGenerator;
    }    
    
    @Override
    protected void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
         
    	String proj_fqid;

    	// Must run first, because getProject and invokeSTP2 read subsetName and configProvider,
    	// and those values are filled or used here.
    	initSettings(request);

    	try {
	    	// getProject also declares RemoteException, which no catch below handles; it is an
	    	// IOException, so it leaves doGet unwrapped.
	    	proj_fqid = getProject();
	    	
	    	// Exactly one directive must match the fixed name. Zero or several raise a
	    	// ServletException carrying the count, which none of the catches below intercept.
	    	List<Directive> directives = directiveService.find("Enterprise Miner Mid-Tier JWSLogon");
	    	if (directives.size() != 1){
    	 		throw new ServletException("Unexpected number of results for EM directive: "+directives.size());
	    	}
                // The project id is appended as-is, so an id "A5X.B1" gives the query
                // "projectId=A5X.B1" on the owning component's "main.jnlp" resource.
                String  jwsUrl = urlGenerator.generateExternalUrl(directives.get(0).getOwningComponent(),"main.jnlp","projectId="+proj_fqid);
    		// encodeRedirectURL adds the session id only when the container needs it, for example
    		// when cookies are off.
    		String urlWithSessionID = response.encodeRedirectURL(jwsUrl);
    		response.sendRedirect(urlWithSessionID);
    		// Returns straight after the redirect so nothing else is written to the committed
    		// response.
    		return;
            	
            }
	    catch (PAMException e) {
	        throw new ServletException(e);
	    }
		catch (ServiceException e){
			e.printStackTrace();
		    throw new ServletException(e);
		}
	catch (InvalidPromptValueException e){
		e.printStackTrace();
	    throw new ServletException(e);
	}
	catch (IllegalStateException e){
		e.printStackTrace();
	    throw new ServletException(e);
	}
	catch (ExecutionException e){
		e.printStackTrace();
	    throw new ServletException(e);
	}
	
    }
   
    
    /**
     * Returns the repository id of an existing project or of one it creates. When the search lists
     * several matches, only the first is used.
     */
    private String getProject() throws PAMException, ServiceException,
		RemoteException, InvalidPromptValueException, IllegalStateException,
		ExecutionException {
	    
        String project_fqid = null;
        
        //get the user context from the platform service bean
        UserContextInterface userContext = PAMSpringBeanLocator.getPlatformServicesBean()
                                                               .getLoggedInUserContext();
        
        //get the users myfolder location
        FolderInterface myFolder = userContext.getAuthServer().getHomeFolder(null,
                                                                             UserFolderType.MYFOLDER,
                                                                             null,
                                                                             true);

        //create a filter obect
        FilterInterface filter = new Filter();
        BrowseMetadataInterface project = null;
        
        //add the context to the filter
        filter.setType("AnalyticContext");
        //add the subset name to the filter
        filter.setName(subsetName);
        
        //search in myfolder for the supplied data mining project
        List projectList = userContext.getAuthServer().browseSearch(myFolder, filter);
        
        if (projectList.size() > 0) {
            project = (BrowseMetadataInterface)projectList.get(0);
        }
                
        if (project != null) {
            project_fqid = project.getReposId();
        }
        else {
            // Falls back to creating the project inside the same home folder that was searched, so
            // a later request finds it by name.
            project_fqid = invokeSTP2(myFolder.getIdentifier());
        }
        
        return project_fqid;
    }
    
    private String invokeSTP2(String folder_fqid) throws PAMException, ServiceException,
          RemoteException, InvalidPromptValueException, IllegalStateException, ExecutionException {
        
        //get the logged in user context
        UserContextInterface userContext = PAMSpringBeanLocator.getPlatformServicesBean()
        													   .getLoggedInUserContext();
        
        //grab the information service
        InformationServiceInterface informationService = PAMSpringBeanLocator.getPlatformServicesBean()
        																	  .getInformationServiceInstance();
       //grab the stored process metadata object
        MetadataInterface metadata = 
            (MetadataInterface) informationService.getObjectByPath(userContext,
                                               new PathUrl("SBIP://METASERVER/"+configProvider.getPathToPAMDriverProgramStoredProcessDefinitions()+"Create Enterprise Miner Project(StoredProcess)"));

        //create a stored process service
        StoredProcess2Interface spi = 
            (StoredProcess2Interface) metadata.newServiceObject();

        //set the parameter values for the stored process
        spi.setParameterValue("filteredDataSet", subsetName);
        // These two names must match the stored process's declared parameters. The returned id is
        // read from its "filter_project_id" output as a string.
        spi.setParameterValue("userFolderId", folder_fqid);
        
        //execute the stored process
        Execution2Interface ei = spi.execute(true, null, false, null);

        //get the filterProject Id output variable
        OutputParameterInterface op = ei.getOutputParameter("filter_project_id");

        //return the value of the output variable
        return op.getStringValue();
    }
}
