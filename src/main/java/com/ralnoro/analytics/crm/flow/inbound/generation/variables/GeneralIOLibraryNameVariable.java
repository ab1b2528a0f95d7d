package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * Variable used to store the name of the inbound integration source or CAS library.
 * Used by a parameterized code snippet
 *
 */
public class GeneralIOLibraryNameVariable extends ProcessVariable {
       
    /**
     * Public, so changing this value renames the variable for every user of the constant.
     */
    public static final String G_IO_LIBRARY_NAME_VAR = "_G_IO_LIBRARY_NAME";
    
    private final static GeneralIOLibraryNameVariable instance = new GeneralIOLibraryNameVariable();

    /**
     * Private, so no second instance can exist. The name comes from the constant, which keeps the
     * two in step.
     */
    private GeneralIOLibraryNameVariable(){
        super(G_IO_LIBRARY_NAME_VAR,
			  FlowResources.getResource("GeneralIOLibrary.Name.txt"),
			  FlowResources.getResource("GeneralIOLibrary.Description.txt"),
			  1);
    }
    
    /**
	 * @return the instance of this variable
	 */
    public static ProcessVariable instance() {
    	// Always returns the same eagerly built object.
    	return instance;
    }
}
