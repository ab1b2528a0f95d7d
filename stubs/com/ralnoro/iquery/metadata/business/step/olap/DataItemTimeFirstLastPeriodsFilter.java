/*
 * Stand-in for the platform query engine's first or last N periods of a level filter step of an OLAP data item
 * (com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeFirstLastPeriodsFilter): the members that 020's MDX generation reads (the level, the number of periods and the search direction, FORWARD or BACKWARD).
 */
package com.ralnoro.iquery.metadata.business.step.olap;

public interface DataItemTimeFirstLastPeriodsFilter
{
    String getLevelName();
    int getnPeriods();
    String getSearchDirection();
}
