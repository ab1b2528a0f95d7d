/*
 * Describes one relational result of a data definition: its name, label, data type, format,
 * aggregation, usage and geographic projection, read through getters only.
 */
package com.ralnoro.bicommon.shared.client.pqi.dto;

public class RelationalResultDto {
	private String format;
	private String dataType;
	private String label;
	private String name;
	private String aggregation;
	private String usage;
	private String geoProjection;

	public String getFormat() {
		return format;
	}

	public String getDataType() {
		return dataType;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public String getAggregation() {
		return aggregation;
	}

	public String getUsage() {
		return usage;
	}

	public String getGeoProjection() {
		return geoProjection;
	}

}
