package com.ralnoro.analytics.qc.graphics.info;

/**
 * Legend information
 */
public class LegendInfo {

	public Object var; // variable
	public Object indexVar; // index variable
	public boolean show; // display legend
	public boolean frame;// display legend frame
	public boolean compress; // compress the legend
	public String title; // legend title
	public int position; // legend position
	public boolean markerWeightNormal; // should the marker line weight have "normal" weight
	public EntryInfo[] entries;
	/**
	 * n, not entries.length, gives the number of legend entries.
	 */
	public int n; // number of entries in the legend
}
