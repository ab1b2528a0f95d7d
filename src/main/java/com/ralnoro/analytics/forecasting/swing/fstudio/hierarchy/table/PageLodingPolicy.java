package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

/**
 * Sets how many pages a paged model fetches at once. The constants name the single-page and
 * multiple-page policies.
 */
public interface PageLodingPolicy
{
	public static final int SINGLE_PAGE_AT_A_TIME = 100;
	public static final int MULTIPLE_PAGES_AT_A_TIME = 110;


	/**
	 * Returns how many pages the table model should load at a time.
	 */
	public int getMaxPagesToLoadAtATime();
}
