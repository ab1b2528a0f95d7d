/*
 * Writes a JNLP text straight to the response. The text is stored in the servlet context under the
 * request's "launchKey" parameter. A missing entry is turned into a localized error and sent to
 * the standard error page.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.launch.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseUnTrustedAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This <code>Action</code> implementation writes the stored jnlp file of the warranty analysis application to the response
 * 
 */
public class RenderWarrantyApplicationAction extends BaseUnTrustedAction {

	public RenderWarrantyApplicationAction() {
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			String keySuffix = request.getParameter("launchKey");
			String jnlpFile = (String) getServletContext(request, keySuffix);
			// A null entry also covers an absent launchKey parameter.
			if (jnlpFile == null)
				throw new Exception(
						WebUtil
								.getStringResource(
										"RenderWarrantyApplicationAction.invalid.swa.launch.txt",
										request));
			// The content type is set before getWriter is called, so the servlet container applies
			// it to the writer it returns.
			response.setContentType("application/x-java-jnlp-file");
			PrintWriter pw = response.getWriter();
			pw.write(jnlpFile);
			pw.flush();
			pw.close();
			// Returning null tells Struts the response is already written, so no forward follows.
			return null;
		} catch (Exception e) {
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}

	}
}
