/*
 * Extends MarketDataSource with one interval string that can be read and set.
 */
package com.ralnoro.analytics.risk.c_shared.models;

/**
 * <p>Models a CholeskyRoot object.</p>
 */
public interface CholeskyRoot extends MarketDataSource
{
	public String getInterval();

	public abstract void setInterval(final String new_object);
}
