/*
 * Plain holder for a fill legend's settings and entries; it has no behavior.
 */
package com.ralnoro.analytics.qc.graphics.info;

public class FillLegendInfo {
	public Object var; // indexVar
	public boolean show;
	public boolean frame;
	public boolean compress;
	public String title;
	public int position;
	public EntryInfo[] entries;
	public int n;
}
