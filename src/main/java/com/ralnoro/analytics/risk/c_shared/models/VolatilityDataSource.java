package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Provides access to the 3D cube of volatility data.
 */
public interface VolatilityDataSource extends MarketDataSource {
}
