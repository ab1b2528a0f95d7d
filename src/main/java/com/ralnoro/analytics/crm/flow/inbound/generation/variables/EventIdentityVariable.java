package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store the Event Identity.
 *
 */
public class EventIdentityVariable extends ProcessVariable {

    /**
     * Created once, when the class is initialized, so both resource lookups run a single time and
     * every caller shares this object.
     */
    private final static EventIdentityVariable instance= new EventIdentityVariable();
    
    private EventIdentityVariable() {
        // private for singleton pattern
        super("_EVENT_IDENTITY", 
              FlowResources.getResource("EventIdentityVariable.Name.txt"),
              FlowResources.getResource("EventIdentityVariable.Description.txt"),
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
