/*
 * Stand-in for the platform query engine's last N periods filter step of an OLAP data item
 * (com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeNPeriodsFilter): the members that 020's MDX generation reads (the date member, the number of periods and the search direction, FORWARD or BACKWARD).
 */
package com.ralnoro.iquery.metadata.business.step.olap;

public interface DataItemTimeNPeriodsFilter
{
    String getDateMember();
    int getnPeriods();
    String getSearchDirection();
}
