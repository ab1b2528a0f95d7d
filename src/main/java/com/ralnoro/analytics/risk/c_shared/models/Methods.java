package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Operations on SCL method entries, addressed by name. Each returns source text or a message, and
 * failures surface as RiskException.
 */
public interface Methods {
	// return SCL source lines for given method
	public String getEntry(String name) throws RiskException;

	// delete SCL method entry (return message)
	public String deleteEntry(String name) throws RiskException;

	// create a SCL method entry
	public String newEntry(String name, String kind, String description) throws RiskException;

	// check a SCL method entry
	public String checkEntry(String name) throws RiskException;

	// return save log from SCL method entry
	public String saveEntry(String name) throws RiskException;

	// check the SCL source of a method
	public String checkMethodSCL(String name, String sclSource) throws RiskException;

}
