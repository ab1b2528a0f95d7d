package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Adds no members to MarketDataSource; serves only as a distinct type.
 */
public interface ChangeScenariosDataSource extends MarketDataSource
{
}
