/*
 * Returns a new service on every call: the stub when the BRMServiceFactory property is "test" in
 * any case, otherwise the HTTP implementation.
 */
package com.ralnoro.analytics.crm.brm.service;

public class BRMServiceFactory {
    public static BRMService getInstance() {
        BRMService result = null;
        String prop = System.getProperty("BRMServiceFactory", "ws");
        
        if (prop.equalsIgnoreCase("test")) {
        	result = new BRMServiceTestImpl();
        }
        else {
            result = new BRMServiceImpl();
        }
        return result;
    }
}
