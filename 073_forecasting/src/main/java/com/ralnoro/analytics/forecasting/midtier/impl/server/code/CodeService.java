package com.ralnoro.analytics.forecasting.midtier.impl.server.code;

import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

/**
 * <code>CodeService</code> contains routines that run code directly 
 * on the SAS server or manage code on the server (like the log).
 * It is meant to be public in order to enable users of the APIs to
 * run custom code.
 */
public class CodeService extends MidtierService
{
	/**
	 * Construct the service on the provided Midtier context.
	 * @param context Context for service. Must not be null.
	 */
	public CodeService(MidtierContext context)
	{
		super(context);
	}

	/**
	 * Submits a snippet of code to the SAS server.
	 * For typical results (including checking for error messages
	 * and saving log text, you should set <i>checkForErrors</i> 
	 * and <i>saveLog</i> to TRUE.
	 * 
	 * @param code SAS code to submit.
	 * @param checkForErrors If TRUE, ensure no log errors.
	 * @param saveLog If TRUE, then save log text (normally same as checkForErrors).
	 * @return TRUE if there were any log errors.
	 */
	public boolean submitCode(MidtierRequestContext request, String code, boolean checkForErrors, boolean saveLog)
	{
		assertEnvironment(request, true);
		// Submissions go through the session's CodeManager, which runs one submission at a time
		// per manager.
		return request.session.codeManager.submitSASCode(request, code, checkForErrors, saveLog);
	}

	/**
	 * Obtains the log that was built when the SAS code was submitted.
	 * 
	 * @param clear If TRUE, clears the log buffer after returning it.
	 * @return SAS log for recent run that was accumulated since the last time it was cleared.
	 */
	public OutputLineHolder getLog(MidtierRequestContext request, boolean clear)
	{
		// No assertEnvironment here, because the log is read from the manager's local buffer file.
		return request.session.codeManager.getSASLog(clear);
	}

	/**
	 * Returns the SAS output stream for the code that was submitted.
	 * This was built when the SAS code was submitted.
	 * 
	 * @return SAS output for the submitted code.
	 */
	public OutputLineHolder getOutput(MidtierRequestContext request)
	{
		assertEnvironment(request, true);
		// Output is fetched from the session's code handler on each call.
		return request.session.codeManager.getSASOutput(request);
	}

}
