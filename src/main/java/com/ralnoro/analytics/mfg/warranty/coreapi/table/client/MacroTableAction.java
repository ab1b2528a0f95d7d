/*
 * A table action that also carries a module name; the six shared arguments go to
 * DefaultTableAction, and a null module is then rejected with IllegalArgumentException.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import java.util.List;

public class MacroTableAction extends DefaultTableAction {

	private static final long serialVersionUID = 0x4040L;

	private String _s_module;
	
	public MacroTableAction (
		String dialogTitle, 
		String headerLabel, 
		String menuItemLabel, 
		TableActionScope scope,
		List parameters,
		List hiddenParameters,
		String s_module) 
	{
		super(dialogTitle, headerLabel, menuItemLabel, scope, parameters, hiddenParameters);
		if (s_module == null) {
			throw new IllegalArgumentException("null s_module");
		}
		
		_s_module = s_module;
	}
	
	public String getModule() {
		return _s_module;
	}
}
