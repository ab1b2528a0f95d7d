package com.ralnoro.bicommon.shared.client.pqi.dto;

/**
 * The errors and warnings a pluggable service reports.
 */
public enum ServiceWrapperErrorType {
	UNSUPPORTED(false),
	FORECAST_GENERAL_FAILURE(false),
	FORECAST_REQUEST_INTERRUPTED(false),
	FORECAST_RESOURCES_UNAVAILABLE(false),
	FORECAST_SERVICE_UNAVAILABLE(false),
	FORECAST_INVALID_REQUEST(false),
	FORECAST_DETECT_TIME_INTERVAL_FAILED(false),
	DATASOURCE_NOT_FOUND(false),
	SERVER_NOT_FOUND(false),
	AUTHENTICATION_FAILURE(false),
	AUTHORIZATION_FAILURE(false),
	TOO_MANY_POINTS(true),
	BOX_PLOT_OUTLIERS_NOT_SHOWN(true),
	GEO_MAP_DATASETS_NOT_FOUND(false),
	UNDERLYING_FACTORS_USED(true);

	private final boolean warn;

	private ServiceWrapperErrorType(boolean warn) {
		this.warn = warn;
	}

	/** Whether the type is a warning rather than an error. */
	public boolean isWarn(ServiceWrapperErrorType type) {
		return type != null && type.warn;
	}

	/** The type's text: its name in words. */
	public String getText(ServiceWrapperErrorType type) {
		return (type == null) ? null : type.name().toLowerCase(java.util.Locale.ENGLISH).replace('_', ' ');
	}
}
