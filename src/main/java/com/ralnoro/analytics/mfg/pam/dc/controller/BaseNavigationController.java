package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.dc.view.BaseEmbeddedHtmlView;
import com.ralnoro.analytics.mfg.pam.version.PAMBuildInfo;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.services.user.UserContextInterface;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * <p>
 * <b>BaseNavigationController</b> is the base class for all diagnostic consoles controllers.<p>
 * 
 * The bulk of the responsibility for providing the new set of parameters for the next 
 * subclass-provided view resides herein.  Other responsibilities include:<br>
 * - Creating the proper ModelAndView combination for a request, where the view normally 
 *   is the configured one, though an override option has been provided. <br>
 * - Implementing Controller, the main (and only public) method of which is handleRequest, 
 *   which calls handleRequestCommon to ensure all subclasses perform the common request processing.<br>
 * - Providing getters for the subclasses to help them with their particular responsibilities.<br>
 * - Doing authorization verification for each controller handling route.<br>
 * </p>
 * 
 * @see Controller
 *
 */
public abstract class BaseNavigationController implements Controller, ApplicationContextAware
{
    /** <code>SESSIONATTR_USER_UNIQUE_NAME</code>, the user who is currently logged in. */
    private static final String SESSIONATTR_USER_UNIQUE_NAME    = "pamUserUniqueName";
    /** <code>SESSIONATTR_USER_DISPLAY_NAME</code>, for classes to use as desired.  */
    private static final String SESSIONATTR_USER_DISPLAY_NAME = "pamUserDisplayName";


    /** <code>controllerUserUniqueName</code> variable, the unique name of the user who has logged in, for quick subclass access. */
    protected String controllerUserUniqueName = null;
    /** <code>controllerUserDisplayName</code> variable, the display name of the user who has logged in, for quick subclass access. */
    protected String controllerUserDisplayName = null;
    
    /** <code>configuredView</code> variable, the configured view. */
    protected BaseEmbeddedHtmlView configuredView = null;
    /** <code>isForBatch</code> variable, true if the subclass deals with batch topics. */
    protected boolean isForBatch;

    /** The Spring application context for the app */
    protected ApplicationContext applicationContext;
    
    
    /**
     * Spring lifecycle interface method that delivers our applicationContext
     * back to us
     * 
     * @see ApplicationContextAware#setApplicationContext(ApplicationContext)
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        // Spring calls this when the bean is created; subclasses read beans from
        // applicationContext inside initializeModel.
        this.applicationContext = applicationContext;
    }


    /**
     * Get the runtime configuration provider from PAMSpringBeanLocator.
     * 
     * @return the configuration provider
     */
    protected ConfigProvider getConfigProvider() {
        return PAMSpringBeanLocator.getConfigProvider();
    }

    /**
     * Get the unique name of the user who is logged into this HTTP session.
     * 
     * @return String, the user's unique name
     */
    protected String getUserUniqueName()
    {
        return(controllerUserUniqueName);
    }

    
    
    /**
     * Get the display name of the user who is logged into this HTTP session.
     * 
     * @return the String, the user's display name
     */
    protected String getUserDisplayName()
    {
        return(controllerUserDisplayName);
    }
    
    
    /**
     * Determine if this controller is for interactive (false) or for batch (true)
     * 
     * @param set <code>String</code>, true if the batch flag is to be set
     */
    public void setIsForBatch(String set)
    {
            // Only the text "true", in any letter case, sets the flag; any other value leaves it
            // as it was, so this setter never clears it. A null argument throws
            // NullPointerException.
            if (set.equalsIgnoreCase("true"))
                    isForBatch = true;
    }

    
    /**
     * Configure the view to be used to display the data assembled by this controller
     * 
     * @param view <code>BaseEmbeddedHtmlView</code>, an instance of the view to be shown
     */
    public void setConfiguredView(BaseEmbeddedHtmlView view)
    {
        configuredView = view;
        return;
    }


    /**
     * Return the proper view name to use after request processing, preferring the override, if any.  The
     * override is there because the application might decide that it would be best to send the user to
     * some different page than the one configured.
     * 
     * @param overrideView <code>String</code>, the supplied override value that take precedence, if non-null
     * @param desiredView <code>String</code>, the desired view to use otherwise
     * @return <code>String</code>, the destination page to after processing
     */
    protected String getProperView(String overrideView, String desiredView)
    {
        // A non-null override wins, even an empty one; only null falls back to desiredView.
        return((overrideView != null) ? overrideView : desiredView);
    }


