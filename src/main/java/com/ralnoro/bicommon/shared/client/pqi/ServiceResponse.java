/*
 * A pluggable service's answer as callers read it: the wrapped result and an error message.
 */
package com.ralnoro.bicommon.shared.client.pqi;

import com.ralnoro.bicommon.shared.client.pqi.dto.IServiceWrapperDto;

public class ServiceResponse {
	private IServiceWrapperDto serverWrapperDto;
	private String errorMessage;

	public IServiceWrapperDto getServerWrapperDto() {
		return serverWrapperDto;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
