package com.ralnoro.bicommon.shared.client.pqi.dto;

import java.util.List;

public class ServiceWrapperDto {
	private List<String> params;

	public List<String> getParams() {
		return params;
	}

}
