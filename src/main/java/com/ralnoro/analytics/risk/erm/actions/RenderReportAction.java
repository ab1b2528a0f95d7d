/*
 * Struts action that routes a request for a library file to the page suited to its extension. It
 * reads libname and file, asks the security manager whether the logged-in user may edit, and
 * returns either a redirect carrying both parameters or a forward. When either parameter is
 * missing, or the chosen forward isn't mapped, the base action's forward is used. Before any
 * forward is returned, the mapping's form attribute is removed from its scope.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SecurityManager;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.util.FileType;
import com.ralnoro.services.user.UserContextInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

public class RenderReportAction extends BaseCreditRiskAction implements
		SessionKeys {

	static Logger log = Logger.getLogger(RenderReportAction.class);

	/**
	 * Query-string names of the two inputs; the redirects below re-add the same parameters under
	 * literal names.
	 */
	static String qsParamName_libname = "libname";
	static String qsParamName_file = "file";

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.debug("< execute()");

		String libName = null;
		String file = null;

		ActionForward forwardSuper = super.execute(mapping, form, request,
				response);
		if (isRelease(request)) {
			return forwardSuper;
		}

		ActionForward forward = null;

		libName = request.getParameter(qsParamName_libname);
		file = request.getParameter(qsParamName_file);

		log.debug("lib name = " + libName);
		log.debug("file name = " + file);
		log.debug("mod = " + request.getParameter("mod"));

		// Get CreditRiskSession
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		// Get SecurityManager
		SecurityManager securityManager = crSession.getSecurityManager();
		// Get current user
		UserContextInterface user = securityManager.getLoggedInUser();
		// Boolean indicating if user is in analyst role
		boolean isAnalyst = securityManager.isUserInRole(
				SecurityManager.ROLE_ANALYST, user);
		// Boolean indicating if user is in admin role
		boolean isAdmin = securityManager.isUserInRole(
				SecurityManager.ROLE_ADMIN, user);
		// Boolean indicating if system is in playpen mode or not.
		boolean isPlaypenMode = !crSession.getMasterMode();
		// Boolean for type of access for user
		boolean editRole = (isAnalyst && isPlaypenMode) || isAdmin;

		if (libName != null && file != null) {
			// The extension test runs on a lower-cased copy, so letter case in the file name
			// doesn't matter, while the original file value is passed on.
			String lowerCaseFile = file.toLowerCase();
			if (lowerCaseFile.endsWith(FileType.DATASET.toString())) {
				// If editing Config
				if ("RD_CONF".equals(libName) && editRole) {
					ActionRedirect redirect = new ActionRedirect(mapping
							.findForward("editConfig"));
					redirect.addParameter("libname", libName);
					redirect.addParameter("file", file);
					return redirect;
				} else {
					forward = mapping.findForward("renderdataset");
				}
			} else if (lowerCaseFile.endsWith(FileType.LOG.toString())) {
				// Log files are forwarded to the stored-process status page within this request.
				forward = mapping.findForward("storedProcStatus");
			} else if (lowerCaseFile.endsWith(FileType.PDF.toString())
					|| lowerCaseFile.endsWith(FileType.XLSX.toString())
					|| lowerCaseFile.endsWith(FileType.XLS.toString())
					|| lowerCaseFile.endsWith(FileType.RTF.toString())) {
				// PDF, XLSX, XLS and RTF files are redirected, so the browser issues a new request
				// to renderfile with libname and file; any other extension is forwarded to
				// renderfile within this request.
				ActionRedirect redirect = new ActionRedirect(mapping
						.findForward("renderfile"));
				redirect.addParameter("libname", libName);
				redirect.addParameter("file", file);
				return redirect;
			} else {
				forward = mapping.findForward("renderfile");
			}
		}

		if (forward == null) {
			log.debug("forward is null, using default instead.");
			forward = forwardSuper;
		}

		log.debug("forward is " + forward);
		HttpSession session = request.getSession();

		// A redirect returns before this point, so the form attribute is cleared only on forwards:
		// from the request when the scope is request, otherwise from the session.
		if (mapping.getAttribute() != null) {
			if ("request".equals(mapping.getScope())) {
				request.removeAttribute(mapping.getAttribute());
			} else {
				session.removeAttribute(mapping.getAttribute());
			}
		}

		log.debug("> execute()");

		return forward;
	}

	/**
	 * Release logs the class name at debug level when that level is enabled.
	 */
	protected void release(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("release called: " + getClass().getName());
		}

		HttpSession session = request.getSession();
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

	}

}
