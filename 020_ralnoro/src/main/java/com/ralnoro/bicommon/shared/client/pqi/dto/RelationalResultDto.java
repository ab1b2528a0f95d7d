package com.ralnoro.bicommon.shared.client.pqi.dto;

public class RelationalResultDto {
	private Object format;
	private Object dataType;
	private Object label;
	private Object name;
	private Object aggregation;
	private Object usage;
	private Object geoProjection;

	public Object getFormat() {
		return format;
	}

	public Object getDataType() {
		return dataType;
	}

	public Object getLabel() {
		return label;
	}

	public Object getName() {
		return name;
	}

	public Object getAggregation() {
		return aggregation;
	}

	public Object getUsage() {
		return usage;
	}

	public Object getGeoProjection() {
		return geoProjection;
	}

}
