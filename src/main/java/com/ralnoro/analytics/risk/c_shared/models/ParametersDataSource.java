package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Adds nothing to the MarketDataSource interface in order to allow easier 
 * identification of this type of data source.
 */
public interface ParametersDataSource extends MarketDataSource {
}
