/*
 * Represents a market data source in the tree, and also records the source's type.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;

public class MarketDataSourceItem extends RiskItem {
	
	MarketDataSourceType _mktSrcType;

	public MarketDataSourceItem (Object object) {
		super (object);
	}

	/**
	 * The inherited values are set first. The type is then looked up from the first additional
	 * column, so getMarketType returns null until this runs.
	 */
	public void setRiskItemValues (RiskObjectIdxProperties properties)
    {
        super.setRiskItemValues (properties);
		_mktSrcType = MarketDataSourceType.lookup (properties.getAdd1Column());
	}
	
	public MarketDataSourceType getMarketType() {
		return _mktSrcType;
	}

}
