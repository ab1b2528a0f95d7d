/*
 * Declares read access to default and module configuration values: tree depth, interval and
 * nominal criteria, minimum segment sizes and event rates, partition and sampling defaults, the
 * project path, the run-as group prefix, the workspace server name and scheduling values. Every
 * method except rereadSettings declares FactoryMinerException.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Settings;
import com.ralnoro.svcs.registry.client.RegisteredService;

/**
 * Interface for managing the default project settings  
 */
public interface SettingService extends ServicesInterface<Settings> {

	/* ********************************************************************** *
	 * Module Configuration Values
	 * ********************************************************************** */

	public Integer getDefaultDepth() throws FactoryMinerException;
	
	public String getDefaultIntervalCriterion() throws FactoryMinerException;
	
	public Double getDefaultMinimumSegmentNObs() throws FactoryMinerException;
	
	public Double getDefaultMinimumSegmentEventRate() throws FactoryMinerException;

	public String getDefaultModelManagerServiceName() throws FactoryMinerException;

	public String getDefaultRunAsGroupPrefix() throws FactoryMinerException;
	
	public String getDefaultNominalCriterion() throws FactoryMinerException;
	
	/**
	 * The boxed Boolean, Long and Integer return types here allow a null result, so callers must
	 * check before unboxing.
	 */
	public Boolean getDefaultPartitionEnabledFlag() throws FactoryMinerException;

	public Long getDefaultPartitionTestingPart() throws FactoryMinerException;
	
	public Long getDefaultPartitionTrainingPart() throws FactoryMinerException;

	public Long getDefaultPartitionValidationPart() throws FactoryMinerException;

	public String getDefaultProjectPath() throws FactoryMinerException;

	public Boolean getDefaultSamplingEnabledFlag() throws FactoryMinerException;
	
	public String getDefaultSampleMethod() throws FactoryMinerException;

	public String getDefaultSampleApproach() throws FactoryMinerException;

	public Integer getDefaultSamplePercentage() throws FactoryMinerException;
	
	public Long getDefaultSampleNObs() throws FactoryMinerException;

	/**
	 * Returns the registered service object itself, while getDefaultModelManagerServiceName above
	 * returns only a name string.
	 */
	public RegisteredService getModelManagerService() throws FactoryMinerException;

	/**
	 * Declares no checked exception, so implementations must handle read failures themselves.
	 */
	public void rereadSettings();

	public String getWorkspaceServerName() throws FactoryMinerException;
	
	public Integer getJobMaxSchedulingThreads() throws FactoryMinerException;

	public String getModelSchedulingContext() throws FactoryMinerException;

}
