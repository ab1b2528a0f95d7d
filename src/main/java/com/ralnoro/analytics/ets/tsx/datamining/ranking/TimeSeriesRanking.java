package com.ralnoro.analytics.ets.tsx.datamining.ranking;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;

/**
 * The TimeSeriesRanking interface allows an object to be ranked based on associated data
 * 
 */
public interface TimeSeriesRanking
{

    /**
     * Ranks the object based upon the given hierarchy level and time series unit
     * 
     * @param hierarchyLevel
     *            the hierarchy level to rank against
     * @param timeSeriesUnit
     *            the time series unit to rank against
     * @throws TSXException
     *             if the units have not been generated, if an invalid hierarchy level is given, or
     *             if it is called before the ranking has been set
     */
    public void rankBy( HierarchyLevel hierarchyLevel, Unit timeSeriesUnit, boolean highIsBetter )
        throws TSXException;

    /**
     * Returns an array of Units between and inclusive of the Units with the given rank numbers
     * 
     * @param fromRank
     *            the starting rank of the Units to return
     * @param toRank
     *            the ending rank of the Units to return
     * @return an array containing the Units which match the supplied ranks
     * @throws TSXException
     *             if fromRank is greater than toRank or less than or equal to 0.
     */
    public Unit[] getRankedUnits( int fromRank, int toRank )
        throws TSXException;
}
