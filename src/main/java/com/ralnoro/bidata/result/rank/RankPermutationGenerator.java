package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.query.RankForGroupBy;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the rank permutations of a list of ranks: every combination in which each rank takes its
 * ranked members or, where it computes "all other", the members it leaves out. The first
 * permutation takes the ranked members of every rank.
 */
public class RankPermutationGenerator
{
	private List<RankPermutation> _rankPermutationList = new ArrayList<RankPermutation>();

	public RankPermutationGenerator(List<RankForGroupBy> rankForGroupByList)
	{
		_rankPermutationList.add(new RankPermutation());
		if (rankForGroupByList != null)
		{
			for (RankForGroupBy rankForGroupBy : rankForGroupByList)
			{
				if (rankForGroupBy == null)
					continue;
				List<RankPermutation> extendedList = new ArrayList<RankPermutation>();
				for (RankPermutation rankPermutation : _rankPermutationList)
				{
					RankPermutation ranked = new RankPermutation(rankPermutation);
					ranked.add(new RankForGroupByWithUsage(rankForGroupBy, false));
					extendedList.add(ranked);
					if (rankForGroupBy.computeOther())
					{
						RankPermutation allOther = new RankPermutation(rankPermutation);
						allOther.add(new RankForGroupByWithUsage(rankForGroupBy, true));
						extendedList.add(allOther);
					}
				}
				_rankPermutationList = extendedList;
			}
		}
	}

	public List<RankPermutation> getRankPermutationList()
	{
		return _rankPermutationList;
	}
}
