package com.ralnoro.analytics.risk.c_shared.models;

/**
 * A separate marker type from ScenarioDataSource despite the similar name.
 */
public interface ScenariosDataSource extends MarketDataSource
{
    
	// empty interface but used to distinguish us from other market data objects	
	// when being bound to a MarketDataRefences object
}
