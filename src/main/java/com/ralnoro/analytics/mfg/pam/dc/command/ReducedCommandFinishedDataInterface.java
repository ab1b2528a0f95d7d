package com.ralnoro.analytics.mfg.pam.dc.command;

import com.ralnoro.analytics.mfg.pam.dc.dto.CommandFinishedInfo;

import java.util.List;

/**
 * Min year plus min day of year give the first day of the graph data. The graph data then holds
 * one entry per day from that day to today.
 */
public interface ReducedCommandFinishedDataInterface {
	/**
	 * For use in free chart graphing, this is the min year.
	 * 
	 * @return min year
	 */
	public int getMinYear();

	/**
	 * Get's the mininum day of year for a min year
	 * 
	 * @return day of year
	 */
	public int getMinDayOfYear();

	/**
	 * Gets a list of CommandFinishedInfo that covers each day from the first data point recorded to today. So, if we have a data point for the 10th, 30th, and 60th day it,
	 * we have 60 records, separated into three buckets (10th, 30th, and 60th). Used to facilitate graphing.  All of the points not represented in the buckets have a zero value.
	 * 
	 * @return graph data
	 */
	public List<CommandFinishedInfo> getGraphData();

	/**
	 * Returns a list of finished data points where each represents be a single command finishing.  Used to facilitate building tables.
	 * 
	 * @return command finished info
	 */
	public List<CommandFinishedInfo> getTableData();
}
