/*
 * Keeps a schedule's current dates in a raw List, plus a terminating flag that starts false and is
 * read through isTerminating.
 */
package com.ralnoro.modelmanager.edm.manager.dto;

public class ScheduleDO
{
    public ScheduleDO() { }
    private boolean terminating;
    private java.util.List currentScheduleDates;
    public void setCurrentScheduleDates(java.util.List currentScheduleDates)
    {
        this.currentScheduleDates = currentScheduleDates;
    }
    public boolean isTerminating()
    {
        return terminating;
    }
    public <T> T updateFromVO(com.ralnoro.modelmanager.edm.manager.vo.ScheduleVO scheduleVO, java.lang.Object executionOffset) { return null; }
}
