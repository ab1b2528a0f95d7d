package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * Variable used name of the table that is acted on by the General Inbound Integration.
 * Used by a parameterized code snippet
 *
 */
public class GeneralIOTableVariable extends ProcessVariable {

	/**
	 * Public, so changing this value renames the variable for every user of the constant.
	 */
	public static final String G_IO_TABLE_NAME_VAR = "_G_IO_TABLE_NAME";
	
	private final static GeneralIOTableVariable instance = new GeneralIOTableVariable();
	
	/**
	 * Private, so no second instance can exist. The resource lookups run once, when the class is
	 * initialized.
	 */
	private GeneralIOTableVariable() {
		super(G_IO_TABLE_NAME_VAR,
		      FlowResources.getResource("GeneralIOTable.Name.txt"),
		      FlowResources.getResource("GeneralIOTable.Description.txt"),
        	  1);
	}
	/**
	 * @return the instance of this variable
	 */
    public static ProcessVariable instance() {
    	// Always returns the same object.
    	return instance;
    }
}
