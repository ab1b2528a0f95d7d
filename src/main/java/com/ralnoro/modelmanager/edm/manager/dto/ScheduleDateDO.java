/*
 * Declares no fields or methods, only a public no-argument constructor.
 */
package com.ralnoro.modelmanager.edm.manager.dto;

public class ScheduleDateDO
{
    public ScheduleDateDO() { }
}
