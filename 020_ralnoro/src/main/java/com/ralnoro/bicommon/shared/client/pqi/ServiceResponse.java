package com.ralnoro.bicommon.shared.client.pqi;

public class ServiceResponse {
	private Object serverWrapperDto;
	private String errorMessage;

	public Object getServerWrapperDto() {
		return serverWrapperDto;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
