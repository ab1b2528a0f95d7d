/*
 * Holds a scenario's statistics array, cache counts and list of horizon data, plus map and array
 * forms of the per-horizon data and of position and market-state cache counts. Every accessor
 * stores or returns the reference as given, with no copying, so callers share the arrays, lists
 * and maps. toString prints only the statistics, the cache counts and the horizon list.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * Statistics, cache counts and horizon data of a scenario.
 *
 */
public class ScenarioData implements Serializable {

	private static final long serialVersionUID = -7785873588291426780L;
	
	/**
	 * An array of statistic values.
	 */
	private double[] statistics;	
	
	/**
	 * An array of count values.
	 */
	private int[] cacheCounts;
	
	/**
	 * Starts empty, but setHorizons accepts null, and toString allows for that.
	 */
	private List<HorizonData> horizons = new ArrayList<HorizonData>();
	
	public double[] getStatistics() {
		return statistics;
	}
	public void setStatistics(double[] statistics) {
		this.statistics = statistics;
	}
	public int[] getCacheCounts() {
		return cacheCounts;
	}
	public void setCacheCounts(int[] cacheCounts) {
		this.cacheCounts = cacheCounts;
	}
	public void setHorizons(List<HorizonData> horizons) {
		this.horizons = horizons;
	}
	public List<HorizonData> getHorizons() {
		return horizons;
	}
	@Override
	public String toString()
	{
		// Output looks like "statistics [1.0,2.5] cacheCounts [] horizons [...]"; a null array
		// prints as empty brackets.
		StringBuffer sb = new StringBuffer();
		
		sb.append( "statistics [" );
		if( statistics!=null )
		{
			for( int i=0; i < statistics.length; i++ )
			{
				if( i>0 ) sb.append(",");
				sb.append( statistics[i] );
			}			
		}
		
		sb.append("] cacheCounts [");
		if( cacheCounts!=null )
		{
			for( int i=0; i < cacheCounts.length; i++ )
			{
				if( i>0 ) sb.append(",");
				sb.append( cacheCounts[i] );
			}			
		}
		
		sb.append("] horizons [");
		if( horizons!=null )
		{
			int count = horizons.size();
			// More than five horizons are cut to five: with 7, the text reads "TRUNCATED(5 of 7) "
			// before the five entries.
			if( count > 5 )
			{
				count = 5;
				sb.append("TRUNCATED(" + count + " of " + horizons.size() + ") " );
			}
			
			for( int i=0; i < count; i++ )
			{
				if( i>0 ) sb.append(",");
				HorizonData horizon = horizons.get(i);
				// A null entry still gets its separating comma, leaving an empty slot such as
				// "[a],,[c]".
				if( horizon!=null )
				{
					sb.append( "[" + horizon.toString() + "]" );					
				}
			}			
		}
		sb.append("]");
		
		return sb.toString();
	}

	// per-horizon data and cache counts of the scenario, by horizon ID, as the risk server sends them
	Map<String, Object> horizonDataMap;
	/**
	 * Not read by toString; it is filled only through its setter.
	 */
	private Map<String, Object> cacheCountsMap;
	private int[] positionCacheCounts;
	private int[] marketStateCacheCounts;

	public Map<String, Object> getHorizonDataMap() {
		return horizonDataMap;
	}
	public void setHorizonDataMap(Map<String, Object> horizonDataMap) {
		this.horizonDataMap = horizonDataMap;
	}
	public Map<String, Object> getCacheCountsMap() {
		return cacheCountsMap;
	}
	public void setCacheCountsMap(Map<String, Object> cacheCountsMap) {
		this.cacheCountsMap = cacheCountsMap;
	}
	public int[] getPositionCacheCounts() {
		return positionCacheCounts;
	}
	public void setPositionCacheCounts(int[] positionCacheCounts) {
		this.positionCacheCounts = positionCacheCounts;
	}
	public int[] getMarketStateCacheCounts() {
		return marketStateCacheCounts;
	}
	public void setMarketStateCacheCounts(int[] marketStateCacheCounts) {
		this.marketStateCacheCounts = marketStateCacheCounts;
	}
}
