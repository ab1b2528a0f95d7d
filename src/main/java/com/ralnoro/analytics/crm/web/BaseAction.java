/*
 * Provides a Struts base action that answers AJAX-style requests with XML rather than forwarding
 * to pages. execute sets no-cache headers, passes the "action" request parameter to the subclass's
 * executeImpl, and turns any exception into an XML error document written straight to the
 * response. Error text is localized using the "flexlocale" session attribute that LocaleAction
 * stores. The getters pass through to WebUtil for the session user, SID and the remote manager
 * interfaces. sendResponse is the single place where XML bodies are written, and it is shared by
 * the error handlers and subclasses.
 */
package com.ralnoro.analytics.crm.web;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Subclasses implement only executeImpl and may either return a forward or write XML through
 * sendResponse and return null.
 */
public abstract class BaseAction extends Action
{
    /**
	 * Returns a forward to be used for actions which do not specify a target forward.
	 */
    protected ActionForward getDefaultForward(ActionMapping mapping)
    {
        return mapping.findForward(DEFAULT_FORWARD);
    }

	public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
		// disable client side browser caching
		response.setHeader("Cache-Control","no-store, no-cache, must-revalidate");
		response.setHeader("Pragma","no-cache");
		response.setDateHeader ("Expires", 0);

		ActionForward forward = null;

        // The parameter may be absent, in which case null is passed to executeImpl unchanged.
        String action = request.getParameter(PARAM_ACTION);
        try {
            forward = executeImpl(action, mapping, form, request, response);
        } catch (ApplicationException ae) {
            // Null params means a fallback resource-key message carries no parameters.
            handleAppException(ae, null, request, response);
            // Returning null stops Struts from forwarding, because the XML error body has already
            // been written to the response.
            return null;
        } catch (CIWebException e) {
            handleCIWebException(e, request, response);
            return null;
        } catch (Exception e) {
            // Every other exception reaches the client only as the generic
            // "errorPage.systemAdmin.txt" key; its message goes to the log alone.
            handleException(e, null, request, response);

	        return null;
        }

		// ensure that forwards for redirect always start with http
		if ((forward != null) && (forward.getRedirect()) &&
			(forward.getPath().startsWith("/"))) {
	        // A redirect path such as "/home.do" is rewritten to a full URL by WebUtil; paths not
	        // starting with "/" are left as they are.
	        forward.setPath(WebUtil.computeFullURL(request, forward.getPath()));
		}

