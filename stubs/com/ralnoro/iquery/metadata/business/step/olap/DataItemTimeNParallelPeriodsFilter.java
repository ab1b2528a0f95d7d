/*
 * Stand-in for the platform query engine's N parallel periods filter step of an OLAP data item
 * (com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeNParallelPeriodsFilter): the members that 020's MDX generation reads (the date member, the level, the number of periods and the search direction, FORWARD or BACKWARD).
 */
package com.ralnoro.iquery.metadata.business.step.olap;

public interface DataItemTimeNParallelPeriodsFilter
{
    String getDateMember();
    String getLevelName();
    int getnPeriods();
    String getSearchDirection();
}
