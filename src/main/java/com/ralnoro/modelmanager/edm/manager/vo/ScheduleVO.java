/*
 * Declares nothing beyond a public no-argument constructor.
 */
package com.ralnoro.modelmanager.edm.manager.vo;

public class ScheduleVO
{
    public ScheduleVO() { }
}
