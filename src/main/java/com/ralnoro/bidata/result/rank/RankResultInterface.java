package com.ralnoro.bidata.result.rank;

/**
 * A result of a ranked query that can tell whether rows were cut off before the rank was decided.
 */
public interface RankResultInterface
{
	/** Whether the data was truncated, so that the rank may be incomplete. */
	boolean wasDataTruncatedForRank();
}