    /**
     * This is the function that does the common part of request processing, called by
     * handleRequest().  One of its main subparts is handling the necessary pre-processing
     * for authorization verification.  This consists of examining the desired controller 
     * URL path that has been provided, and looking to see if there is an error page.
     * If not, it checks to see if the current user is authorized, and if not, the 
     * desired controller continuation page is replaced with the unauthorized page before
     * the call is routed back to the Spring framework.<p>
     * 
     * The other part of the pre-processing is to ensure that an ID and DisplayName of 
     * who this user is is present so that the View can present this to the user.  The
     * user name is put into the session when it is first retrieved so that the 
     * underlying user retrieval does not have to be done on every page.<p>
     *
     * The method catches any exception and wraps them in RuntimeException.
     * 
     * @param model <code>Map<String,Object></code> which will eventually be returned
     * @param request <code>HttpServletRequest</code>, the URL parameters
     * @param response <code>HttpServletResponse</code>, the DC response to send along to the client
     * @return <code>REDIRECT</code> path, if we are redirecting, or null if we are going on from here
     */
    protected String handleRequestCommon(Map<String,Object> model, HttpServletRequest request, HttpServletResponse response)
    {
        // Stays null unless the last step finds a redirect in the model; a null return means the
        // configured view is rendered.
        String overrideView = null;


        /*------------------------------------------------------------------*
         * Out of the access URL, get the content page.  This information can help
         * us recognize if we are processing an error page, so that we don't
         * re-route the unauthorized or error page to the unauthorized page again.
         *------------------------------------------------------------------*/
        try
        {
            boolean isErrorPageRequest = false;
            
            String path = request.getRequestURI();
            
            // Only the last path segment is examined, e.g. "/app/unauthorized.dc" gives
            // "unauthorized.dc"; a URI with no slash is never treated as an error page.
            int lastSlashIdx = path.lastIndexOf("/");
            
            if (lastSlashIdx != -1)
            {
                String pageRequested = path.substring(lastSlashIdx+1);
                
                // Path parameters (";..." parts) are dropped before the page name is examined.
                int paramIdx = pageRequested.indexOf(';');
                if (paramIdx != -1)
                    pageRequested = pageRequested.substring(0, paramIdx);
                                
                // Case-insensitive match: only the error and unauthorized pages are exempt from
                // the redirect, which keeps the unauthorized page from redirecting to itself.
                if (pageRequested.equalsIgnoreCase("error.dc") || pageRequested.equalsIgnoreCase("unauthorized.dc"))
                    isErrorPageRequest = true;
            }
            

            /*------------------------------------------------------------------*
             * Ensure we're authorized to see this service.  If not, put the
             * "unauthorized" page in for the next page request.  For error pages,
             * don't substitute the unauthorized page.<p>
             * 
             * First, get the instance of the UserContext.  Then, using the software component
             * name, check for the view diagnostics capability.  If the check itself fails,
             * the user is treated as not authorized.
             *------------------------------------------------------------------*/
            UserContextInterface uc = PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
            
            boolean isAuthorized = true;
            
            try
            {
	            String swCompName = SoftwareComponentUtil.getSoftwareComponentName();
                // Any exception from the capability lookup counts as not authorized, so a failing
                // check denies access instead of ending in the error view.
                isAuthorized = uc.hasCapability(swCompName, PAMSpringBeanLocator.getConfigProvider().getViewDiagnosticsCapabilityName());
            }
            catch (Exception ex)
            {
            	isAuthorized = false;
            }
            
            // The redirect is only recorded here. It takes effect at the end of this method, where
            // it also keeps initializeModel from running.
            if ((isAuthorized == false) && (isErrorPageRequest == false))
                model.put("modattrRedirectOverride", "unauthorized.dc");
        }
        catch (Exception e)
        {
            // Also covers failure to obtain the user context itself; handleRequest turns this into
            // the error view.
            throw (new RuntimeException("Failed to access security context capability list",e));
        }
        
        
        /*------------------------------------------------------------------*
         * Determine the user id and display name of the user who is logged in, and
         * place their id into the session for possible later use.  This saves having
         * to do the value retrieval activity on every page.
         *------------------------------------------------------------------*/
        String userUniqueName = null;
        String userDisplayName = null;
        try
        {
            HttpSession session = request.getSession();

            // The names are cached per HTTP session. Only a request that finds no cached unique
            // name runs the command; later ones read the names back here.
            userUniqueName = (String) session.getAttribute(SESSIONATTR_USER_UNIQUE_NAME); 
            
            if (userUniqueName != null)
            {
                // The display name is read only when the unique name is cached, and may itself be
                // null.
                userDisplayName = (String) session.getAttribute(SESSIONATTR_USER_DISPLAY_NAME); 
            }
            else
            {
                // runCommand records the two names in the command, and the session writes below
                // store the values it holds after execute() returns.
                GetUserPropertiesCommand cmd = new GetUserPropertiesCommand();
                cmd.execute();
                userUniqueName = cmd.uniqueName;
                userDisplayName = cmd.displayName;
                
                // If the unique name comes back null, nothing is cached, and the command runs
                // again on the next request.
                session.setAttribute(SESSIONATTR_USER_UNIQUE_NAME, userUniqueName);
                session.setAttribute(SESSIONATTR_USER_DISPLAY_NAME, userDisplayName);
            }           
            controllerUserUniqueName = userUniqueName;
            controllerUserDisplayName = userDisplayName;
        }
        catch (Exception e)
        {
            throw (new RuntimeException("Failed to determine normal user properties",e));
        }


        /*------------------------------------------------------------------*
         * Copy over the session id and request id values from the incoming URL into
         * the model map since they need to be carried over by all correctly written
         * hyperlinks.
         *------------------------------------------------------------------*/
        try
        {
            // These two parameters are carried on every link. They are copied only when present,
            // so absent values leave no entries for the views or for buildOverrideURL.
            String sessionId = request.getParameter("saspfs_sessionid");
            String sessionRequest = request.getParameter("saspfs_sessionrequest");
            
            if (sessionId != null)
                model.put("saspfs_sessionid", sessionId); // NOTE: DONT CHANGE THIS STRING!
            
            if (sessionRequest != null)
                model.put("saspfs_sessionrequest", sessionRequest); // NOTE: DONT CHANGE THIS STRING!
        
        
        
            /*------------------------------------------------------------------*
             * This processing is only done if the redirect override to another page is
             * not designated.
             *------------------------------------------------------------------*/
            if (overrideView == null)
            {
                try
                {
                    String versionNumber = null;
                    
                    try
                    {
                    	PAMBuildInfo bi = new PAMBuildInfo();
                        versionNumber = bi.getVersionNumber();
                    }
                    catch (IllegalStateException ise)
                    {
                    	// A build info that cannot supply a version leaves the model value null
                    	// instead of failing the page; other exceptions still reach the catch
                    	// below.
                    	versionNumber = null;
                    }
                    
                    //Put various infrastructure and user helpers into the model map which may be needed by all pages
                    model.put("modattrImplementationVersion", versionNumber);
                    model.put("modattrUserUniqueName", userUniqueName);
                    model.put("modattrUserDisplayName", userDisplayName);
                    // Subclasses such as CommandLogListingController read this locale back from
                    // the model, so it must be put before initializeModel runs.
                    model.put("modattrUserLocale",LocaleHolder.getLocale());
                    
                    // View title key for the current controller(s)
                    model.put("modattrViewTitleKey",getViewTitleKey());
                    
                    // Server host and port for posting to other DC controllers
                    model.put("modattrServerName", request.getServerName());
                    // Stored as an Integer by autoboxing.
                    model.put("modattrServerPort", request.getServerPort());
                    
                    // Context Path for the current controller (to post to other DC controllers)
                    model.put("modattrContextPath", request.getContextPath());
                    
                    // Configuration Provider - for fetching values from the configuration file    
                    model.put("modattrConfigProvider", getConfigProvider());

                    // Get the protocol part without its version, e.g. "HTTP" out of "HTTP/1.1"
                    String protocol = request.getProtocol();
                    // e.g. "HTTP/1.1" becomes "HTTP"; a protocol with no slash is used unchanged.
                    int versionIdx = protocol.indexOf('/');
                    
                    if (versionIdx != -1)
                    	protocol = protocol.substring(0,versionIdx);
                    
                    // This key uses the "modelattr" prefix, unlike the others; views must read it
                    // under this exact name.
                    model.put("modelattrServerProtocol", protocol);
                }
                catch (Exception e)
                {
                    throw (new RuntimeException("Failed to do normal transaction common processing",e));
                }


                /*------------------------------------------------------------------*
                 * Direct the subclass to perform user-specific model assembly
                 *------------------------------------------------------------------*/
                try
                {
                    // Skipped when the authorization check already asked for a redirect, so an
                    // unauthorized user never reaches a subclass's data retrieval.
                    if (model.get("modattrRedirectOverride") == null)
                        initializeModel(model, request);

                    // Give our subclass a chance to decide that some other page ought to be used for the next page
                    overrideView = (String) model.get("modattrRedirectOverride");
                    
                    if (overrideView != null)
                    {
                        // The redirect does not automatically propagate the session parameters through to the next page
                        overrideView = "redirect:" + overrideView;
                        // e.g. "unauthorized.dc" becomes "redirect:unauthorized.dc" followed by
                        // the session parameters held in the model.
                        overrideView = buildOverrideURL(overrideView, model);
                    }
                }
                catch (Exception e)
                {
                    throw (new RuntimeException("Failed to initialize model for transaction",e));
                }
            }
        }
        catch (Exception e)
        {
            // Wraps again, so a failure in the inner steps reaches handleRequest as a
            // RuntimeException nested around the inner one.
            throw (new RuntimeException("Failed to do remainder of common request handling",e));
        }
        
        return(overrideView);
    }


