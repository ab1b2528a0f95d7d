package com.ralnoro.analytics.eminer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of SAS code submitted through a SASService: the automatic macro variables SYSCC,
 * SYSERR and SYSMSG, the macro variables the code asked for, and the text of the exception
 * the server raised, if any.
 */
public class SASServiceStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Integer _syscc;
	private final Integer _syserr;
	private final String _sysmsg;
	private final Map<String, String> _macroVariables;
	private final String _emExceptionString;

	public SASServiceStatus(Integer syscc, Integer syserr, String sysmsg,
			Map<String, String> macroVariables, String emExceptionString) {
		_syscc = syscc;
		_syserr = syserr;
		_sysmsg = sysmsg;
		_macroVariables = macroVariables == null ? new HashMap<String, String>() : macroVariables;
		_emExceptionString = emExceptionString;
	}

	public Integer getSYSCC() {
		return _syscc;
	}

	public Integer getSYSERR() {
		return _syserr;
	}

	public String getSYSMSG() {
		return _sysmsg;
	}

	/**
	 * @return the macro variables by name (never <code>null</code>)
	 */
	public Map<String, String> getMacroVariables() {
		return _macroVariables;
	}

	/**
	 * @return the server's exception text, or <code>null</code> where there was none
	 */
	public String getEMExceptionString() {
		return _emExceptionString;
	}

	/**
	 * @return the value of the macro variable after the code ran, or null
	 */
	public String getMacroVariableValue(String name) {
		return _macroVariables.get(name);
	}
}
