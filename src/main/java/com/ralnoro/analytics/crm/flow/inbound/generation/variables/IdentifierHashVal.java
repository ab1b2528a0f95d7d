package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store the Identifier Hash Value.
 *
 */
public class IdentifierHashVal extends ProcessVariable {

    /**
     * Built eagerly when the class is initialized, so both resource lookups run once and every
     * caller shares this object.
     */
    private final static IdentifierHashVal instance= new IdentifierHashVal();
    
    private IdentifierHashVal() {
        // private for singleton pattern
        super("_CH_IDENTIFIER_HASH_VAL", 
              FlowResources.getResource("ContactHistoryIdentifierHashVal.Name.txt"),
              FlowResources.getResource("ContactHistoryIdentifierHashVal.Description.txt"),
              1);
    }
    
    /**
     * @return the instance of this variable
     */
    public static ProcessVariable instance() {
        // Always returns the same object; no new variable is ever created.
        return instance;
    }

}
