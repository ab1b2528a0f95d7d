/*
 * Pairs a data specification's name with its storage path. The path is derived once from the
 * environment's path using EnvironmentLayout's default location rule. Both fields are final after
 * construction.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.impl.EnvironmentContext;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;

import java.io.Serializable;

public class DataSpecificationContext implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Data specification name, e.g. 'myDataSpecification' */
	public final String name;
	/** Data specification path */
	public final String path;
	

	public DataSpecificationContext(EnvironmentContext env, String dataSpecName)
	{
		this.name = dataSpecName;
		this.path = EnvironmentLayout.getDefaultDataSpecificationLocation(env.path, dataSpecName);
	}
}
