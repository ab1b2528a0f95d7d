package com.ralnoro.bicommon.shared.client.pqi.dto;

import java.util.List;

/**
 * What a pluggable service answers: its error or warning, if any, and its data definitions.
 */
public interface IServiceWrapperDto {
	ServiceWrapperErrorType getServiceWrapperErrorType();

	List<DataDefinitionDto> getDataDefinitions();
}
