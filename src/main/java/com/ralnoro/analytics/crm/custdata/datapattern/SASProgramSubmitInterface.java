/*
 * Contract for submitting SAS code and reporting the library name for MA tables.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

public interface SASProgramSubmitInterface {
	public void submit(String sasCode) throws ApplicationException;
	public String getMATablesLibname() ;
}
