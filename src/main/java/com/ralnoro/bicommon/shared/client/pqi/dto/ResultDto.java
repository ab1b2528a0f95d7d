/*
 * Wraps one result of a data definition, holding its relational form.
 */
package com.ralnoro.bicommon.shared.client.pqi.dto;

public class ResultDto {
	private RelationalResultDto relationalResultDto;

	public RelationalResultDto getRelationalResultDto() {
		return relationalResultDto;
	}

}
