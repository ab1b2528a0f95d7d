package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store the Identifier Data Grid.
 *
 */
public class IdentifierDataGridVariable extends ProcessVariable {

    /**
     * Built eagerly when the class is initialized, so the name and description are looked up once
     * and shared by every caller.
     */
    private final static IdentifierDataGridVariable instance= new IdentifierDataGridVariable();
    
    private IdentifierDataGridVariable() {
        // private for singleton pattern
        super("_CH_IDENTIFIER_TABLE", 
              FlowResources.getResource("ContactHistoryIdentifierDataGrid.Name.txt"),
              FlowResources.getResource("ContactHistoryIdentifierDataGrid.Description.txt"),
              10);
    }
    
    /**
     * @return the instance of this variable
     */
    public static ProcessVariable instance() {
        // Always returns the same object; no new variable is ever created.
        return instance;
    }

}
