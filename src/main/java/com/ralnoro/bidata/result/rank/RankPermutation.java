package com.ralnoro.bidata.result.rank;

import java.util.ArrayList;
import java.util.List;

/**
 * One combination of the ranks of a query: for each rank, its ranked members or its "all other".
 */
public class RankPermutation
{
	private List<RankForGroupByWithUsage> _rankForGroupByWithUsageList = new ArrayList<RankForGroupByWithUsage>();

	public RankPermutation()
	{
	}

	public RankPermutation(RankPermutation that)
	{
		_rankForGroupByWithUsageList.addAll(that._rankForGroupByWithUsageList);
	}

	public void add(RankForGroupByWithUsage rankForGroupByWithUsage)
	{
		_rankForGroupByWithUsageList.add(rankForGroupByWithUsage);
	}

	public List<RankForGroupByWithUsage> getRankForGroupByWithUsageList()
	{
		return _rankForGroupByWithUsageList;
	}

	@Override
	public String toString()
	{
		return _rankForGroupByWithUsageList.toString();
	}
}
