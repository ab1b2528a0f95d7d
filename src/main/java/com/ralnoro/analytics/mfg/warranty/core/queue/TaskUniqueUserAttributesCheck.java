/*
 * Runs a user-attributes check over the database connection the SQL task framework supplies, and
 * returns its TestResultInfo under the result name DiagnosticTestResult. UserAttributesReader does
 * the actual check, and any failure in it is wrapped in a WarrantyException.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.UserAttributesReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queueapi.client.TestResultInfo;

import java.sql.Connection;

public class TaskUniqueUserAttributesCheck extends BaseSqlTask {
	public TaskUniqueUserAttributesCheck(SessionInfo si) { 
		super(si); 
	}

	public String getResultName() {
		// Matches the result name the other diagnostic checks insert their TestResultInfo under.
		return "DiagnosticTestResult";
	}

	protected Object doExecute(Connection dbx) throws WarrantyException {
		TestResultInfo testResult = null;
		
		try {
			// The reader is built on the base class's SQL utility and the connection passed in.
			UserAttributesReader userAttributesReader = new UserAttributesReader(getSQLUtil(),dbx);
			testResult = userAttributesReader.testUserAttributes();
		}
		catch (Exception e) {
			throw new WarrantyException("Failed to test user attributes",e);
		}
		
		return testResult;
	}
}
