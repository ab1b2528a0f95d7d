package com.ralnoro.analytics.forecasting.storedprocess;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.Map;

/**
 * An interface for executing a SAS stored process. This interface's
 * implementation depends on the type of server.
 */
public interface StoredProcess {

	/**
	 * The identifier we look for within the output data to the report
	 * (indicates that the only output from the job is this report)
	 */
	public static final String KEYWORD_REPORT = "FS_REPORT";

	/**
	 * The identifier we look for within the output data to the sample
	 * (indicates that the only output from the job is this sample)
	 */
	public static final String KEYWORD_SAMPLE = "FS_SAMPLE";

	/**
	 * Returns a description of this stored process, as established by the
	 * implementation
	 */
	public StoredProcessDescription getDescription();

	/**
	 * Launches the stored process with the given parameters.
	 * 
	 * @param params
	 */
	public boolean execute(Map params, PromptValuesInterface promptValues,
			ForecastableUnit uorLevel) throws StoredProcessException;

	/**
	 * Causes the retrieval of the input prompts that drive the job to be
	 * processed. This method should be invoked before execute(). Note that if
	 * the uorLevel was NULL at the time the WS and application were launched,
	 * it should be set prior to executing this method.
	 * 
	 * @param uorLevel
	 *            an object representation of the By level
	 */
	public PromptValuesInterface getPromptValues(ForecastableUnit uorLevel)
			throws StoredProcessException;

	/**
	 * Results from stored processes can be composed of a log, an output, and
	 * one or more associated client scripts.
	 */
	public StoredProcessResults getResults() throws StoredProcessException;

	/**
	 * Zips up the source for this stored process into a file and returns the
	 * location of the file.
	 */
	public String getSourceCode() throws StoredProcessException;

	/**
	 * Each implementation of this interface uses connections which should not
	 * be held long term; subsequently, stored process implementers should call
	 * this method as soon as they are done with the class.
	 * 
	 * Failure to call this method could lead to failures connecting to a
	 * client/workspace server.
	 */
	public void destroy() throws StoredProcessException;

}
