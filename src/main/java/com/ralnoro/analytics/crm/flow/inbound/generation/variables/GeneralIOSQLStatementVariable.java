package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * Variable used to hold a SQL Statement
 * Used by a parameterized code snippet
 *
 */
public class GeneralIOSQLStatementVariable extends ProcessVariable {

	/**
	 * Public, so changing this value renames the variable for every user of the constant.
	 */
	public static final String G_IO_SQL_STATEMENT = "_G_IO_SQL_STATEMENT";
	
	private final static GeneralIOSQLStatementVariable instance = new GeneralIOSQLStatementVariable();

	/**
	 * Private, so no second instance can exist. The name comes from the constant, which keeps the
	 * two in step.
	 */
	private GeneralIOSQLStatementVariable(){
		super(G_IO_SQL_STATEMENT,
			  FlowResources.getResource("GeneralIOSQLStatement.Name.txt"),
			  FlowResources.getResource("GeneralIOSQLStatement.Description.txt"),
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
