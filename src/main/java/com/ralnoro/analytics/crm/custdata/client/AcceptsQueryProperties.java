package com.ralnoro.analytics.crm.custdata.client;

import java.util.Map;

/**
 * An object that a query hands its properties to before it runs (a map, or the data of a stored
 * process).
 */
public interface AcceptsQueryProperties {

	void setQueryProperties(Map propMap);
}
