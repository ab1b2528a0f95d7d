/*
 * Returns a data pattern manager local reference: a DataPatternManagerLocalTest in test mode,
 * otherwise a bean created through the EJB local home.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;

import javax.ejb.CreateException;

/**
 * Hands out the data pattern manager local reference; the system property
 * "DataPatternManagerLocalFactory" set to "test" selects DataPatternManagerLocalTest.
 */
public class DataPatternManagerLocalFactory {
    
	public static DataPatternManagerLocal getDataPatternManager() 
    throws InfrastructureException {
    	String prop = System.getProperty("DataPatternManagerLocalFactory");
    	DataPatternManagerLocal dpm;
    	// The property is read on every call and compared ignoring case, so "TEST" also picks the
    	// test manager; an unset property takes the EJB path.
    	if (prop != null && prop.equalsIgnoreCase("test")) {
    		dpm = new DataPatternManagerLocalTest();
    	} 
    	else {
			try {
				DataPatternManagerLocalHome home = (DataPatternManagerLocalHome) EJBUtil.getEJB( DataPatternManagerLocalHome.class );
				dpm = home.create();
			} catch (CreateException e) {
				// Both lookup failures become an InfrastructureException with the same message,
				// with the original kept as the cause.
				throw new InfrastructureException("problem acquiring data pattern manager local reference", e);
			} catch (CodingException e) {
				throw new InfrastructureException("problem acquiring data pattern manager local reference", e);
			}
    	}
        return dpm;
    }
}
