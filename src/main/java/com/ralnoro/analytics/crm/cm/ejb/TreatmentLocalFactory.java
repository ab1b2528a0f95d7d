/*
 * Gives out a TreatmentLocal in one of two ways, chosen by a system property. When the property
 * says "test", it returns a new TreatmentLocalTest. Otherwise it finds the local home through
 * EJBUtil and creates a reference. Each call makes a new instance in both cases.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;

import javax.ejb.CreateException;

/**
 * Hands out the treatment local reference; the system property
 * "TreatmentLocalFactory" set to "test" selects the mock implementation.
 */
public class TreatmentLocalFactory {
    
	public static TreatmentLocal getTreatment() 
    throws InfrastructureException {
    	
    	// The property is read on every call, so a change takes effect on the next call.
    	String prop = System.getProperty("TreatmentLocalFactory");
    	TreatmentLocal treatment;
    	// An unset property fails the null check and falls through to the EJB path;
    	// equalsIgnoreCase lets "TEST" or "Test" also pick the test class.
    	if (prop != null && prop.equalsIgnoreCase("test")) {
    		treatment = new TreatmentLocalTest();
    	} 
    	else {
			try {
				TreatmentLocalHome tlh = (TreatmentLocalHome) EJBUtil.getEJB( TreatmentLocalHome.class );
				treatment = tlh.create();
			} catch (CreateException e) {
				// Lookup failures and create failures become the same InfrastructureException,
				// with the original exception kept as the cause.
				throw new InfrastructureException("problem acquiring treatment local reference", e);
			} catch (CodingException e) {
				throw new InfrastructureException("problem acquiring treatment local reference", e);
			}
    	}
        return treatment;
    }
}
