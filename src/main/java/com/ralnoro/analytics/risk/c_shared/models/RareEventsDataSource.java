package com.ralnoro.analytics.risk.c_shared.models;

/**
 * RareEventsDataSource is an object to hold the attributes of a Rare Events data source.
 * 
 */
public interface RareEventsDataSource extends MarketDataSource 
{
	/**
	 * Any non-negative int falls between these bounds. The seed is an Integer, so null can also be
	 * stored.
	 */
	static final int SEED_MIN = 0;
	static final int SEED_MAX = Integer.MAX_VALUE;

   /** Get the seed value */
   public Integer getSeed();
   
   /** Set the seed value */
   public void setSeed( Integer seed );
}
