package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.exec.StoredProcessJob;

import java.util.List;
import java.util.Map;

/**
 * Factory for making stored process jobs.
 */
public interface StoredProcessJobFactory
{

	/**
	 * Creates a stored process job.
	 * 
	 * @param session
	 *            <code>RiskSession</code>.
	 * @param searchPaths
	 *            <code>List</code> of PathUrl objects
	 * @param promptValuesList
	 *            <code>List</code> of PromptValuesInterface objects
	 * @param urlPostData
	 *            <code>String</code>.  Optional post data
	 * @param scheduleUrl
	 *            <code>boolean</code> to indicate scheduling
	 *
	 * @return <code>StoredProcessJob</code>.
	 * @throws Exception
	 */
	StoredProcessJob createJob(RiskSession session,
		List<PathUrl> searchPaths, List<PromptValuesInterface> promptValuesList,
		String urlPostData, boolean scheduleUrl) throws Exception;

	/**
	 * Creates a stored process job.
	 *
	 * @param pathsToCreate
	 *            <code>String</code> array of paths to create in metadata.
	 * @param metadataParams
	 *            <code>Map</code> with String key and String value. Will be set as value and
	 *            metadata parameter names to be set on the stored process (or whatever else is
	 *            created at the end of the path list
	 * @param session
	 *            <code>RiskSession</code>.
	 *
	 * @return <code>StoredProcessJob</code>.
	 * @throws Exception
	 */
    StoredProcessJob createJob(RiskSession session,
        String[] pathsToCreate, Map<String,String> metadataParams) throws Exception;

	/**
	 * Creates a stored process job.
	 *
	 * @param pathsToCreate
	 *            <code>String</code> array of paths to create in metadata.
	 * @param promptValues
	 *            <code>PromptValuesInterface</code> promptValues to use
	 * @param session
	 *            <code>RiskSession</code>.
	 *
	 * @return <code>StoredProcessJob</code>.
	 * @throws Exception
	 */
    StoredProcessJob createJob(RiskSession session,
            String[] pathsToCreate, PromptValuesInterface promptValues) throws Exception;

}
