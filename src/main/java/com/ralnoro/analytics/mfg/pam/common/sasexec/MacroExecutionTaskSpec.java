/*
 * Turns one macro name into a single-statement code list of the form '%name;', and reports that
 * same name as the code unit name.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.ArrayList;
import java.util.List;

/**
 * MacroExecutionTaskSpec
 * 
 * This job execution task wraps around any given macro and executes it.  
 * 
 */
public class MacroExecutionTaskSpec extends JESTaskSpecSASCodeBase  {

	private String macroName;

	public MacroExecutionTaskSpec(String macroName) {
		this.macroName = macroName;
	}

	@Override
	public String getCodeUnitName() {
		return macroName;
	}

	@Override
	public List<String> getSASCode() throws PAMException {
		List<String> sasCode = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		// For macroName "load_data" this builds "%load_data;"; the name is inserted exactly as
		// given.
		sb.append("%").append(macroName).append(";");
		sasCode.add(sb.toString());
		return sasCode;
	}

}
