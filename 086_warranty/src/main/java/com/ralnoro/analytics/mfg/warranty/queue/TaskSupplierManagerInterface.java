/*
 * Looks up the task supplier for a server type and an interactive or batch mode, and reports
 * configuration problems through an exception.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingConfigurationException;

public interface TaskSupplierManagerInterface {
	TaskSupplierInterface getTaskSupplier(int serverTypeCode,
			boolean isInteractive) throws QueuingConfigurationException;

}
