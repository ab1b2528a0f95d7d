package com.ralnoro.analytics.risk.c_shared.models;

/**
     * Defines the current market data source.
     */
public interface CurrentMarketDataSource extends MarketDataSource {

}
