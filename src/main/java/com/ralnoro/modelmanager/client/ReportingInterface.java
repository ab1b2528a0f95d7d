package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.exception.ReportingException;

/**
 * The Interface ReportingInterface.
 */
public interface ReportingInterface
{
    /**
     * Test method.
     *
     * @param xml the xml
     * @return the string
     * @throws ReportingException the reporting exception
     */
    String testMethod(String xml) throws ReportingException;

}
