/*
 * Groups one reference to each of twenty-two remote service interfaces, held in public mutable
 * fields. There is no constructor, so every field starts as null until some caller assigns it.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

public class RemoteServiceArray {

	/**
	 * Any field may still be null, so code that reads a service from here depends on whoever
	 * filled in the array.
	 */
	public RemoteDiscoveryServiceInterface discovery;
	public RemoteCodeServiceInterface code;
	public RemoteODSServiceInterface ods;
	public RemoteTimeServiceInterface time;
	public RemoteQueryServiceInterface query;
	public RemoteFileServiceInterface file;
	public RemoteInformationServiceInterface information;
	public RemoteChangeServiceInterface change;
	public RemoteSessionServiceInterface session;
	public RemoteEnvironmentServiceInterface environment;
	public RemoteProjectServiceInterface project;
	public RemoteHierarchyServiceInterface hierarchy;
	public RemoteProjectSettingsServiceInterface projectSettings;
	public RemoteNoteServiceInterface note;
	public RemoteDataSpecificationServiceInterface dataSpecification;
	public RemoteEventServiceInterface event;
	public RemoteModelServiceInterface model;
	public RemoteArchiveServiceInterface archive;
	public RemoteReportServiceInterface report;
	public RemoteScenarioAnalysisServiceInterface scenarioAnalysis;
	public RemoteFilterProcessorServiceInterface filterProcessor;
	public RemoteOverrideProcessorServiceInterface overrideProcessor;
	
}