    /**
     * Append the session id and session request onto the short name of the page to form a URL that
     * the Spring framework will honor.  It is necessary in order to retain the session information across
     * sequential page accesses.  The short name is either the short name to an ongoing controller, or else 
     * it consists of the word "redirect:" followed by the short name of the page, then a question mark 
     * and everything else.
     * 
     * @param pageName <code>String</code>, the name of the page to which we are going next
     * @param model <code>Map<String,Object></code> holding the session parameters
     * @return <code>String</code>, pageName with appropriate session ID and session request parameters appended to it
     */
    private String buildOverrideURL(String pageName, Map<String,Object> model)
    {
        // The third argument to writeSessionParams is true only when the page name has no ".dc?"
        // yet. For example, it is true for "redirect:unauthorized.dc" and false for
        // "redirect:page.dc?a=1".
        StringBuffer sbURL = new StringBuffer(pageName);
        
        // If the pageName contains .dc? then we can assume more parms follow and don't put these wrong ones in first.
        BaseEmbeddedHtmlView.writeSessionParams(sbURL ,model,(pageName.indexOf(".dc?") == -1));
        
        String overrideView = sbURL.toString();
        
        return(overrideView);
    }


    /**
     * Get the ID of the string shown to the user near the top of the view
     *
     * @return String, the view's titled key
     */
    protected abstract String getViewTitleKey();

    
    
