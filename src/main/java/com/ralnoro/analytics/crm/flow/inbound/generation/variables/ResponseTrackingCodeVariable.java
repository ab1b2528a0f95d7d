package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store the response tracking code.
 *
 */
public class ResponseTrackingCodeVariable extends ProcessVariable {

    /**
     * Built eagerly when the class is initialized, so the name and description are looked up once
     * and shared by every caller.
     */
    private final static ResponseTrackingCodeVariable instance= new ResponseTrackingCodeVariable();
    
    private ResponseTrackingCodeVariable() {
        // private for singleton pattern
        super("_RESPONSE_TRACKING_CODE", 
              FlowResources.getResource("ResponseTrackingCodeVariable.Name.txt"),
              FlowResources.getResource("ResponseTrackingCodeVariable.Description.txt"),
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
