package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * Variable used to return the count of rows deleted from a table.
 * Used by a parameterized code snippet
 *
 */
public class GeneralIORowsDeletedVariable extends ProcessVariable {
	
	/**
	 * Public, so changing this value renames the variable for every user of the constant.
	 */
	public static final String G_IO_ROWS_DELETED = "_G_IO_ROWS_DELETED";
	
	private final static GeneralIORowsDeletedVariable instance = new GeneralIORowsDeletedVariable();

	/**
	 * Private, so no second instance can exist. The name comes from the constant, which keeps the
	 * two in step.
	 */
	private GeneralIORowsDeletedVariable(){
		super(G_IO_ROWS_DELETED,
			  FlowResources.getResource("GeneralIORowsDeleted.Name.txt"),
			  FlowResources.getResource("GeneralIORowsDeleted.Description.txt"),
			  0);
	}
    
    /**
	 * @return the instance of this variable
	 */
	public static ProcessVariable instance() {
		// Always returns the same object.
		return instance;
	}
}
