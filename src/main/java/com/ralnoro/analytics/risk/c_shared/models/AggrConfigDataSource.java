package com.ralnoro.analytics.risk.c_shared.models;

/**
 * MarketDataSource for an aggregation configuration.
 */
public interface AggrConfigDataSource extends MarketDataSource
{
}
