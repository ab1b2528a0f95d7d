package com.ralnoro.analytics.crm.services.sascode;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;

/**
 * Interface for handling the results of submitted code. The arrays are the
 * Holder values after invoking ILanguageService.SubmitLines for the two buffers
 * (log and list) and the appropriate number of Flush* methods. This interface
 * keeps the execution/retrieval of the output separated from the interpretation
 * of the result.
 * 
 *
 */
public interface SasCodeResultsHandler {
	/**
	 * Called once per run, after the connection lock is released, with the three log arrays first
	 * and the three list arrays second.
	 */
	public void handleResults(CarriageControl[] logCcArray,
			LineType[] logLineTypeArray, String[] logLaArray,
			CarriageControl[] listCcArray, LineType[] listLineTypeArray,
			String[] listLaArray);
}
