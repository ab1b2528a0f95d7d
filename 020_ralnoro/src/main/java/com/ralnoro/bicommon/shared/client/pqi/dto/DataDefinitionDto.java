package com.ralnoro.bicommon.shared.client.pqi.dto;

import java.util.List;

public class DataDefinitionDto {
	private String birdName;
	private Object lastModifiedDateOnTable;
	private Object data;
	private List<ResultDto> results;
	private Object locale;

	public String getBirdName() {
		return birdName;
	}

	public Object getLastModifiedDateOnTable() {
		return lastModifiedDateOnTable;
	}

	public Object getData() {
		return data;
	}

	public List<ResultDto> getResults() {
		return results;
	}

	public Object getLocale() {
		return locale;
	}

}
