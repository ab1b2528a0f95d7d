package com.ralnoro.bicommon.shared.client.pqi.dto;

import java.util.List;

/**
 * A pluggable service's answer, with the parameters of its message.
 */
public class ServiceWrapperDto implements IServiceWrapperDto {
	private ServiceWrapperErrorType serviceWrapperErrorType;
	private List<DataDefinitionDto> dataDefinitions;
	private List<String> params;
	private String newCData;

	public ServiceWrapperErrorType getServiceWrapperErrorType() {
		return serviceWrapperErrorType;
	}

	public List<DataDefinitionDto> getDataDefinitions() {
		return dataDefinitions;
	}

	public List<String> getParams() {
		return params;
	}

	/** The edited query definition that the service answers. */
	public String getNewCData() {
		return newCData;
	}
}
