package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.command.ContainerInterface;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

/**
 * Represents a spec for a task to be run within the JES which executes a driver
 * program implemented as a SAS Stored Process definition.
 */
public abstract class JESTaskSpecDriverProgramBase extends JESTaskSpecBase { 

	/**
	 * These are the parameter names the driver stored process receives. The executor sets them to
	 * the code unit name and the user unique name.
	 */
	protected static final String STPPARAM_MODULE_DEFINITION_NAME	= "p_module";
	protected static final String STPPARAM_USER_UNIQUE_NAME		 	= "p_username";

	public abstract String getStoredProcessPath(ContainerInterface ci) throws PAMException;
}
