package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * Variable used to hold parameters for a SQL Statement
 * Used by a parameterized code snippet
 *
 */
public class GeneralIOSQLParametersVariable extends ProcessVariable {
	
	/**
	 * Public, so changing this value renames the variable for every user of the constant.
	 */
	public static final String G_IO_SQL_PARAMETERS = "_G_IO_SQL_PARAMETERS";
	private final static GeneralIOSQLParametersVariable instance = new GeneralIOSQLParametersVariable();
	
	/**
	 * Private, so no second instance can exist. The resource lookups run once, when the class is
	 * initialized.
	 */
	private GeneralIOSQLParametersVariable() {
		super(G_IO_SQL_PARAMETERS,
			  FlowResources.getResource("GeneralIOSQLParameters.Name.txt"),
			  FlowResources.getResource("GeneralIOSQLParameters.Description.txt"),
	    	  10);
	}
	/**
	 * @return the instance of this variable
	 */
    public static ProcessVariable instance() {
    	// Always returns the same object.
    	return instance;
    }
}
