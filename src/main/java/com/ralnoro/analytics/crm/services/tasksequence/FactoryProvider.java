/*
 * Supplies the code, stored process and SQL runner factories that a task uses to build its
 * Runnable; SasTaskSequence serves as one.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.services.sql.SqlRunnerFactory;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerFactory;

public interface FactoryProvider {

	public SasCodeRunnerFactory getCodeFactory();

	public ProcessRunnerFactory getProcessFactory();

	public SqlRunnerFactory getSqlFactory();

}
