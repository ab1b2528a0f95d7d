package com.ralnoro.analytics.risk.c_shared.models;

/**
 * A separate marker type from ScenariosDataSource despite the similar name.
 */
public interface ScenarioDataSource extends MarketDataSource
{
    
	// empty interface but used to distinguish us from other market data objects	
	// when being bound to a MarketDataRefences object
}
