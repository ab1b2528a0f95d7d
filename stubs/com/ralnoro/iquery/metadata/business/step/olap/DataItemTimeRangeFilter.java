/*
 * Stand-in for the platform query engine's time range filter step of an OLAP data item
 * (com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeRangeFilter): the members that 020's MDX generation
 * reads (the level and the unique names of the start and end date members; each may be null).
 */
package com.ralnoro.iquery.metadata.business.step.olap;

public interface DataItemTimeRangeFilter
{
    String getStartDateMember();
    String getEndDateMember();
    String getLevel();
}
