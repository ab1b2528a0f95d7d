/*
 * Declares no fields or methods beyond a public no-argument constructor.
 */
package com.ralnoro.modelmanager.data.vo;

public class ScheduleVO
{
    public ScheduleVO() { }
}
