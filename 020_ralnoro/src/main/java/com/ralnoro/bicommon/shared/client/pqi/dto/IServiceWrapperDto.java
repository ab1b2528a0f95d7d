package com.ralnoro.bicommon.shared.client.pqi.dto;

import java.util.List;

public class IServiceWrapperDto {
	private Object serviceWrapperErrorType;
	private List<DataDefinitionDto> dataDefinitions;

	public Object getServiceWrapperErrorType() {
		return serviceWrapperErrorType;
	}

	public List<DataDefinitionDto> getDataDefinitions() {
		return dataDefinitions;
	}

}
