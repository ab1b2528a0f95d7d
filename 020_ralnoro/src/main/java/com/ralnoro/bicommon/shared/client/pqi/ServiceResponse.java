package com.ralnoro.bicommon.shared.client.pqi;

public class ServiceResponse {
	private Object serverWrapperDto;
	private Object errorMessage;

	public Object getServerWrapperDto() {
		return serverWrapperDto;
	}

	public Object getErrorMessage() {
		return errorMessage;
	}

}
