package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store the current date time in a SAS datetime value.
 *
 */
public class TodaysDateTimeVariable extends ProcessVariable {

    /**
     * Built eagerly when the class is initialized, so both resource lookups run once and every
     * caller shares this object.
     */
    private final static TodaysDateTimeVariable instance= new TodaysDateTimeVariable();
    
    private TodaysDateTimeVariable() {
        // private for singleton pattern
        super("_TODAYS_DATETIME", 
              FlowResources.getResource("TodaysDateTimeVariable.Name.txt"),
              FlowResources.getResource("TodaysDateTimeVariable.Description.txt"),
              4);
    }
    
    /**
     * @return the instance of this variable
     */
    public static ProcessVariable instance() {
        // Always returns the same object; no new variable is ever created.
        return instance;
    }

}
