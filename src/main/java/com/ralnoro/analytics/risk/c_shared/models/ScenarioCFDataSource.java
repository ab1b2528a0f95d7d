package com.ralnoro.analytics.risk.c_shared.models;

public interface ScenarioCFDataSource extends MarketDataSource
{
    
	// empty interface but used to distinguish us from other market data objects	
	// when being bound to a MarketDataRefences object
}
