package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.command.ContainerInterface;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

/**
 * Driver program task for backend execution that occurs via
 * SAS Stored Process Server definitions.
 *   
 */
public class PAMDriverProgramTaskSpecSTPS extends JESTaskSpecDriverProgramBase { 


	private String moduleName;
	

	
	/**
	 * Construct a new driver program task for the given module.
	 */
	public PAMDriverProgramTaskSpecSTPS(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Get the Code Unit Name 
	 * @return the string-valued unique name given to the code unit
	 */
	@Override
    public String getCodeUnitName() {
		return moduleName;
	}


	@Override
	public String getStoredProcessPath(ContainerInterface ci) throws PAMException {

		// return the same path regardless of what module name is given to the driver program.
		String path = ci.getConfigProvider().getPathToPAMDriverProgramStoredProcessDefinitions() + "PAM WSPS Driver";
		return path;
		

	}
	
}
