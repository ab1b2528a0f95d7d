package com.ralnoro.analytics.risk.erm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A page of a wizard. The button pressed on the page (request parameter "next", "previous",
 * "cancel" or "finish") picks the step to run; without one the page itself is shown (doMe).
 * Each step forwards by default to the mapping's forward of its name. A release request (see
 * BaseCreditRiskAction) releases the page's resources first.
 */
public abstract class WizardAction extends BaseCreditRiskAction
{
	public static final String NEXT = "next";
	public static final String PREVIOUS = "previous";
	public static final String CANCEL = "cancel";
	public static final String FINISH = "finish";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		if (isRelease(request))
			return super.execute(mapping, form, request, response);
		if (request.getParameter(CANCEL) != null)
			return doCancel(mapping, form, request, response);
		if (request.getParameter(PREVIOUS) != null)
			return doPrevious(mapping, form, request, response);
		if (request.getParameter(NEXT) != null)
			return doNext(mapping, form, request, response);
		if (request.getParameter(FINISH) != null)
			return doFinish(mapping, form, request, response);
		return doMe(mapping, form, request, response);
	}

	protected abstract ActionForward doMe(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception;

	protected ActionForward doNext(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		return mapping.findForward(NEXT);
	}

	protected ActionForward doPrevious(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		return mapping.findForward(PREVIOUS);
	}

	protected ActionForward doCancel(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		return mapping.findForward(CANCEL);
	}

	protected ActionForward doFinish(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		return mapping.findForward(FINISH);
	}

	/** A page that holds nothing to release does nothing. */
	protected void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
	}
}
