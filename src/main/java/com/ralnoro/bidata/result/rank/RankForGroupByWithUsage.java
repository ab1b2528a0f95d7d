package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.filter.Filter;

/**
 * A rank in one rank permutation: either its ranked members or, where the rank computes "all
 * other", the members it leaves out.
 */
public class RankForGroupByWithUsage
{
	private RankForGroupBy _rankForGroupBy;

	private boolean _allOther;

	public RankForGroupByWithUsage(RankForGroupBy rankForGroupBy, boolean allOther)
	{
		_rankForGroupBy = rankForGroupBy;
		_allOther = allOther;
	}

	public RankForGroupBy getRankForGroupBy()
	{
		return _rankForGroupBy;
	}

	/**
	 * True where this usage stands for the members the rank leaves out.
	 */
	public boolean isAllOther()
	{
		return _allOther;
	}

	/**
	 * The filter that keeps the ranked members.
	 */
	public Filter getRankFilter()
	{
		return _rankForGroupBy.getFilter();
	}

	/**
	 * The filter that keeps the members the rank leaves out.
	 */
	public Filter getAllOtherFilter()
	{
		return _rankForGroupBy.getAllOtherFilter();
	}

	@Override
	public String toString()
	{
		return (_allOther ? "allOther:" : "rank:") + _rankForGroupBy;
	}
}
