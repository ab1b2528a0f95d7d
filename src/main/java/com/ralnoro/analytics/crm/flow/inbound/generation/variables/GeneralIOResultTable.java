package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * Variable used to a data grid to return results from inbound integration source or CAS library.
 * Used by a parameterized code snippet
 *
 */
public class GeneralIOResultTable extends ProcessVariable {
    
    /**
     * Public, so changing this value renames the variable for every user of the constant.
     */
    public static final String G_IO_RESULT_TABLE = "_G_IO_RESULT_TABLE";
    private final static GeneralIOResultTable instance = new GeneralIOResultTable();
    
    /**
     * Private, so no second instance can exist. Its name and description are resolved once, when
     * the class is initialized.
     */
    private GeneralIOResultTable() {
        super(G_IO_RESULT_TABLE,
              FlowResources.getResource("GeneralIOResultTable.Name.txt"),
              FlowResources.getResource("GeneralIOResultTable.Description.txt"),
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
