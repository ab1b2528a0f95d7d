package com.ralnoro.analytics.mfg.pam.common.util;

import com.ralnoro.analytics.mfg.pam.common.command.CommandHolder;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

public final class ExecuteMethodHousekeeper {
	private static MfgCommonsLogger logger = LoggerUtil
		.getLogger(ExecuteMethodHousekeeper.class);
	/**
	 * Writes the executed method name and its execution time to the
	 * command log, or to the application log when no command container is set.
	 * 
	 * @param moduleName - Name of client module
	 * @param execMethodName  method name that was executed
	 * @param exectionTime  Time running in the execution method
	 * 
	 */
	public static void dumpBasicStats(String moduleName, String execMethodName,  long exectionTime) {

		//Get Command holder's container object
		if(CommandHolder.getContainer()!=null) {
			dumpBasicStatsToCommandLog(moduleName, execMethodName, exectionTime);
		}else {
			dumpBasicStatsToApplicationLog(moduleName, execMethodName, exectionTime);
		}
	}

	/**
	 * Reached only when CommandHolder has a container. A null or empty moduleName falls back to
	 * the "Method Name:" label.
	 */
	private static void dumpBasicStatsToCommandLog(String moduleName, String execMethodName,  long exectionTime) {	
		boolean suppressMillis = false;

		StringBuffer sb = new StringBuffer();
		// Two EL values open each entry.
		sb.append(PAMConst.EL).append(PAMConst.EL);
		if(moduleName!=null && moduleName.length()>0){
			// Module name and method name are joined with no separator between them.
			sb.append(moduleName).append(execMethodName).append(PAMConst.EL);
		} else {
			sb.append("Method Name: ").append(execMethodName).append(PAMConst.EL);
		}
		sb.append(" Method execution time=").append(DCUtil.displayTimeStandard(exectionTime, suppressMillis)).append(PAMConst.EL);

		String runStats = sb.toString();
		// The container is fetched again here, and the caller's null check is what keeps this call
		// valid.
		CommandHolder.getContainer().putLogContent(runStats);
	}

	/**
	 * Always uses the "Method Name:" label and ignores moduleName.
	 */
	private static void dumpBasicStatsToApplicationLog(String moduleName, String execMethodName,  long exectionTime) {	
		boolean suppressMillis = false;

		StringBuffer sb = new StringBuffer();
		sb.append(PAMConst.EL).append(PAMConst.EL);
		sb.append("Method Name: ").append(execMethodName).append(PAMConst.EL);
		sb.append("Method execution run time=").append(DCUtil.displayTimeStandard(exectionTime, suppressMillis)).append(PAMConst.EL);

		String runStats = sb.toString();
		logger.info(runStats);
	}
}
