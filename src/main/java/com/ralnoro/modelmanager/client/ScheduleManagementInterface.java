package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.exception.ScheduleManagementException;

/**
 * The Interface ScheduleManagementInterface.
 */
public interface ScheduleManagementInterface 
{
    /**
     * Test method.
     *
     * @param xml the xml
     * @return the string
     * @throws ScheduleManagementException the schedule management exception
     */
    String testMethod(String xml) throws ScheduleManagementException;
	
}