    /**
     * This abstract method get invoked to service this transaction by the specific subclass which is responsible 
     * for handling a given controller URL.
     * 
     * @param model <code>Map<String,Object></code> which will eventually be returned
     * @param requestParms <code>HttpServletRequest</code>, the URL parameters
     * @throws PAMException when any checked exception occurs; the root is retained consistent with pattern
     */
    protected abstract void initializeModel(Map<String,Object> model, HttpServletRequest requestParms) throws PAMException;

    
    
    /**
     * Construct a ModelAndView object from the information provided
     * 
     * @param overrideView <code>String</code> designation of the non-default view desired, else null
     * @param model <code>Map<String,Object></code> which will eventually be returned
     * @return <code>ModelAndView</code> pointing to the view and its parameters
     */
    protected ModelAndView buildModelAndView(String overrideView, Map<String,Object> model)
    {
        ModelAndView mav = null;
        
        // An override is a view name resolved by Spring, which covers the "redirect:" and "error"
        // names. Otherwise the configured view instance is used directly.
        if (overrideView != null)
            mav = new ModelAndView(overrideView, model);
        else
            mav = new ModelAndView(configuredView, model);
        
        return(mav);
    }
    

    /**
     * This method implements handleRequest for Spring's Controller interface, while invoking our own handleRequestCommon().
     *
     * @param request <code>HttpServletRequest</code>, the URL parameters
     * @param response <code>HttpServletResponse</code>, the DC response to send along to the client
     * @return <code>ModelAndView</code> containing the view to be used to render the results, with their parameters.
     */
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
    {
        // A new model is built for each request.
        Map<String,Object> model = new HashMap<String,Object>();
        
        String overrideView = null;
        
        try
        {
            overrideView = handleRequestCommon(model,request, response);
        }
        catch (Exception e)
        {
            // The exception is kept in the session, not the model, so the error page can read it;
            // the partly filled model is still passed along.
            request.getSession().setAttribute("modelattrErrorThrowable", e);
            // "error" replaces any redirect, so an exception always ends on the error view.
            overrideView = "error";
        }
        
        return(buildModelAndView(overrideView, model));
    }


    /**
     * This inner class is merely a way to get access to the CommandBase capability,
     * to do the user property retrieval.
     */
    private class GetUserPropertiesCommand extends CommandBase
    {
        private String uniqueName;
        private String displayName;

        /** <code>runCommand</code> does the actual user property collection out in the command world. */
        @Override
        protected void runCommand() throws PAMException
        {
            // Records the names in this command, which handleRequestCommon then copies into
            // the session.
            uniqueName = getUserUniqueName();
            displayName = getUserDisplayName(); 
        }
    }
}
