/*
 * One data definition in a service answer, read through getters only: its birdName, its table's
 * last change time, a two-dimensional string data array, its results and its locale.
 */
package com.ralnoro.bicommon.shared.client.pqi.dto;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataDefinitionDto {
	private String birdName;
	private Date lastModifiedDateOnTable;
	private String[][] data;
	private List<ResultDto> results;
	private Locale locale;

	public String getBirdName() {
		return birdName;
	}

	public Date getLastModifiedDateOnTable() {
		return lastModifiedDateOnTable;
	}

	public String[][] getData() {
		return data;
	}

	public List<ResultDto> getResults() {
		return results;
	}

	public Locale getLocale() {
		return locale;
	}

}
