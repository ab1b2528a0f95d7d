package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupRetrainingState;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.jobexecution.representations.Job;

/**
 * The Retraining Service is responsible for executing the retraining related jobs.
 */
public interface RetrainingService
{
	/**
	 * This is the job provider type.
	 */
	public String	RETRAINING_JOB_PROVIDER_TYPE									 = "datamining";

	/**
	 * The name of the property that contains the name of the job.
	 */
	public String	RETRAINING_JOB_PROPERTY_JOB_NAME								  = "retrainingJobName";

	/**
	 * The value of the job name used to initiate the retraining for a project.
	 */
	public String	RETRAINING_JOB_PROPERTY_JOB_NAME_VALUE_INITIATE_RETRAINING		= "initiateRetraining";

	/**
	 * The value of the job name used for batch retraining.
	 */
	public String	RETRAINING_JOB_PROPERTY_JOB_NAME_VALUE_BATCH_RETRAINING		   = "batchRetraining";

	/**
	 * The name of the property that contains the value of the project Id.
	 */
	public String	RETRAINING_JOB_PROPERTY_PROJECT_ID								= "projectId";

	/**
	 * The name of the property that contains the value of the data URI.
	 */
	public String	RETRAINING_JOB_PROPERTY_DATA_URI								  = "dataUri";

	/**
	 * Identifies the memberName of the job that initializes retraining of a project.
	 */
	public String	INITIATE_RETRAINING_JOB_MEMBER_NAME							   = "initiateRetrainingJobMemberName";

	/**
	 * Identifies the memberName of the batch retraining job.
	 */
	public String	BATCH_RETRAINING_JOB_MEMBER_NAME								  = "batchRetrainingJobMemberName";

	/**
	 * Identifies the retraining macro job.
	 */
	public String	RETRAINING_MACRO_JOB											  = "retrainingMacroJob";

	/**
	 * Identifies the retraining partition job.
	 */
	public String	RETRAINING_PARTITION_JOB										  = "retrainingPartitionJob";

	/**
	 * Executes a job that coordinates the retraining of a project.
	 * 
	 * @param projectId The ID of the project for which to coordinate retraining.
	 * @param trainingDataUri The URI of the training data.
	 * @return A Job object that identifies the coordinate retraining job.
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 */
	Job initiateRetraining(String projectId, String trainingDataUri)
		throws ServerErrorException, BadRequestException;

	/**
	 * Executes the batch retraining job.
	 * 
	 * @param projectId The ID of the project for which to coordinate retraining.
	 * @param trainingDataUri The URI of the training data.
	 * @return A Job object that identifies the executed batch retraining job.
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 */
	Job executeBatchRetraining(String projectId, String trainingDataUri)
		throws ServerErrorException, BadRequestException;

	/**
	 * Generates the sample retrain code for the project.
	 * 
	 * @param projectId The ID of the project for which to generate the sample retrain code.
	 * @param trainingDataUri The URI of the training data.
	 * @return A String containing the generated retrain code.
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 */
	String downloadSampleRetrainingCode(String projectId, String trainingDataUri)
		throws ServerErrorException, BadRequestException;

	/**
	 * Sets the retraining status of the project to the specified state.
	 * 
	 * @param retrainingState The retraining state to set for the project.
	 * @param projectId The ID of the project whose retraining state is to be set.
	 * @return The updated project representation.
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 */
	AnalyticsProject setRetrainingState(EnumerationGroupRetrainingState retrainingState, String projectId)
		throws ServerErrorException, BadRequestException;
}
