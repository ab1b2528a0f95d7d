package com.ralnoro.analytics.forecasting.midtier.impl.server.code;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;

/**
 * Service implementation for the code package for the HPF Midtier. 
 *
 */
public class CodeService extends MidtierService {	
	/**
	 * Constructor.
	 *
	 * @param midtier MidtierContext to be used within the service.
	 */
	public CodeService(MidtierContext midtier) {
		super(midtier);
	}
	
	/**
	 * Submits SAS code and waits for it to complete.
	 *
	 * @param request Current request context.
	 * @param code Code to be submitted.
	 * @param checkLog If true, the log output is checked for errors.
	 * @param saveLog If true, the log output is saved regardless of the log filtering option.
	 * @return True if errors occurred in the log.
	 *
	 * @see CodeManager
	 */
	public boolean submitCode(MidtierRequestContext request, String code, boolean checkLog, boolean saveLog) {
		// Both submit methods check the environment and then delegate to the session's code
		// manager, which serializes the actual submission.
		assertEnvironment(request, true);
		return request.session.codeManager.submitSASCode(request, code, checkLog, saveLog);
	}
		
	/**
	 * Execute code that can be interrupted using an interrupt signal.
	 *
	 * @param request Current request context.
	 * @param code Code to be submitted.
	 * @param checkLog If true, the log output is checked for errors.
	 * @param saveLog If true, the log output is saved regardless of the log filtering option.
	 * @return True if errors occurred in the log.
	 *
	 * @see CodeManager
	 */
	public boolean submitInterruptibleCode(MidtierRequestContext request, String code, boolean checkLog, boolean saveLog) {
		assertEnvironment(request, true);
		return request.session.codeManager.submitInterruptibleSASCode(request, code, checkLog, saveLog);
	}
	
	/**
	 * Retrieves the current session SAS log contents.
	 *
	 * @param request Current request context.
	 * @param clear If true, the log is cleared after the method is executed
	 * @return Current log.
	 * 
	 * @see CodeManager
	 */
	public OutputLineHolder getLog(MidtierRequestContext request, boolean clear) {
		// Unlike the other methods, this one makes no environment check. The log is read from the
		// session's saved log file, not fetched from the server.
		return request.session.codeManager.getSASLog(clear);
	}
	
	/**
	 * Retrieves the current session SAS output contents.
	 *
	 * @param request Current request context.
	 * @return Current output.
	 *
	 * @see CodeManager
	 */
	public OutputLineHolder getOutput(MidtierRequestContext request) {
		assertEnvironment(request, true);
		// List output is fetched from the server's code handler at call time.
		return request.session.codeManager.getSASOutput(request);
	}
}
