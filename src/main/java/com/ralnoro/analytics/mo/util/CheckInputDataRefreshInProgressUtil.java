/*
 * Asks the shared input data service whether a refresh is running for one input data id, passing
 * any MOException to the caller.
 */
package com.ralnoro.analytics.mo.util;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.ServicesManager;

public class CheckInputDataRefreshInProgressUtil {
	public static boolean isInputDataRefreshInProgress(int inputDataId) throws MOException {
		return ServicesManager.getInstance().getInputDataService().isInputDataRefreshInProgress(inputDataId);
	}
}