        return forward;
	}


	//
	//	reference to session user and context information entered during the login process
	//
	protected MAUser getMAUser(HttpServletRequest request) {
		return WebUtil.getMAUser(request);
	}

	protected SID getSID(HttpServletRequest request) {
		return WebUtil.getSID(request);
	}


	protected CampaignManagerInterface getSessionCampaignManager (HttpServletRequest request, HttpServletResponse response) throws Exception {
		return WebUtil.getSessionCampaignManager(request, response);
	}

	protected CampaignGroupServiceInterface getCampaignGroupService (HttpServletRequest request) throws Exception{
		return WebUtil.getCampaignGroupService(request);
	}

	protected CampaignManagerInterface getCampaignManager (HttpServletRequest request, HttpServletResponse response) throws Exception {
		return WebUtil.getCampaignManager(request, response);
	}

	protected FlowManagerInterface getFlowManager (HttpServletRequest request) throws Exception {
		return WebUtil.getFlowManager(request);
	}

	protected MAConfigInterface getMAConfig(HttpServletRequest request) throws Exception {
		return WebUtil.getMAConfig(request);
	}

	protected MAReportManagerInterface getReportManager(HttpServletRequest request) throws Exception {
		return WebUtil.getReportManager(request);
	}

	protected DataPatternManagerInterface getDataPatternManager(HttpServletRequest request) throws Exception {
		return WebUtil.getDataPatternManager(request);
	}

	protected SecurityManagerInterface getSecurityManager(HttpServletRequest request) throws Exception {
		return WebUtil.getSecurityManager(request);
	}

	protected boolean isMOInstalled(HttpServletRequest request) throws Exception {
		return WebUtil.isMOInstalled(request);
	}

	protected BusinessContextDO getCurrentBusinessContext(HttpServletRequest request) {
		// Returns null when no business context was stored. getSession() creates a session if none
		// exists.
		BusinessContextDO ciBusinessContext = (BusinessContextDO)request.getSession().getAttribute("maBusinessContext");
		return ciBusinessContext;
	}

	/**
	 * Invoked from the execute() method.  Subclasses implement behavior
	 * here.
	 * @param action the value of the query string parameter which determines
	 *               the subaction to be taken (if applicable, which can
	 *               be null).
	 * @param mapping the ActionMapping for this request.
	 * @param form the Action form.
	 * @param request the HttpRequest.
	 * @param response the HttpResponse.
	 * @return the ActionForward to display.
	 * @throws java.lang.Exception
	 */
	protected abstract ActionForward executeImpl(String action, ActionMapping mapping,
													ActionForm form, HttpServletRequest request,
													HttpServletResponse response)
				throws Exception;



    protected void sendResponse(HttpServletResponse response, String respData) throws IOException {

    	// The full XML body is logged, but only when debug logging is enabled.
    	Log.getInstance(this.getClass()).debug("The response xml is:" + respData);
        response.setContentType("text/xml");
        response.setCharacterEncoding("UTF-8");
        // The length is the UTF-8 byte count, not the character count. For example, "<a>é</a>" has
        // 8 characters but 9 bytes.
        byte[] ba = respData.getBytes("UTF-8");
        response.setContentLength(ba.length);

          PrintWriter writer = null;
          writer = response.getWriter();

          writer.println(respData);
          writer.close();
          writer.flush();
    }


    protected void handleAppException(ApplicationException ex, String[] params, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
        Log.getInstance(this.getClass()).error("ApplicationException caught: " + ex.getErrorCode() + " " + ex.getMessage());
        ApplicationException ae = ex;
        CIWebException ce = new CIWebException();

        // Reads the locale string that LocaleAction puts in the session.
        String locale = ((String)request.getSession().getAttribute("flexlocale"));
		Locale localeObj = WebUtil.createLocaleFromStr(locale);

        String errorMessage = ErrorCodeHelper.getErrorMessage(ae, localeObj);

        // When a localized message is found, it is sent as extErrorMsg and params are not used.
        // Params only fill the generic problem-message key.
        if (errorMessage != null) {
            ce.setExtErrorMsg(errorMessage);
        }
        else {
            ce.setResourceKey("errorPage.problemMessage.txt");
            if (params != null)
                ce.setParameters(params);
        }
        sendResponse(response, ce.toXML());
    }


    protected void handleCIWebException(CIWebException ce, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
        Log.getInstance(this.getClass()).error("handleCIWebException CIWebException caught: " + ce.getResourceKey() + " " + ce.getMessage());
        sendResponse(response, ce.toXML());
    }

    /**
     * Writes all exceptions into one document, with CIWebExceptionHelper grouping them into
     * default and validation sections.
     */
    protected void handleCIWebException(CIWebException[] ceArr, HttpServletRequest request,
        HttpServletResponse response) throws IOException {
        Log.getInstance(this.getClass()).error("handleCIWebException multiple CIWebException caught, possibly due to validation");
        sendResponse(response, CIWebException.toXML(ceArr));
    }

    protected void handleException(Exception ex, String[] params, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
	    Log.getInstance(this.getClass()).error("handleException Exception caught: " + ex.getMessage());
		CIWebException ce = new CIWebException();
		ce.setResourceKey("errorPage.systemAdmin.txt");
		if (params != null)
			ce.setParameters(params);

		sendResponse(response, ce.toXML());
	}



	protected List<String> getLocalizedProblemReport(HttpServletRequest request,
            ProblemReport report) {

        String locale = ((String)request.getSession().getAttribute("flexlocale"));
		Locale localeObj = WebUtil.createLocaleFromStr(locale);

        List<String> retVal = ErrorCodeHelper.getErrorMessage(report, localeObj, true);

        return retVal;
	}

	/**
	 * Uses the same locale and message lookup as handleAppException, but returns the text instead
	 * of writing it, with a fixed English fallback.
	 */
	protected String getLocalizedAppExceptionMessage(ApplicationException ex, String[] params, HttpServletRequest request,
			HttpServletResponse response) throws IOException
			{
        ApplicationException ae = ex;


        String locale = ((String)request.getSession().getAttribute("flexlocale"));
		Locale localeObj = WebUtil.createLocaleFromStr(locale);

        String errorMessage = ErrorCodeHelper.getErrorMessage(ae, localeObj);

        if (errorMessage != null) {
            return errorMessage;
        }
        else {
            return "Could not fetch external data";
        }
    }

    /**
     * Scans the campaign's role entries for one whose name matches the session user's name,
     * ignoring case. The edit flag of the last matching entry is returned.
     */
    protected Boolean userCanEdit (CampaignInterface campaign, HttpServletRequest request) throws ApplicationException, RemoteException{
        // check if the current user has 'edit' access to the campaign
        List roles = campaign.getUserRoles();

        MAUser maUser = getMAUser(request);
        String owner = maUser.getUserName();

        Iterator it = roles.iterator();
        // Starts at false, so a user with no role entry gets no edit access.
        Boolean canEdit = false;
        while (it.hasNext()) {
            UserAndGroupDO ug = (UserAndGroupDO) it.next();
            if (ug.getName().equalsIgnoreCase(owner)) {
                canEdit = ug.getEdit();
            }
        }

        return canEdit;
    }

    // information about the URL request
	public static final String PARAM_ACTION = "action";
	/**
	 * Name of the forward that getDefaultForward looks up in the mapping.
	 */
	public static final String DEFAULT_FORWARD = "default";
}
